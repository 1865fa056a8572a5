package com.jalsania.yunwei.netkite.qiniu.httpmonitors.been;

import com.jalsania.yunwei.netkite.core.QiniuHttpmonitors;

/**
 * Report of a patch event (QiniuHttpmonitors.trackPatchData).
 */
public class QiniuPatchData extends QiniuBaseContentData {

    public QiniuPatchData() {
    }

    /**
     * Takes the event id and name from one of the QiniuEvent pairs.
     */
    public QiniuPatchData(QiniuHttpmonitors.QiniuEvent event) {
        setEventId(event.getEventId());
        setEventName(event.getEventName());
    }
}
