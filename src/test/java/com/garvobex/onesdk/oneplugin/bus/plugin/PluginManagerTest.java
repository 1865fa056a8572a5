/*
 * Checks PluginManager registration. Whether a plugin is registered follows the manifest debug
 * keys and the channel info's extraInfo. Registering twice leaves each plugin subscribed to events
 * once. Each test builds its own PluginManager with a new InvocationManager on the Robolectric
 * application.
 */
package com.garvobex.onesdk.oneplugin.bus.plugin;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.garvobex.onesdk.event.lifecycle.OnResumeEvent;
import com.garvobex.onesdk.oneplugin.bus.invocation.InvocationManager;
import com.garvobex.tencent.gdt.GDTManager2;
import com.qq.gdt.action.GDTAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginManagerTest {

    @Test
    public void aPluginIsRegisteredOnlyWhenItsManifestKeyOrItsSigningBlockKeyIsTrue() {
        Application app = RuntimeEnvironment.getApplication();
        // Both manifest keys are switched off, so only the signing-block entry can turn a plugin
        // on here.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putBoolean("tencentAdDebug", false);
        meta.putBoolean("isOpenToutiaoDebug", false);
        // The source APK path names a file the test never writes; the channel info is put in
        // preferences instead.
        app.getApplicationInfo().sourceDir = new File(app.getCacheDir(), "unsigned.apk").getPath();
        app.getSharedPreferences("v2_sign_space", 0).edit()
                .putString("channel_info", "{\"channel\":\"1\",\"extraInfo\":{\"tencentAd\":\"true\",\"toutiao\":\"false\"}}")
                .commit();

        PluginManager manager = new PluginManager(new InvocationManager());
        manager.registerPluginsIfNeed(app);

        Map<String, Boolean> registered = new TreeMap<>();
        for (PluginConfig config : manager.getPluginConfigs()) {
            registered.put(config.getName(), config.isRegistered());
        }
        // gdt is on through tencentAd true, toutiao stays off through false, and reyun is
        // registered with neither key.
        assertEquals(Map.of("gdt", true, "reyun", true, "toutiao", false), registered);
    }

    @Test
    public void aSecondRegisterPassLeavesEachSwitchedOnPluginSubscribedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        PluginManager manager = new PluginManager(new InvocationManager());
        manager.registerPluginsIfNeed(app);
        // The second pass must not subscribe the plugins again.
        manager.registerPluginsIfNeed(app);

        GDTManager2.logActionInit(app, "set-1", "secret-1", "1");
        manager.getInvocationManager().invoke(new OnResumeEvent(Robolectric.buildActivity(Activity.class).get()));
        // One resume yields one GDT action; a second subscription would record two.
        assertEquals(1, GDTAction.getRecordedActions().size());
    }
}
