/*
 * Follows SDK init across two app starts on one install. Init waits for the policy screen, fails
 * with -100 while StubServer is down and caches nothing. It then succeeds on an explicit init call
 * that fetches and caches the channel definition. The second start, after the singletons are
 * cleared, goes straight to the main activity and inits without fetching again.
 */
package com.garvobex.onesdk.frame;

import com.garvobex.onesdk.frame.activity.PermissionHelperActivity;
import com.garvobex.onesdk.frame.eneity.nettask.AppChannelDefine;
import com.garvobex.onesdk.frame.utils.AppChannelRespCacheUtil;
import com.google.gson.JsonParser;
import com.jalsania.run.AppDriver;
import com.jalsania.unity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import cn.uc.gamesdk.UCGameSdk;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InitFlowTest {

    @Test
    public void initFollowsThePolicyNeedsTheChannelDefinitionOnceAndTheNextStartSkipsBoth() throws Exception {
        AppDriver driver = AppDriver.start();
        assertEquals(PermissionHelperActivity.class, driver.top().getClass());
        assertNull(driver.lastMessage("key_sdk_init"));
        // Before agreement nothing has been asked of the channel define route.
        assertTrue(StubServer.requests(StubServer.ROUTE_APP_CHANNEL_DEFINE).isEmpty());

        // With the server stopped, agreeing starts init and the fetch fails.
        StubServer.stop();
        driver.tap("bt_btn_policy_agree");
        assertEquals(MainActivity.class, driver.top().getClass());
        assertEquals(-100, status(driver.lastMessage("key_sdk_init")));
        assertNull(AppChannelRespCacheUtil.getAppChannelDefineFromSpCache());

        StubServer.start();
        driver.call("OneSDKWrap", "init", "{}");
        assertEquals(0, status(driver.lastMessage("key_sdk_init")));
        assertEquals(1, StubServer.requests(StubServer.ROUTE_APP_CHANNEL_DEFINE).size());
        AppChannelDefine cached = AppChannelRespCacheUtil.getAppChannelDefineFromSpCache();
        assertEquals("1000001", cached.appExt1);
        assertEquals(10019, cached.oneId);
        // The cached definition counts as fresh, so the next start has no reason to fetch it.
        assertFalse(AppChannelRespCacheUtil.isNeedToUpdateAppChannelInfo());

        // The app's process ends: the SDK and the channel SDK start afresh on the same install.
        Field instance = IBtOneSdkAllManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static instance field to null makes the next start build a new manager.
        instance.set(null, null);
        UCGameSdk.resetForTests();

        AppDriver second = AppDriver.start();
        assertEquals(MainActivity.class, second.top().getClass());
        assertTrue(second.messages().toString(), second.lastMessage("key_sdk_init") != null);
        assertEquals(0, status(second.lastMessage("key_sdk_init")));
        // The count stays at one: the second start's init used the cached definition.
        assertEquals(1, StubServer.requests(StubServer.ROUTE_APP_CHANNEL_DEFINE).size());
    }

    private static int status(String message) {
        return JsonParser.parseString(message).getAsJsonObject().get("statusCode").getAsInt();
    }
}
