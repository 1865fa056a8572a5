/*
 * Checks how MainActivity passes window focus, network changes and the back key on to the game and
 * its overlays. Regaining focus requests a new layout of the Unity player. Losing and regaining
 * the network reach the engine as key_network_changed messages. Back closes the open web overlays
 * one at a time, found in the decor view by their tags, and a final back with nothing left
 * finishes the activity.
 */
package com.jalsania.unity;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import com.jalsania.run.AppDriver;
import com.jalsania.sdk.common.utils.webview_v2.BridgeWebView;
import com.jalsania.wrap.OneSDKWrap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String PAGE = "http://127.0.0.1:18090/page";

    @Test
    public void focusNetworkAndBackReachTheLayoutTheEngineAndTheOverlays() throws Exception {
        AppDriver driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");
        MainActivity main = driver.mainActivity();
        View decor = main.getWindow().getDecorView();

        // Losing focus must not request a layout, so the check after focus returns sees only the
        // request made then.
        main.onWindowFocusChanged(false);
        driver.settle();
        assertFalse(main.mUnityPlayer.isLayoutRequested());
        main.onWindowFocusChanged(true);
        assertTrue("LayoutParamsRefreshUtil lays the player out again", main.mUnityPlayer.isLayoutRequested());

        ShadowConnectivityManager connectivity = shadowOf(main.getSystemService(ConnectivityManager.class));
        // No active network plus onLost on every registered callback must be reported as type
        // NONE; a connected Wi-Fi info plus onAvailable must be reported as WIFI.
        connectivity.setActiveNetworkInfo(null);
        for (ConnectivityManager.NetworkCallback callback : connectivity.getNetworkCallbacks()) {
            callback.onLost(ShadowNetwork.newInstance(1));
        }
        driver.settle();
        assertTrue(driver.lastMessage("key_network_changed").contains("\"networkType\":\"NONE\""));
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        for (ConnectivityManager.NetworkCallback callback : connectivity.getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(2));
        }
        driver.settle();
        assertTrue(driver.lastMessage("key_network_changed").contains("\"networkType\":\"WIFI\""));

        driver.call("UnityWebBridge", "openWebView", "{\"url\":\"" + PAGE + "\"}");
        assertNotNull(decor.findViewWithTag("UnityWebBridge"));
        // This first back only removes the view tagged UnityWebBridge, and the activity must keep
        // running.
        driver.back();
        assertNull(decor.findViewWithTag("UnityWebBridge"));
        assertFalse("the back that closed the web view also left the game", main.isFinishing());

        OneSDKWrap.openBrowserV2("{\"url\":\"" + PAGE + "\",\"useExternalBrowser\":false,\"hideNavBar\":true}");
        WebView page = driver.findView(BridgeWebView.class);
        // Progress 100 followed by a finished page makes the page visible before back is pressed.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        shadowOf(page).getWebViewClient().onPageFinished(page, PAGE);
        driver.settle();
        assertEquals(View.VISIBLE, page.getVisibility());
        driver.back();
        assertNull(decor.findViewWithTag("BrowserV2RootLayout"));
        assertFalse("the back meant for the SDK's page left the game", main.isFinishing());

        // Once no overlay is left, back leads to the SDK's exit path and the activity finishes.
        driver.back();
        assertTrue("with nothing over the game, back asks the SDK to exit", main.isFinishing());
    }
}
