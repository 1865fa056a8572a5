/*
 * Runs a full flow of policy, login, role creation, level up and a paid order. It checks what each
 * switched-on plugin's SDK recorded: SolarEngineManager events, GDTAction actions and AppLog
 * calls, plus the track server's reports of those plugin calls. Each recorded list is reduced to
 * short strings, so one equality covers both order and content. A second test checks that the
 * proxy-built OAID listener answers equals, hashCode and toString, and passes nothing on when
 * onSupport gets null.
 */
package com.garvobex.onesdk.oneplugin.bus;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bytedance.applog.AppLog;
import com.garvobex.onesdk.common.oaid.MsaOaidHelperProxy;
import com.garvobex.onesdk.common.utils.DebugUtil;
import com.garvobex.onesdk.common.utils.DeviceCodeUtil;
import com.garvobex.reyun.sdk.BtReyunSdkController;
import com.jalsania.run.AppDriver;
import com.jalsania.unity.MainActivity;
import com.qq.gdt.action.GDTAction;
import com.reyun.solar.engine.SolarEngineManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.uc.gamesdk.UCGameSdk;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PluginFlowTest {

    private static final String ROLE = "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":%d,\"serverId\":\"s1\",\"serverName\":\"One\"}";
    private static final String PAY = "{\"roleId\":\"r1\",\"money\":6,\"payType\":1,\"moreCharge\":0,\"rate\":10,"
            + "\"productName\":\"60 gems\",\"gameGold\":\"60\",\"goodsId\":\"g60\",\"outOrderNo\":\"o-1\","
            + "\"coinsAmount\":60,\"callBackStr\":\"cb\",\"sign\":\"s\"}";

    @Test
    public void switchedOnPluginsGetTheLoginRoleAndPaymentEventsOfARealFlow() throws Exception {
        AppDriver app = AppDriver.start();
        // Before the policy is agreed no plugin has started: AppLog has no calls and
        // BtReyunSdkController no device id.
        assertEquals(List.of(), AppLog.getRecordedCalls());
        assertNull(BtReyunSdkController.getDeviceId());
        app.tap("bt_btn_policy_agree");
        app.call("OneSDKWrap", "login", "{}");
        String userId = (String) app.call("OneSDKWrap", "getCurrentUserId", "");
        app.call("OneSDKWrap", "createRole", String.format(ROLE, 1));
        app.call("OneSDKWrap", "upgradeRole", String.format(ROLE, 2));
        UCGameSdk.testCreateOrderOnNextPay(1, "alipay");
        app.call("OneSDKWrap", "pay", PAY);
        // The pay must succeed for the PURCHASE action checked below; testCreateOrderOnNextPay
        // makes the channel complete it.
        assertTrue(app.lastMessage("key_sdk_pay"), app.lastMessage("key_sdk_pay").contains("\"statusCode\":0"));

        List<String> reyun = new ArrayList<>();
        for (SolarEngineManager.Event e : SolarEngineManager.getInstance().getReportedEvents()) {
            reyun.add(e.name + " " + e.properties.optString("userId") + " " + e.properties.optString("_channel")
                    + " " + e.properties.optString("_oaid"));
        }
        String oaid = DeviceCodeUtil.getOaId(RuntimeEnvironment.getApplication());
        // Only registration and login reach SolarEngineManager, each with the user id, channel 1
        // and the device's OAID.
        assertEquals(List.of("_appReg " + userId + " 1 " + oaid, "_appLogin " + userId + " 1 " + oaid), reyun);

        List<String> gdt = new ArrayList<>();
        for (GDTAction.Action a : GDTAction.getRecordedActions()) {
            if (!a.type.equals("START_APP")) {
                gdt.add(a.type + " " + a.userUniqueId);
            }
        }
        // REGISTER carries no user id; START_APP actions are left out of the list.
        assertEquals(List.of("REGISTER null", "LOGIN " + userId, "CREATE_ROLE " + userId,
                "UPDATE_LEVEL " + userId, "PURCHASE " + userId), gdt);
        JSONObject purchase = last(GDTAction.getRecordedActions()).params;
        // money 6 is reported as value 600.
        assertEquals(600, purchase.getInt("value"));
        assertEquals("g60", purchase.getString("content_id"));
        assertEquals("60 gems", purchase.getString("content_name"));
        // The action before PURCHASE is UPDATE_LEVEL, carrying the new level 2.
        assertEquals(2, GDTAction.getRecordedActions().get(GDTAction.getRecordedActions().size() - 2).params.getInt("roleLevel"));

        assertTrue(AppLog.getRecordedCalls().contains("onResume(" + MainActivity.class.getName() + ")"));
        List<String> toutiao = new ArrayList<>();
        for (String call : AppLog.getRecordedCalls()) {
            if (!call.startsWith("onResume") && !call.startsWith("onPause")) {
                // Lifecycle calls are dropped, and onEventRegister's leading arguments are
                // collapsed so that only its final true is compared.
                toutiao.add(call.replaceAll("onEventRegister\\(.+, true\\)", "onEventRegister(true)"));
            }
        }
        assertEquals(List.of("init(100001, 1, " + DebugUtil.getInstance().isLogFlag() + ", true)", "onEventRegister(true)",
                "onEventCreateGameRole(r1)", "onEventUpdateLevel(2)"), toutiao);

        List<String> reported = List.of("热云 登录", "广点通 支付", "头条 角色升级");
        // Track reports arrive later, so the app settles until all three plugin calls are seen; if
        // they never are, the assert prints what was seen.
        app.settleUntil(() -> trackedMethods().containsAll(reported));
        assertTrue(trackedMethods().toString(), trackedMethods().containsAll(reported));
    }

    @Test
    public void theOaidListenerAnswersItsObjectMethodsAndAnUnsupportedDevice() {
        List<String> oaids = new ArrayList<>();
        Object listener = MsaOaidHelperProxy.createIdentifierListener(IIdentifierListener.class,
                getClass().getClassLoader(), oaids::add);
        // The proxy answers equals, hashCode and toString on its own without failing.
        assertTrue(listener.equals(listener));
        assertEquals(listener.hashCode(), listener.hashCode());
        assertTrue(listener.toString().length() > 0);

        // An unsupported device hands the listener no supplier.
        ((IIdentifierListener) listener).onSupport(null);
        // onSupport with null handed nothing to the callback.
        assertEquals(List.of(), oaids);
    }

    /** The third-party SDK calls (plugin, method) that reached the track server. */
    private static List<String> trackedMethods() {
        List<String> methods = new ArrayList<>();
        try {
            for (StubServer.Recorded r : StubServer.requests(StubServer.ROUTE_TRACK)) {
                JSONArray events = new JSONObject(r.body).getJSONArray("events");
                for (int i = 0; i < events.length(); i++) {
                    JSONObject p = events.getJSONObject(i).getJSONObject("properties");
                    // Only events with this eventId are counted; ThirtyName and IntName give the
                    // plugin and the method.
                    if ("501241".equals(events.getJSONObject(i).getString("eventId"))) {
                        methods.add(p.getString("ThirtyName") + " " + p.getString("IntName"));
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed body fails the test with its parse error.
            throw new AssertionError(e);
        }
        return methods;
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }
}
