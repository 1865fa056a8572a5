package com.garvobex.onesdk.oneplugin.bus.plugin;

import android.app.Application;
import android.os.Bundle;

import com.garvobex.onesdk.oneplugin.bus.invocation.InvocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putBoolean("tencentAdDebug", false);
        meta.putBoolean("isOpenToutiaoDebug", false);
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
        assertEquals(Map.of("gdt", true, "reyun", true, "toutiao", false), registered);
    }
}
