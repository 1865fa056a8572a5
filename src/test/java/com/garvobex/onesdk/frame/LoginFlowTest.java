/*
 * Walks login through four outcomes and checks what reaches the engine under key_sdk_login. A
 * normal login exchanges the channel token for StubServer's session. A channel failure ends with
 * -26 without asking the server. A token the channel never issued is refused by the server. An
 * activation code the server demands is asked for in a dialog until a valid one is entered. Each
 * step reads the latest login message and StubServer's recorded requests.
 */
package com.garvobex.onesdk.frame;


import com.garvobex.onesdk.frame.eneity.base.Args;
import com.garvobex.onesdk.frame.eneity.nettask.SdkLoginCallBack;
import com.garvobex.onesdk.frame.ui.ActivateDialog;
import com.garvobex.onesdk.manager.BtOneSDKManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsania.run.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.uc.gamesdk.UCGameSdk;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @Test
    public void loginGetsTheServersSessionForTheChannelToken_failuresAndTheActivationCodeStep() throws Exception {
        AppDriver driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");

        driver.call("OneSDKWrap", "login", "{}");
        JsonObject login = JsonParser.parseString(driver.lastMessage("key_sdk_login")).getAsJsonObject();
        List<StubServer.Recorded> sessions = StubServer.requests(StubServer.ROUTE_GET_SESSION);
        assertEquals(1, sessions.size());
        // The token sent to the session route must be one UCGameSdk issued.
        assertTrue(UCGameSdk.isIssuedSession(sessions.get(0).json().get("token").getAsString()));
        JsonObject answer = sessions.get(0).answerJson();
        assertEquals(login.toString(), 0, login.get("statusCode").getAsInt());
        assertEquals(answer.get("sessionId").getAsString(), login.get("sessionId").getAsString());
        assertEquals(answer.getAsJsonObject("userInfo").get("openId").getAsString(), login.get("openId").getAsString());
        assertEquals(9, login.get("platformId").getAsInt());
        // The manager's current user id is the one StubServer maps to the returned session.
        assertEquals(StubServer.userIdOfSession(login.get("sessionId").getAsString()),
                BtOneSDKManager.getInstance().getCurrentUserId());

        UCGameSdk.setTestLoginFailure("network down");
        driver.call("OneSDKWrap", "login", "{}");
        login = JsonParser.parseString(driver.lastMessage("key_sdk_login")).getAsJsonObject();
        assertEquals(login.toString(), -26, login.get("statusCode").getAsInt());
        assertTrue(login.get("statusDesc").getAsString().contains("network down"));
        assertFalse(login.has("sessionId"));
        // Still one session request: the channel failure stops login before the server is asked.
        assertEquals(1, StubServer.requests(StubServer.ROUTE_GET_SESSION).size());

        SdkLoginCallBack forged = new SdkLoginCallBack();
        forged.token = "ucsid_never_issued";
        // Calling the channel listener directly sends the forged token down the same path a
        // channel login takes.
        BtOneSDKManager.getInstance().sdkRequest.getTargetsdkListener().onLoginSuccess(forged, new Args());
        driver.settle();
        login = JsonParser.parseString(driver.lastMessage("key_sdk_login")).getAsJsonObject();
        assertEquals(2, StubServer.requests(StubServer.ROUTE_GET_SESSION).size());
        assertEquals(login.toString(), BtSdkBusiness.LOGIN_FAIL_SESSION, login.get("statusCode").getAsInt());
        assertTrue(login.get("statusDesc").getAsString().contains("token not issued"));
        assertFalse(login.has("sessionId"));

        UCGameSdk.setTestLoginFailure(null);
        // StubServer now requires an activation code and, as the steps below show, accepts AC1 but
        // not AC0.
        System.setProperty("stubserver.activateCodes", "AC1");
        driver.call("OneSDKWrap", "login", "{}");
        assertTrue(driver.describeTop(), driver.topDialog() instanceof ActivateDialog);
        driver.newMessages();
        driver.type("edittext_activate_code", "AC0");
        driver.tap("button_activate_commit");
        assertTrue(driver.topDialog() instanceof ActivateDialog);
        // A wrong code keeps the dialog open and sends the engine nothing.
        assertTrue(driver.newMessages().isEmpty());
        driver.type("edittext_activate_code", "AC1");
        driver.tap("button_activate_commit");
        assertNull(driver.topDialog());
        login = JsonParser.parseString(driver.lastMessage("key_sdk_login")).getAsJsonObject();
        assertEquals(login.toString(), 0, login.get("statusCode").getAsInt());
        // Both codes were checked with the server: the rejected AC0 and the accepted AC1.
        assertEquals(2, StubServer.requests(StubServer.ROUTE_VERIFY_ACTIVATE_CODE).size());
    }
}
