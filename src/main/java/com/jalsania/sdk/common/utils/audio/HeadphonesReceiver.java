package com.jalsania.sdk.common.utils.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Tells a listener when a wired headset is plugged in or pulled out (ACTION_HEADSET_PLUG). The
 * broadcast is sticky, so the current state arrives right after register.
 */
public class HeadphonesReceiver extends BroadcastReceiver {

    public interface HeadphonesListener {
        /**
         * @param isPlugged true when plugged in, false when pulled out
         */
        void onPlugChanged(boolean isPlugged);
    }

    private HeadphonesListener listener;
    private boolean registered;

    public synchronized void register(Context context, IntentFilter filter, HeadphonesListener listener) {
        this.listener = listener;
        if (registered) {
            return;
        }
        Context appContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(this, filter, Context.RECEIVER_EXPORTED);
        } else {
            appContext.registerReceiver(this, filter);
        }
        registered = true;
    }

    public synchronized void unregister(Context context) {
        if (!registered) {
            return;
        }
        context.getApplicationContext().unregisterReceiver(this);
        registered = false;
        listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) || !intent.hasExtra("state")) {
            return;
        }
        HeadphonesListener current = listener;
        if (current != null) {
            // "state" is 1 when plugged in and 0 when pulled out
            current.onPlugChanged(intent.getIntExtra("state", 0) == 1);
        }
    }
}
