package com.jalsania.yunwei.netkite;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsania.run.AppDriver;
import com.jalsania.yunwei.netkite.core.dao.QiniuEventDataDao;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuEventData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    @Test
    public void monitoredCallIsUploadedAndKeptInSqliteUntilTheCollectorTakesIt() throws Exception {
        AppDriver app = AppDriver.start();
        QiniuEventData expired = new QiniuEventData();
        expired.setQiNiuData("{\"eventId\":\"903\"}");
        expired.setTime(System.currentTimeMillis() - 73 * 3600_000L);
        QiniuEventDataDao.getInstance(RuntimeEnvironment.getApplication()).add(expired);
        app.tap("bt_btn_policy_agree");
        app.settleUntil(() -> !uploadedReports().isEmpty() && storedReports().isEmpty());

        List<JsonObject> uploaded = uploadedReports();
        assertEquals(uploaded.toString(), 1, uploaded.size());
        JsonObject report = uploaded.get(0);
        assertEquals("903", report.get("eventId").getAsString());
        assertEquals("1001", report.get("gameId").getAsString());
        assertTrue(report.get("url").getAsString().contains("/common/getAppChannelDefine"));
        assertTrue(report.has("total_time"));
        assertEquals(0, storedReports().size());

        StubServer.stop();
        app.call("OneSDKWrap", "login", "{}");
        app.settleUntil(() -> !storedReports().isEmpty());
        List<JsonObject> stored = storedReports();
        assertEquals(stored.toString(), 1, stored.size());
        assertEquals("SdkGetSessionFail", stored.get(0).get("eventName").getAsString());

        StubServer.start();
        StubServer.clearRequests();
        app.waitFor(60_000);
        app.settleUntil(() -> storedReports().isEmpty());
        assertEquals(stored, uploadedReports());
        assertEquals(0, storedReports().size());
    }

    /** The reports in the collector's uploads: one JSON event per line, its qiNiuData the report. */
    private static List<JsonObject> uploadedReports() {
        List<JsonObject> reports = new ArrayList<>();
        for (StubServer.Recorded upload : StubServer.requests(StubServer.ROUTE_NETKITE)) {
            for (String line : upload.body.split("\n")) {
                if (!line.trim().isEmpty()) {
                    String data = JsonParser.parseString(line).getAsJsonObject().get("qiNiuData").getAsString();
                    reports.add(JsonParser.parseString(data).getAsJsonObject());
                }
            }
        }
        return reports;
    }

    private static List<JsonObject> storedReports() {
        Application context = RuntimeEnvironment.getApplication();
        List<JsonObject> reports = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("qiniuEventData.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT qiNiuData FROM qiniueventdata ORDER BY time", null)) {
            while (c.moveToNext()) {
                reports.add(JsonParser.parseString(c.getString(0)).getAsJsonObject());
            }
        } finally {
            db.close();
        }
        return reports;
    }
}
