// Stand-in for the UC game SDK's cn.gundam.sdk.shell.open.ParamInfo (outside code; not the real SDK).
package cn.gundam.sdk.shell.open;

/** Game parameters handed to initSdk under the key "gameParams". */
public class ParamInfo {
    private int gameId;
    private boolean enablePayHistory;
    private boolean enableUserChange;
    private UCOrientation orientation = UCOrientation.PORTRAIT;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setEnablePayHistory(boolean enablePayHistory) {
        this.enablePayHistory = enablePayHistory;
    }

    public void setEnableUserChange(boolean enableUserChange) {
        this.enableUserChange = enableUserChange;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        return "ParamInfo{gameId=" + gameId + ", enablePayHistory=" + enablePayHistory
                + ", enableUserChange=" + enableUserChange + ", orientation=" + orientation + "}";
    }
}
