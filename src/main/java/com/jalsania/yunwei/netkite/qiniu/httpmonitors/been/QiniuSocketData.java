package com.jalsania.yunwei.netkite.qiniu.httpmonitors.been;

import com.jalsania.yunwei.netkite.core.QiniuHttpmonitors;

/**
 * Report of a socket event (QiniuHttpmonitors.trackSocketData).
 */
public class QiniuSocketData extends QiniuBaseContentData {

    public QiniuSocketData() {
    }

    /**
     * Takes the event id and name from one of the QiniuEvent pairs.
     */
    public QiniuSocketData(QiniuHttpmonitors.QiniuEvent event) {
        setEventId(event.getEventId());
        setEventName(event.getEventName());
    }
}
