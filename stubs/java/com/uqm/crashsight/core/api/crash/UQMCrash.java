// Stand-in for CrashSight com.uqm.crashsight.core.api.crash.UQMCrash: the attachment of a crash report,
// here the custom log lines kept by CrashSightLog.
package com.uqm.crashsight.core.api.crash;

import android.text.TextUtils;

import com.uqm.crashsight.crashreport.CrashSightLog;

public class UQMCrash {
    /** The kept CrashSightLog lines, one a line, or null when there are none. */
    public static String attachmentMessageForException(int crashType) {
        String text = TextUtils.join("\n", CrashSightLog.getLines());
        return text.isEmpty() ? null : text;
    }
}
