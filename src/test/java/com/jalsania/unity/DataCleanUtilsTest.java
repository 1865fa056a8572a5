/*
 * Gets the app past the policy screen, then writes one-byte files into the cache, external cache
 * and files directories. It calls the engine-facing DataCleanUtils methods through the driver and
 * checks that each file is gone. A database created by name and a nested custom folder are cleared
 * in the same way.
 */
package com.jalsania.unity;

import android.app.Application;
import android.os.Environment;

import com.jalsania.run.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataCleanUtilsTest {

    @Test
    public void theEngineClearsTheAppsCachesFilesAndDatabases() throws Exception {
        AppDriver driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");
        Application app = RuntimeEnvironment.getApplication();
        // The external cache directory is used on the next lines, so the shadowed storage is
        // marked mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cache = write(new File(app.getCacheDir(), "img/a.png"));
        File external = write(new File(app.getExternalCacheDir(), "b.tmp"));
        File file = write(new File(app.getFilesDir(), "save/slot1"));

        driver.call("DataCleanUtils", "cleanApplicationData", null);
        assertFalse(cache.exists());
        assertFalse(external.exists());
        assertFalse(file.exists());

        app.openOrCreateDatabase("game.db", 0, null).close();
        assertTrue(app.getDatabasePath("game.db").exists());
        driver.call("DataCleanUtils", "cleanDatabaseByName", "game.db");
        assertFalse(app.getDatabasePath("game.db").exists());

        File custom = write(new File(app.getFilesDir(), "patch/1/data.bin"));
        driver.call("DataCleanUtils", "cleanCustomCache", new File(app.getFilesDir(), "patch").getPath());
        // This checks the "patch" folder itself, two levels above data.bin, so the whole custom
        // path must be removed and not just the files in it.
        assertFalse(custom.getParentFile().getParentFile().exists());
    }

    private static File write(File file) throws Exception {
        // Parent folders are created first so nested paths such as img/a.png can be written. Each
        // file gets a single byte so it exists with content.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1});
        return file;
    }
}
