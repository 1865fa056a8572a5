package com.jalsania.yunwei.netkite.qiniu.httpmonitors.been;

/**
 * Report of a patch event (QiniuHttpmonitors.trackPatchData).
 */
public class QiniuPatchData extends QiniuBaseContentData {
}
