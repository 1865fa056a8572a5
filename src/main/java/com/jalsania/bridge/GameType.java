package com.jalsania.bridge;

/**
 * The engine that hosts the game, as NativeManager finds it on the class path.
 */
public enum GameType {
    UNITY,
    LAYA
}
