/*
 * Launches SplashScreen in three states of the dictionary file: missing, already installed, and a
 * download that fails. In each case the test checks the file on disk, the activity the splash
 * starts next and any error dialog. The storage.dir system property decides where the download
 * goes.
 */
package com.pelvolia.alllang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelvolia.alllang.activity.SplashScreen;
import com.pelvolia.alllang.new_layout_controller.MainActivity_New;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * SplashScreen downloads the dictionary when it is absent, waits when it is present, and
 * reports a failed download.
 */
public class LaunchTest extends AppTestBase {

    @Test
    public void absentDictionaryIsDownloadedThenMainScreenOpens() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // idle() lets the download run to its end before anything is checked.
        idle();
        assertTrue(dictionaryFile().length() > 0);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity_New.class.getName(), next.getComponent().getClassName());
        // The splash starts MainActivity_New and finishes, so back does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void presentDictionaryOpensMainScreenAfterThreeSeconds() throws Exception {
        installDictionary();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        // The delay before the main screen runs on real time, so the test polls every 100 ms for
        // up to 10 s instead of idling the looper.
        long deadline = System.currentTimeMillis() + 10000;
        while (shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        assertEquals(MainActivity_New.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Once the wait is over, Constants.DataBase_url holds the absolute path of the installed
        // file.
        assertEquals(dictionaryFile().getAbsolutePath(), Constants.DataBase_url);
    }

    @Test
    public void failedDownloadShowsErrorAndLeavesNoFile() {
        String dir = System.getProperty("storage.dir");
        // Pointing storage.dir into a subdirectory that does not exist makes the download fail.
        System.setProperty("storage.dir", dir + "/missing");
        try {
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            idle();
            SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Oops...", dialog.getTitleText());
            assertTrue(dialog.isShowing());
            // The storage replacement creates the file before it fails, like a broken download.
            assertFalse(dictionaryFile().exists());
            assertEquals(null, shadowOf(splash).getNextStartedActivity());
        } finally {
            // Restored in finally so later tests see the original directory even if an assertion
            // fails.
            System.setProperty("storage.dir", dir);
        }
    }
}
