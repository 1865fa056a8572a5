// Stand-in for the Unity engine host's com.unity3d.player.UnityPlayer (outside code; not the real engine).
// A plain view for the Unity activity; the game's scripts are whatever receiver the start registers.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.ArrayDeque;
import java.util.Queue;

public class UnityPlayer extends FrameLayout {

    private static final String TAG = "UnityPlayer";

    /** The game's scripts: receive each UnitySendMessage call. */
    public interface ScriptReceiver {
        void onUnityMessage(String gameObject, String methodName, String message);
    }

    /** The activity that hosts the engine, set by the constructor. */
    public static Activity currentActivity;

    private static ScriptReceiver sScriptReceiver;
    private static UnityPlayer sActivePlayer;
    /** Messages sent while the engine is paused; the scripts get them on resume. */
    private static final Queue<String[]> sPendingMessages = new ArrayDeque<>();

    private boolean mPaused;
    private boolean mHasFocus;

    public UnityPlayer(Context context) {
        super(context);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        synchronized (UnityPlayer.class) {
            sActivePlayer = this;
        }
    }

    /** Registers the game's scripts; null leaves messages only logged. */
    public static synchronized void setScriptReceiver(ScriptReceiver receiver) {
        sScriptReceiver = receiver;
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        ScriptReceiver receiver;
        synchronized (UnityPlayer.class) {
            if (sActivePlayer != null && sActivePlayer.mPaused) {
                sPendingMessages.add(new String[]{gameObject, methodName, message});
                return;
            }
            receiver = sScriptReceiver;
        }
        deliver(receiver, gameObject, methodName, message);
    }

    private static void deliver(ScriptReceiver receiver, String gameObject, String methodName, String message) {
        if (receiver == null) {
            Log.i(TAG, "UnitySendMessage " + gameObject + "." + methodName + "(" + message + ")");
        } else {
            receiver.onUnityMessage(gameObject, methodName, message);
        }
    }

    public void pause() {
        synchronized (UnityPlayer.class) {
            mPaused = true;
        }
    }

    public void resume() {
        while (true) {
            String[] next;
            ScriptReceiver receiver;
            synchronized (UnityPlayer.class) {
                mPaused = false;
                if (sActivePlayer != this) {
                    return;
                }
                next = sPendingMessages.poll();
                receiver = sScriptReceiver;
            }
            if (next == null) {
                return;
            }
            deliver(receiver, next[0], next[1], next[2]);
        }
    }

    public void windowFocusChanged(boolean hasFocus) {
        mHasFocus = hasFocus;
    }

    /**
     * Stops this player's engine: messages still waiting for a resume are dropped, and later ones
     * go to the scripts directly, as with no player.
     */
    public void quit() {
        synchronized (UnityPlayer.class) {
            mPaused = false;
            if (sActivePlayer == this) {
                sActivePlayer = null;
                for (String[] dropped : sPendingMessages) {
                    Log.i(TAG, "quit drops " + dropped[0] + "." + dropped[1] + "(" + dropped[2] + ")");
                }
                sPendingMessages.clear();
            }
        }
    }
}
