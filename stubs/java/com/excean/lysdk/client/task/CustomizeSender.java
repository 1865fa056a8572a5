// Stand-in for the Lebian cloud-game client com.excean.lysdk.client.task.CustomizeSender: sends
// "customize" messages to the cloud host. There is no host here: each message is sent on a worker
// thread to the log.
package com.excean.lysdk.client.task;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CustomizeSender {
    private static CustomizeSender instance;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private CustomizeSender() {
    }

    public static synchronized CustomizeSender getInstance(Context context) {
        if (instance == null) {
            instance = new CustomizeSender();
        }
        return instance;
    }

    public void sendAsyncCustomizeMessage(final String content) {
        worker.execute(() -> Log.i("LebianCustomize", "sent: " + content));
    }
}
