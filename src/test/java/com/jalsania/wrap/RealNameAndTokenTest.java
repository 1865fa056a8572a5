/*
 * Drives the app through AppDriver against StubServer to check that the OneSDKWrap token and
 * real-name calls follow the login answer, and that each login posts one user-info upload. The
 * token is empty before login, equals the login message's sessionId while logged in, and is empty
 * again after logout. The system property stubserver.realNameAge is the shared switch: unset, the
 * first login reports no real name and its upload has no realNameInfo; set to 17, the second login
 * reports real name and gov auth, and its upload carries the age. A direct RiskController upload
 * then checks retries against the stub's recorded requests.
 */
package com.jalsania.wrap;

import com.garvobex.onesdk.frame.eneity.sdk.RiskParam;
import com.garvobex.onesdk.frame.utils.RiskController;
import com.google.gson.JsonObject;
import com.jalsania.run.AppDriver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RealNameAndTokenTest {

    @Test
    public void realNameGovCheckAndTokenFollowTheServersAnswerAndARefusedUploadIsTriedThrice() throws Exception {
        // Cleared first so a value left in the JVM by an earlier test cannot mark the first login
        // as real-named.
        System.clearProperty("stubserver.realNameAge");
        AppDriver driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");
        // Before any login the token is the empty string, not null, and isValidZcToken answers
        // false.
        assertEquals("", driver.call("OneSDKWrap", "getZcToken", ""));
        assertEquals(false, driver.call("OneSDKWrap", "isValidZcToken", ""));

        JSONObject login = login(driver);
        assertEquals(login.getString("sessionId"), driver.call("OneSDKWrap", "getZcToken", ""));
        assertEquals(true, driver.call("OneSDKWrap", "isValidZcToken", ""));
        assertEquals(false, driver.call("OneSDKWrap", "getUserRealNameStatus", ""));
        assertEquals(false, driver.call("OneSDKWrap", "getGovAuthStatus", ""));
        // A count of 1 both waits for and requires exactly one upload, so the first login posts
        // exactly one.
        JsonObject upload = lastUpload(driver, 1);
        assertEquals(login.getString("openId"), upload.get("platformUserId").getAsString());
        assertFalse(upload.has("realNameInfo"));

        driver.call("OneSDKWrap", "logout", "{}");
        assertEquals("", driver.call("OneSDKWrap", "getZcToken", ""));
        assertEquals(false, driver.call("OneSDKWrap", "isValidZcToken", ""));

        // Set only between logout and the second login, so the second login alone sees the age; it
        // is cleared again before the retry check so later requests and tests do not see it.
        System.setProperty("stubserver.realNameAge", "17");
        login(driver);
        assertEquals(true, driver.call("OneSDKWrap", "getUserRealNameStatus", ""));
        assertEquals(true, driver.call("OneSDKWrap", "getGovAuthStatus", ""));
        // The second login's upload is the second one recorded; lastUpload also fails if there is
        // already a third.
        JsonObject realName = lastUpload(driver, 2).getAsJsonObject("realNameInfo");
        assertTrue(realName.get("realName").getAsBoolean());
        // An age of 17 gives realName true but adult false.
        assertFalse(realName.get("adult").getAsBoolean());
        assertEquals(17, realName.get("age").getAsInt());
        System.clearProperty("stubserver.realNameAge");

        // A refused user-info upload is tried three times, then reported failed once.
        AtomicInteger succeeded = new AtomicInteger();
        AtomicInteger failed = new AtomicInteger();
        // The uploads already recorded are counted first, so the last assertion measures only this
        // call: with 2 from the logins, 5 are expected afterwards.
        int before = StubServer.requests(StubServer.ROUTE_USER_INFO_UPLOAD).size();
        // The callbacks count into atomics because they may run on a thread other than the test's.
        RiskController.getInstance().uploadUserInfo(new RiskParam(), new RiskController.OnUserInfoUploadListener() {
            @Override
            public void onSuccess() {
                succeeded.incrementAndGet();
            }

            @Override
            public void onFailed() {
                failed.incrementAndGet();
            }
        });
        // Returns as soon as either callback has fired; the asserts after it then require exactly
        // one failure and no success.
        driver.settleUntil(() -> failed.get() + succeeded.get() > 0);
        assertEquals(1, failed.get());
        assertEquals(0, succeeded.get());
        assertEquals(before + 3, StubServer.requests(StubServer.ROUTE_USER_INFO_UPLOAD).size());
    }

    /**
     * Drains earlier messages first, so the list read after login holds only this call's messages;
     * the last of them must be key_sdk_login with statusCode 0, and its sessionId and openId are
     * what the caller checks against.
     */
    private static JSONObject login(AppDriver driver) throws Exception {
        driver.newMessages();
        driver.call("OneSDKWrap", "login", "{}");
        List<String> messages = driver.newMessages();
        JSONObject login = new JSONObject(messages.get(messages.size() - 1));
        assertEquals("key_sdk_login", login.getString("msgkey"));
        assertEquals(0, login.getInt("statusCode"));
        return login;
    }

    /** The body of the latest user-info upload, once there are count of them. */
    private static JsonObject lastUpload(AppDriver driver, int count) {
        // Waits for at least count uploads, then requires exactly count, so an extra upload fails
        // the test; the count-th body is returned as JSON.
        driver.settleUntil(() -> StubServer.requests(StubServer.ROUTE_USER_INFO_UPLOAD).size() >= count);
        List<StubServer.Recorded> uploads = StubServer.requests(StubServer.ROUTE_USER_INFO_UPLOAD);
        assertEquals(count, uploads.size());
        return uploads.get(count - 1).json();
    }
}
