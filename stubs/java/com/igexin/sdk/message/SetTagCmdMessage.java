// Stand-in for Getui push com.igexin.sdk.message.SetTagCmdMessage: the result of setting the tags.
package com.igexin.sdk.message;

import com.igexin.sdk.PushConsts;

public class SetTagCmdMessage extends GTCmdMessage {
    public SetTagCmdMessage(String sn, String code) {
        super(PushConsts.SET_TAG_RESULT, sn, code);
    }
}
