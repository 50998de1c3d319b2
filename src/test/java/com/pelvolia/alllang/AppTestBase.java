package com.pelvolia.alllang;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.pelvolia.alllang.database.DBPelvolia;
import com.pelvolia.alllang.new_layout_controller.MainActivity_New;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Shared set-up: a fresh DBPelvolia for each test's own storage, database tasks run where they
 * are started (their results still arrive through the main looper), and the dictionary placed
 * where SplashScreen downloads it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetApp() throws Exception {
        Field instance = DBPelvolia.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected static File dictionaryFile() {
        return new File(Environment.getExternalStorageDirectory(), "almaanyalllang");
    }

    protected static void installDictionary() throws Exception {
        Files.copy(Paths.get(System.getProperty("storage.dir"), "fastDictionary.sqlite"), dictionaryFile().toPath(),
                StandardCopyOption.REPLACE_EXISTING);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * MainActivity_New started as SplashScreen starts it, with the dictionary in place.
     */
    protected static MainActivity_New startMain(Intent intent) throws Exception {
        if (!dictionaryFile().exists()) {
            installDictionary();
        }
        MainActivity_New activity = Robolectric.buildActivity(MainActivity_New.class, intent).setup().get();
        idle();
        return activity;
    }
}
