package com.jalsania.yunwei.netkite.qiniu.httpmonitors.been;

/**
 * Common part of every monitor report: which event it is and for which game. Gson writes the
 * fields by name.
 */
public class QiniuBaseContentData {
    private String eventId;
    private String eventName;
    private String gameId;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
