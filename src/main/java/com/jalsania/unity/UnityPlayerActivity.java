package com.jalsania.unity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

/**
 * The activity that hosts the Unity player: it creates the player, shows it as the whole content
 * and tells it of focus changes. Subclasses pass the rest of the activity's life to it and add the
 * SDK calls on top.
 */
public class UnityPlayerActivity extends Activity {

    /** Read by subclasses, and by ViewUtilWrap through reflection under this name. */
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }
}
