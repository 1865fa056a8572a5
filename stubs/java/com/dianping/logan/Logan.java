// Stand-in for the Logan library's com.dianping.logan.Logan (outside code; a small replacement).
// Lines are plain-text JSON, one per line (no encryption), appended by one writer thread to the day's
// file "yyyy-MM-dd" in the config's path.
package com.dianping.logan;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class Logan {

    /** Name of the writing thread and tag of the debug echo. */
    private static final String THREAD = "LoganThread";
    private static final String COPY_SUFFIX = ".copy";
    private static final long SEND_WAIT_MINUTES = 2;

    private static volatile LoganConfig sConfig;
    private static volatile boolean sDebug;
    private static volatile OnLoganProtocolStatus sStatusListener;
    private static ExecutorService sWorker;
    private static ExecutorService sSender;

    private Logan() {
    }

    public static synchronized void init(LoganConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("LoganConfig is null");
        }
        sConfig = config;
        if (sWorker == null) {
            sWorker = Executors.newSingleThreadExecutor(r -> daemon(r, THREAD));
            sSender = Executors.newSingleThreadExecutor(r -> daemon(r, THREAD + "-send"));
        }
        sWorker.execute(() -> {
            File logDir = new File(config.path);
            boolean ok = logDir.isDirectory() || logDir.mkdirs();
            if (ok) {
                deleteExpired();
            }
            status("init", ok ? 0 : -1);
        });
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setOnLoganProtocolStatus(OnLoganProtocolStatus listener) {
        sStatusListener = listener;
    }

    /** Writes one line of the given type. */
    public static void w(String log, int type) {
        LoganConfig config = requireInit();
        if (TextUtils.isEmpty(log)) {
            return;
        }
        long now = System.currentTimeMillis();
        Thread thread = Thread.currentThread();
        JSONObject line = new JSONObject();
        try {
            line.put("c", log);
            line.put("f", type);
            line.put("l", now);
            line.put("n", thread.getName());
            line.put("i", thread.getId());
            line.put("m", Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (sDebug) {
            Log.d(THREAD, type + " " + log);
        }
        worker().execute(() -> append(config, line.toString(), now));
    }

    /** Waits (up to a few seconds) until the lines written so far are in the day's file. Nothing to do before init. */
    public static void f() {
        if (sConfig == null) {
            return;
        }
        try {
            // Blocks the caller until the worker has run every line queued before it, or five
            // seconds pass; the Logan library's f only queues a flush and returns at once.
            worker().submit(() -> status("flush", 0)).get(5, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.e(THREAD, "flush did not finish", e);
        }
    }

    /**
     * Hands the log file of each date ("yyyy-MM-dd") that has one to the runnable, one after the
     * other, off the main thread. Today's file is copied first to "date.copy", which is sent.
     * A request made while an earlier one is still sending waits until that one has finished.
     */
    public static void s(String[] dates, SendLogRunnable runnable) {
        LoganConfig config = requireInit();
        if (dates == null || runnable == null) {
            throw new IllegalArgumentException("dates and runnable are required");
        }
        sSender.execute(() -> {
            List<File> files;
            try {
                files = worker().submit(() -> filesToSend(config, dates)).get();
            } catch (Exception e) {
                Log.e(THREAD, "send preparation failed", e);
                status("send", -1);
                return;
            }
            sendAll(files, runnable);
        });
    }

    /** Lists the files of the dates (today's as a fresh copy). */
    private static List<File> filesToSend(LoganConfig config, String[] dates) {
        String today = dayString(System.currentTimeMillis());
        List<File> files = new ArrayList<>();
        for (String date : dates) {
            File file = new File(config.path, date);
            if (!file.isFile()) {
                continue;
            }
            if (date.equals(today)) {
                File copy = new File(config.path, date + COPY_SUFFIX);
                try {
                    copy(file, copy, false);
                    files.add(copy);
                } catch (IOException e) {
                    Log.e(THREAD, "copy " + file + " failed", e);
                    status("send", -1);
                }
            } else {
                files.add(file);
            }
        }
        return files;
    }

    /** Date ("yyyy-MM-dd") to size in bytes of each day file, or null before init. */
    public static Map<String, Long> getAllFilesInfo() {
        LoganConfig config = sConfig;
        if (config == null) {
            return null;
        }
        Map<String, Long> info = new TreeMap<>();
        File[] files = new File(config.path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().length() == 10 && parseDay(file.getName()) != null) {
                    info.put(file.getName(), file.length());
                }
            }
        }
        return info;
    }

    // ---- worker thread ----

    private static void append(LoganConfig config, String line, long time) {
        File logDir = new File(config.path);
        File file = new File(logDir, dayString(time));
        if (file.length() >= config.maxFileBytes()) {
            status("write", -2);
            return;
        }
        if (logDir.getUsableSpace() < config.minFreeBytes()) {
            status("write", -3);
            return;
        }
        // Each line is appended straight to the day file as plain UTF-8 JSON text; the Logan
        // library instead buffers lines in its cache and writes them compressed and encrypted with
        // the configured key and IV.
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(THREAD, "write failed", e);
            status("write", -1);
        }
    }

    /** Deletes day files (and their copies) older than the configured number of days. */
    private static void deleteExpired() {
        LoganConfig config = sConfig;
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long oldestKept = today.getTimeInMillis() - config.keepMillis();
        File[] files = new File(config.path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            Date date = parseDay(file.getName());
            if (date != null && date.getTime() < oldestKept && !file.delete()) {
                Log.w(THREAD, "cannot delete " + file);
            }
        }
    }

    // ---- sender thread ----

    private static void sendAll(List<File> files, SendLogRunnable runnable) {
        for (File file : files) {
            CountDownLatch finished = new CountDownLatch(1);
            runnable.prepare(file, finished);
            try {
                runnable.run();
            } catch (RuntimeException e) {
                Log.e(THREAD, "send " + file + " failed", e);
                finished.countDown();
            }
            try {
                if (!finished.await(SEND_WAIT_MINUTES, TimeUnit.MINUTES)) {
                    status("send", -2);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        status("send", 0);
    }

    // ---- helpers ----

    private static LoganConfig requireInit() {
        LoganConfig config = sConfig;
        if (config == null) {
            throw new IllegalStateException("Please initialize Logan first");
        }
        return config;
    }

    private static Thread daemon(Runnable r, String name) {
        Thread thread = new Thread(r, name);
        thread.setDaemon(true);
        return thread;
    }

    private static synchronized ExecutorService worker() {
        return sWorker;
    }

    /**
     * The command names ("init", "write", "flush", "send") and codes (0, -1, -2, -3) are this
     * stub's own; the Logan library reports its own set of commands and codes.
     */
    private static void status(String cmd, int code) {
        OnLoganProtocolStatus listener = sStatusListener;
        if (listener != null) {
            listener.loganProtocolStatus(cmd, code);
        }
    }

    private static String dayString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    /** The date a file name starts with ("yyyy-MM-dd..."), or null. */
    private static Date parseDay(String name) {
        if (name.length() < 10 || !name.substring(0, 10).matches("\\d{4}-\\d{2}-\\d{2}")) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(name.substring(0, 10));
        } catch (ParseException e) {
            return null;
        }
    }

    private static void copy(File from, File to, boolean append) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to, append)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
