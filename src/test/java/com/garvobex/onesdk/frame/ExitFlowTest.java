/*
 * Checks that UCGameSdk's exit view decides what exit does. With its test switch set to cancel,
 * exit reports -37 to the listener and the game keeps running. With it set to confirm, a back
 * press reports 0, finishes the main activity and kills the process. The listener only records
 * onExit codes, and neither step sends a message to the engine.
 */
package com.garvobex.onesdk.frame;

import android.os.Process;

import com.garvobex.onesdk.frame.eneity.sdk.LoginResultInfo;
import com.garvobex.onesdk.frame.listener.OnSDKListener;
import com.jalsania.run.AppDriver;
import com.jalsania.wrap.OneSDKWrap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

import cn.uc.gamesdk.UCGameSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExitFlowTest {

    @Test
    public void theChannelsExitViewDecides_cancelKeepsPlaying_confirmByBackEndsTheGame() throws Exception {
        List<Integer> exitCodes = new ArrayList<>();
        OneSDKWrap.setListener(new OnSDKListener() {
            @Override
            public void onInit(int statusCode, String statusDesc) {
            }

            @Override
            public void onLogin(LoginResultInfo result, int errorCode) {
            }

            @Override
            public void onPay(int statusCode, String statusDesc) {
            }

            @Override
            public void onLogout(int statusCode, String statusDesc) {
            }

            @Override
            public void onExit(int statusCode, String statusDesc) {
                exitCodes.add(statusCode);
            }
        });
        AppDriver driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");
        // Drains earlier messages so the later isEmpty checks see only what exit sent.
        driver.newMessages();

        UCGameSdk.setTestExitConfirmed(false);
        driver.call("OneSDKWrap", "exit", "{}");
        assertEquals(List.of(-37), exitCodes);
        assertTrue(driver.newMessages().isEmpty());
        assertFalse(driver.mainActivity().isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        UCGameSdk.setTestExitConfirmed(true);
        // This time the back key, not an exit call, opens the exit view.
        driver.back();
        assertEquals(List.of(-37, 0), exitCodes);
        assertTrue(driver.newMessages().isEmpty());
        assertTrue(driver.mainActivity().isFinishing());
        // ShadowProcess records the kill instead of ending the test's JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
