// Stand-in for the UC game SDK's cn.gundam.sdk.shell.param.SDKParams (outside code; not the real SDK).
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

/** Named parameters of a UCGameSdk call. */
public class SDKParams extends HashMap<String, Object> {
}
