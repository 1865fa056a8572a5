/*
 * Checks role reports. Before login, a created role reaches only UCGameSdk. After login,
 * createRole, enterGame and upgradeRole each upload the role with the user id to StubServer. The
 * channel keeps the latest role with some fields renamed.
 */
package com.garvobex.onesdk.frame;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsania.run.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoleReportFlowTest {

    /**
     * ROLE ends at roleLevel, so each call appends its level and the closing brace.
     */
    private static final String ROLE = "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"serverId\":\"s1\",\"serverName\":\"One\","
            + "\"roleCTime\":1700000000,\"roleLevel\":";

    @Test
    public void roleReportsReachTheServerAfterLoginAndTheChannelKeepsTheMappedRole() throws Exception {
        AppDriver driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");

        driver.call("OneSDKWrap", "createRole", ROLE + "1}");
        assertEquals("r1", UCGameSdk.getSubmittedRole().get("roleId"));
        // The channel still gets the role before login, but nothing goes to the server.
        assertTrue(StubServer.requests(StubServer.ROUTE_ROLE_UPLOAD).isEmpty());

        driver.call("OneSDKWrap", "login", "{}");
        String userId = StubServer.userIdOfSession(
                JsonParser.parseString(driver.lastMessage("key_sdk_login")).getAsJsonObject().get("sessionId").getAsString());
        driver.call("OneSDKWrap", "createRole", ROLE + "1}");
        driver.call("OneSDKWrap", "enterGame", ROLE + "1}");
        driver.call("OneSDKWrap", "upgradeRole", ROLE + "2}");

        List<StubServer.Recorded> uploads = StubServer.requests(StubServer.ROUTE_ROLE_UPLOAD);
        assertEquals(3, uploads.size());
        for (StubServer.Recorded upload : uploads) {
            JsonObject body = upload.json();
            assertEquals(userId, body.get("userId").getAsString());
            assertEquals("r1", body.get("roleId").getAsString());
            assertEquals("Hero", body.get("roleName").getAsString());
            // Each upload carries the logged-in user's id, and the server answered each with
            // result code 200.
            assertEquals(upload.answer, 200, upload.answerJson().getAsJsonObject("result").get("code").getAsInt());
        }
        SDKParams role = UCGameSdk.getSubmittedRole();
        assertEquals("Hero", role.get("roleName"));
        assertEquals(2L, role.get("roleLevel"));
        assertEquals(1700000000L, role.get("roleCTime"));
        // serverId and serverName reach the channel as zoneId and zoneName, and numbers arrive as
        // longs.
        assertEquals("s1", role.get("zoneId"));
        assertEquals("One", role.get("zoneName"));
    }
}
