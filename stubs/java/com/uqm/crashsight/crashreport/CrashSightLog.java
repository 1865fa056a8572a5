// Stand-in for CrashSight com.uqm.crashsight.crashreport.CrashSightLog: custom log lines that go to
// logcat and are kept (the last MAX_LINES) to travel with the next crash report.
package com.uqm.crashsight.crashreport;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class CrashSightLog {
    public static final int MAX_LINES = 100;
    private static final ArrayDeque<String> lines = new ArrayDeque<>();

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        keep("E", tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
        keep("W", tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        keep("I", tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        keep("D", tag, msg);
    }

    /** The kept lines, oldest first. */
    public static synchronized List<String> getLines() {
        return new ArrayList<>(lines);
    }

    private static synchronized void keep(String level, String tag, String msg) {
        if (lines.size() == MAX_LINES) {
            lines.removeFirst();
        }
        lines.addLast(level + "/" + tag + ": " + msg);
    }
}
