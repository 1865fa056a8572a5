/*
 * Tests NativeManager's engine calls: the app icon's resource id, isMethodExist's answers for two
 * class and method pairs, which game object receives sendMessage, and launchApplication.
 * UnityPlayer.setScriptReceiver records each message as gameObject.method so the routing can be
 * compared as a list.
 */
package com.jalsania.bridge;

import android.app.Application;
import android.content.Intent;

import com.jalsania.run.AppDriver;
import com.jalsania.unity.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NativeManagerTest {

    @Test
    public void resourcesMethodsGameObjectAndRelaunchServeTheEngine() throws Exception {
        AppDriver driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");
        Application app = RuntimeEnvironment.getApplication();

        // The id must be nonzero and resolve to a drawable named icon.
        int icon = (Integer) driver.call("NativeManager", "getIconResId", null);
        assertNotEquals(0, icon);
        assertEquals("icon", app.getResources().getResourceEntryName(icon));
        assertEquals("drawable", app.getResources().getResourceTypeName(icon));

        // isMethodExist answers true for this class and method pair and false for the next one.
        assertEquals(true, driver.call("NativeManager", "isMethodExist",
                "{\"targetClazz\":\"com.jalsania.wrap.PackageUtilWrap\",\"targetMethod\":\"getAppBean\"}"));
        assertEquals(false, driver.call("NativeManager", "isMethodExist",
                "{\"targetClazz\":\"com.jalsania.bridge.NativeManager\",\"targetMethod\":\"getIconResId\"}"));

        List<String> receivers = new ArrayList<>();
        UnityPlayer.setScriptReceiver((gameObject, method, message) -> receivers.add(gameObject + "." + method));
        // After the game object is set to Lobby, messages go to Lobby; setting it with no
        // gameObject goes back to AoUnityStarter. The method is HandleNative both times.
        driver.call("NativeManager", "setGameObject", "{\"gameObject\":\"Lobby\"}");
        NativeManager.sendMessage("{}");
        driver.call("NativeManager", "setGameObject", "{}");
        NativeManager.sendMessage("{}");
        assertEquals(Arrays.asList("Lobby.HandleNative", "AoUnityStarter.HandleNative"), receivers);

        // Even with a null argument, the relaunch starts MainActivity with FLAG_ACTIVITY_NEW_TASK.
        NativeManager.launchApplication(null);
        Intent launch = driver.startedOutside(Intent.ACTION_MAIN);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
