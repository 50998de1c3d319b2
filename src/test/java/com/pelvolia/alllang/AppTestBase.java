/*
 * Base for the app's Robolectric tests. Before each test it clears the DBPelvolia singleton and
 * makes AsyncTask bodies run inline; the helpers then copy the dictionary into external storage,
 * start MainActivity_New, drive it through searches, drawer taps and row swipes, and read back
 * what the screen shows. Anything posted to the main looper, such as onPostExecute, only runs when
 * idle is called, so each helper that acts on the screen ends with idle.
 */
package com.pelvolia.alllang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
import java.util.ArrayList;
import java.util.List;

/**
 * Shared set-up: a fresh DBPelvolia for each test's own storage, database tasks run where they
 * are started (their results still arrive through the main looper), and the dictionary placed
 * where SplashScreen downloads it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetApp() throws Exception {
        // Clears the singleton by reflection so this test's DBPelvolia is built again against the
        // current test's storage instead of an earlier test's.
        Field instance = DBPelvolia.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Task bodies run on the calling thread as soon as they are executed, while onPostExecute
        // is still posted to the main looper and waits for idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected static File dictionaryFile() {
        return new File(Environment.getExternalStorageDirectory(), "almaanyalllang");
    }

    protected static void installDictionary() throws Exception {
        // Reads fastDictionary.sqlite from the directory named by the storage.dir system property;
        // without that property Paths.get gets null and throws NullPointerException.
        Files.copy(Paths.get(System.getProperty("storage.dir"), "fastDictionary.sqlite"), dictionaryFile().toPath(),
                StandardCopyOption.REPLACE_EXISTING);
    }

    protected static void idle() {
        // Runs every task queued on the main looper, including task results posted by
        // onPostExecute.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends View> T view(Activity activity, int id) {
        // The cast to T is unchecked: asking for the wrong view type fails with ClassCastException
        // at the caller.
        return activity.findViewById(id);
    }

    /**
     * Types the word into the home screen's box and presses the keyboard's search key.
     */
    protected static void search(Activity activity, String word) {
        AutoCompleteTextView box = view(activity, R.id.text_Search);
        box.setText(word);
        // Passes the search action straight to the box, then idles so the search task's result
        // reaches the screen.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /**
     * The texts of a result area's rows, each "number word | meaning".
     */
    protected static List<String> results(Activity activity) {
        LinearLayout results = view(activity, R.id.linearResults);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < results.getChildCount(); i++) {
            TextView word = results.getChildAt(i).findViewById(R.id.textItem_word);
            // Children without a textItem_word view are not result rows and are skipped.
            if (word != null) {
                TextView no = results.getChildAt(i).findViewById(R.id.textItem_no);
                TextView meaning = results.getChildAt(i).findViewById(R.id.textItem_meaning);
                // Whitespace runs in the meaning, line breaks included, are collapsed to one
                // space, so "a \n  b " reads "a b".
                rows.add(no.getText() + " " + word.getText() + " | " + meaning.getText().toString().replaceAll("\\s+", " ").trim());
            }
        }
        return rows;
    }

    /**
     * The related-word chips under the results.
     */
    protected static List<String> relatedWords(Activity activity) {
        LinearLayout related = view(activity, R.id.linearRelatedWords);
        List<String> words = new ArrayList<>();
        // A screen without this area gives an empty list rather than failing.
        for (int i = 0; related != null && i < related.getChildCount(); i++) {
            words.add(((TextView) related.getChildAt(i)).getText().toString());
        }
        return words;
    }

    /**
     * Opens the drawer row at position, as a tap on it does.
     */
    protected static void openDrawerRow(Activity activity, int position) {
        ((ListView) view(activity, R.id.listview)).performItemClick(null, position, position);
        idle();
    }

    /**
     * Swipes the list's row at position to the right, as the screens set their lists, and taps the
     * first item of the menu that shows.
     */
    protected static void swipeAndTapMenu(ListView list, int position) {
        // The row is picked among on-screen children; the FrameLayout's child 0 is the menu.
        ViewGroup row = (ViewGroup) list.getChildAt(position - list.getFirstVisiblePosition());
        float x = row.getWidth() / 4f, y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // Example: a 400 px row goes down at 100 and moves to 300, a 200 px drag; with a 150 px
        // menu the row is held at 150, past half of 150 when it is let go, so the menu stays fully
        // open.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x + row.getWidth() / 2f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x + row.getWidth() / 2f, y, 0));
        View menu = row.getChildAt(0);
        assertEquals(View.VISIBLE, menu.getVisibility());
        ((ViewGroup) menu).getChildAt(0).performClick();
        idle();
    }

    /**
     * The address of the browser that the activity opened last.
     */
    protected static String nextBrowsedUrl(Activity activity) {
        // getNextStartedActivity returns null when nothing was started, which makes the getAction
        // call throw.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /**
     * MainActivity_New started as SplashScreen starts it, with the dictionary in place.
     */
    protected static MainActivity_New startMain(Intent intent) throws Exception {
        // Copied only when missing, so a dictionary a test placed itself is kept.
        if (!dictionaryFile().exists()) {
            installDictionary();
        }
        // setup takes the activity through create, start and resume, so its views exist before the
        // test looks at them.
        MainActivity_New activity = Robolectric.buildActivity(MainActivity_New.class, intent).setup().get();
        // Lets work posted during start-up, such as task results, run before the test continues.
        idle();
        return activity;
    }
}
