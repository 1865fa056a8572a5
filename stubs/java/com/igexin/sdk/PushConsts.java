// Stand-in for Getui push com.igexin.sdk.PushConsts: the actions of the command results that
// GTIntentService.onReceiveCommandResult receives.
package com.igexin.sdk;

public class PushConsts {
    public static final int SET_TAG_RESULT = 10009;
    public static final int BIND_ALIAS_RESULT = 10010;
    public static final int UNBIND_ALIAS_RESULT = 10011;
}
