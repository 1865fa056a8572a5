package com.jalsania.yunwei.netkite.qiniu.httpmonitors.been;

/**
 * Report of a socket event (QiniuHttpmonitors.trackSocketData).
 */
public class QiniuSocketData extends QiniuBaseContentData {
}
