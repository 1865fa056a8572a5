/*
 * Builds the argument list for a logcat call that dumps the current log buffer and exits (-d),
 * using the threadtime format with date, time, pid and tid.
 */
package com.garvobex.logan.sdk.util;

import java.util.ArrayList;
import java.util.List;

public class CommandHelper {
    public static List<String> getDefaultLogcatCommand() {
        List<String> logcatCommand = new ArrayList<>();
        // adb logcat -d -v threadtime
        logcatCommand.add("logcat");
        logcatCommand.add("-d");
        logcatCommand.add("-v");
        logcatCommand.add("threadtime");
        return logcatCommand;
    }
}
