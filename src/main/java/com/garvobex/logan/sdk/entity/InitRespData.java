package com.garvobex.logan.sdk.entity;

import com.jszc.sdk.entity.CustomSerializable;

/**
 * The Logan init config answer: code 0 on success, with the settings in data.
 */
public class InitRespData implements CustomSerializable {
    public int code = -1;
    public InitRespResultData data;
}
