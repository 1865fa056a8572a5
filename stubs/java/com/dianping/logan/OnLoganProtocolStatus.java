// Stand-in for the Logan library's com.dianping.logan.OnLoganProtocolStatus (outside code; a small replacement).
package com.dianping.logan;

/** Told the outcome of Logan's file work: cmd names the step, code is 0 on success, negative on failure. */
public interface OnLoganProtocolStatus {
    void loganProtocolStatus(String cmd, int code);
}
