// Stand-in for Getui push com.igexin.sdk.message.GTCmdMessage: the result of an alias or tag command.
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTCmdMessage implements Serializable {
    private final int action;
    private final String sn;
    private final String code;

    public GTCmdMessage(int action, String sn, String code) {
        this.action = action;
        this.sn = sn;
        this.code = code;
    }

    /** One of PushConsts.*_RESULT. */
    public int getAction() {
        return action;
    }

    /** The serial number the command was sent with. */
    public String getSn() {
        return sn;
    }

    /** "0" when the command succeeded, else the error code. */
    public String getCode() {
        return code;
    }
}
