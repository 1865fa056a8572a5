package com.garvobex.onesdk.frame.eneity.canary;

import java.util.ArrayList;

/**
 * 灰度配置返回: code 0 is success, data holds one config per canary id.
 */
public class CanaryConfigRespData {
    public int code;
    public String message;
    public ArrayList<CanaryConfig> data;
}
