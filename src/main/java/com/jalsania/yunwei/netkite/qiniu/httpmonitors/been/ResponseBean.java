package com.jalsania.yunwei.netkite.qiniu.httpmonitors.been;

/**
 * The collector's answer to an upload; code 0 means the data was taken.
 */
public class ResponseBean {
    private int code = -1;

    public int getCode() {
        return code;
    }
}
