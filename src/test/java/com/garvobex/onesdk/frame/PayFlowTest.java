/*
 * Checks payment through StubServer and UCGameSdk across four cases. Pay before login is refused
 * without an order. A logged-in pay creates an order the channel leaves unpaid. A pay the channel
 * is told to complete succeeds and marks only its own order paid. A zero amount is refused after
 * it was ordered. orderId reads the order id from the server's answer to the order request at a
 * given index.
 */
package com.garvobex.onesdk.frame;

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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {

    /**
     * The JSON is left open, so each call closes it with } or first appends the role fields in
     * ROLE.
     */
    private static final String PAY = "{\"roleId\":\"r1\",\"money\":6,\"payType\":1,\"moreCharge\":0,\"rate\":10,"
            + "\"productName\":\"60 gems\",\"gameGold\":\"60\",\"goodsId\":\"g60\",\"outOrderNo\":\"o-1\","
            + "\"coinsAmount\":60,\"callBackStr\":\"cb\",\"sign\":\"s\"";
    private static final String ROLE = ",\"roleName\":\"Hero\",\"serverId\":\"s1\",\"serverName\":\"One\",\"roleLevel\":3,"
            + "\"roleCTime\":1700000000,\"loginTime\":\"1700000100\",\"lastLogoutTime\":\"1700000050\",\"registerTime\":1690000000";

    @Test
    public void payOrdersAtTheServerAndTheChannelAnswersUnpaidUnlessThePlayerPays() throws Exception {
        AppDriver driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");

        driver.call("OneSDKWrap", "pay", PAY + "}");
        assertEquals(BtSdkBusiness.PAY_FAIL_NOT_LOGIN, status(driver.lastMessage("key_sdk_pay")));
        // Refused before login, so no order request is made.
        assertTrue(StubServer.requests(StubServer.ROUTE_ORDER).isEmpty());

        driver.call("OneSDKWrap", "login", "{}");
        String userId = StubServer.userIdOfSession(
                JsonParser.parseString(driver.lastMessage("key_sdk_login")).getAsJsonObject().get("sessionId").getAsString());

        driver.call("OneSDKWrap", "pay", PAY + "}");
        JsonObject pay = JsonParser.parseString(driver.lastMessage("key_sdk_pay")).getAsJsonObject();
        assertEquals(-36, pay.get("statusCode").getAsInt());
        assertEquals("支付失败", pay.get("statusDesc").getAsString());
        StubServer.Order unpaid = StubServer.order(orderId(0));
        assertEquals(userId, unpaid.userId);
        // money 6 is recorded on the order as 6.00, and callBackStr becomes callbackInfo.
        assertEquals("6.00", unpaid.amount);
        assertEquals("cb", unpaid.callbackInfo);
        assertEquals("g60", unpaid.chargeData.get("goodsId").getAsString());
        assertFalse(unpaid.paid);

        // Tells UCGameSdk to complete the next payment.
        UCGameSdk.testCreateOrderOnNextPay(1, "alipay");
        driver.call("OneSDKWrap", "pay", PAY + ROLE + "}");
        assertEquals(0, status(driver.lastMessage("key_sdk_pay")));
        assertTrue(StubServer.order(orderId(1)).paid);
        assertFalse(StubServer.order(orderId(0)).paid);

        driver.call("OneSDKWrap", "pay", PAY.replace("\"money\":6", "\"money\":0") + "}");
        assertEquals(BtSdkBusiness.PAY_FAIL_ORDER, status(driver.lastMessage("key_sdk_pay")));
        // Three orders: the unpaid one, the paid one and the zero-amount one, which was still
        // sent; the pay before login made none.
        assertEquals(3, StubServer.requests(StubServer.ROUTE_ORDER).size());
    }

    private static int status(String message) {
        return JsonParser.parseString(message).getAsJsonObject().get("statusCode").getAsInt();
    }

    private static String orderId(int index) {
        List<StubServer.Recorded> orders = StubServer.requests(StubServer.ROUTE_ORDER);
        return orders.get(index).answerJson().getAsJsonObject("chargeResult").get("orderId").getAsString();
    }
}
