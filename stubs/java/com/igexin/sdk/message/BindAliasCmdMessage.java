// Stand-in for Getui push com.igexin.sdk.message.BindAliasCmdMessage: the result of binding an alias.
package com.igexin.sdk.message;

import com.igexin.sdk.PushConsts;

public class BindAliasCmdMessage extends GTCmdMessage {
    public BindAliasCmdMessage(String sn, String code) {
        super(PushConsts.BIND_ALIAS_RESULT, sn, code);
    }
}
