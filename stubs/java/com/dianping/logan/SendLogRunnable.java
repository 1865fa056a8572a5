// Stand-in for the Logan library's com.dianping.logan.SendLogRunnable (outside code; a small replacement).
package com.dianping.logan;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/**
 * Uploads one log file at a time for {@link Logan#s}. sendLog gets the file and must call
 * {@link #finish()} when done; Logan waits for that before it hands over the next file.
 */
public abstract class SendLogRunnable implements Runnable {

    private volatile File file;
    private volatile CountDownLatch done;

    public abstract void sendLog(File logFile);

    void prepare(File logFile, CountDownLatch finished) {
        file = logFile;
        done = finished;
    }

    @Override
    public void run() {
        File logFile = file;
        if (logFile == null || !logFile.isFile()) {
            finish();
            return;
        }
        sendLog(logFile);
    }

    /** Marks the current file as sent (or given up). */
    protected void finish() {
        CountDownLatch latch = done;
        if (latch != null) {
            latch.countDown();
        }
    }
}
