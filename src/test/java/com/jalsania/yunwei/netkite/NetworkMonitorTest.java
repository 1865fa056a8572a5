/*
 * Checks the netkite monitor of HTTP calls: reports are kept in the SQLite database
 * qiniuEventData.db until the collector route of StubServer has received them, then deleted. A row
 * older than 72 hours is expected to be dropped, not sent. With the server stopped, the failed
 * login's report stays stored, and after the server returns and 60 000 ms pass it goes out
 * unchanged and leaves the table. Last, a local collector that always answers 503 must receive the
 * second upload over the same TCP connection as the first.
 */
package com.jalsania.yunwei.netkite;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsania.run.AppDriver;
import com.jalsania.yunwei.netkite.core.dao.QiniuEventDataDao;
import com.jalsania.yunwei.netkite.http.OkhttpUtilForNetKite;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuEventData;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
        // 73 hours old; only one report arrives, and it carries the monitored call's url, which
        // this row lacks, so the old row must be gone without being uploaded.
        expired.setTime(System.currentTimeMillis() - 73 * 3600_000L);
        // Adding the row also creates the database file that storedReports opens read-only.
        QiniuEventDataDao.getInstance(RuntimeEnvironment.getApplication()).add(expired);
        app.tap("bt_btn_policy_agree");
        // Waits for both: an upload has arrived and the table is empty, so neither the old row nor
        // the new report is left.
        app.settleUntil(() -> !uploadedReports().isEmpty() && storedReports().isEmpty());

        List<JsonObject> uploaded = uploadedReports();
        // The list is the failure message, so a wrong count shows the reports themselves.
        assertEquals(uploaded.toString(), 1, uploaded.size());
        JsonObject report = uploaded.get(0);
        assertEquals("903", report.get("eventId").getAsString());
        assertEquals("1001", report.get("gameId").getAsString());
        assertTrue(report.get("url").getAsString().contains("/common/getAppChannelDefine"));
        assertTrue(report.has("total_time"));
        assertEquals(0, storedReports().size());

        // With the server stopped, the login's session request fails and its report cannot be
        // uploaded, so it stays in the table.
        StubServer.stop();
        app.call("OneSDKWrap", "login", "{}");
        app.settleUntil(() -> !storedReports().isEmpty());
        List<JsonObject> stored = storedReports();
        assertEquals(stored.toString(), 1, stored.size());
        assertEquals("SdkGetSessionFail", stored.get(0).get("eventName").getAsString());

        StubServer.start();
        // Cleared so uploadedReports afterwards returns only what was sent after the restart.
        StubServer.clearRequests();
        // Gives the uploader 60 000 ms through the driver to send the stored report again.
        app.waitFor(60_000);
        app.settleUntil(() -> storedReports().isEmpty());
        // Equal lists in the same order, so the stored report is uploaded unchanged.
        assertEquals(stored, uploadedReports());
        assertEquals(0, storedReports().size());

        // a collector that answers 503 gets the second upload over the connection of the first
        List<Integer> clientPorts = new CopyOnWriteArrayList<>();
        // Port 0 takes any free port and a backlog of 0 uses the system default.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", exchange -> {
            // The client's source port identifies the connection: the same port on both requests
            // means the same connection.
            clientPorts.add(exchange.getRemoteAddress().getPort());
            exchange.getRequestBody().readAllBytes();
            byte[] answer = "busy".getBytes(StandardCharsets.UTF_8);
            // A fixed length is sent, and closing the body stream ends the exchange.
            exchange.sendResponseHeaders(503, answer.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(answer);
            }
        });
        busy.start();
        try {
            String url = "http://127.0.0.1:" + busy.getAddress().getPort() + "/netkite";
            QiniuEventData event = new QiniuEventData();
            event.setQiNiuData("{\"eventId\":\"903\"}");
            event.setTime(System.currentTimeMillis());
            for (int i = 1; i <= 2; i++) {
                OkhttpUtilForNetKite.getInstance(RuntimeEnvironment.getApplication()).submitData(url, event);
                // Copied into a local that never changes so the lambda can capture it.
                int uploads = i;
                // Waits after each submission so the two requests follow each other rather than
                // run at once.
                app.settleUntil(() -> clientPorts.size() == uploads);
            }
        } finally {
            // In finally so a failed wait still frees the port; stop(0) does not wait for open
            // exchanges.
            busy.stop(0);
        }
        assertEquals(2, clientPorts.size());
        assertEquals(clientPorts.get(0), clientPorts.get(1));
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

    /**
     * Opens the database file read-only on each call and reads the qiNiuData column oldest first
     * by time. The database is closed in finally because settleUntil polls this many times.
     */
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
