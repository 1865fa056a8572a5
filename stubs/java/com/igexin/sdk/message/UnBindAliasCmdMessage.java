// Stand-in for Getui push com.igexin.sdk.message.UnBindAliasCmdMessage: the result of unbinding an alias.
package com.igexin.sdk.message;

import com.igexin.sdk.PushConsts;

public class UnBindAliasCmdMessage extends GTCmdMessage {
    public UnBindAliasCmdMessage(String sn, String code) {
        super(PushConsts.UNBIND_ALIAS_RESULT, sn, code);
    }
}
