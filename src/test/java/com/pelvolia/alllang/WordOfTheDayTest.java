/*
 * Tests the word-of-the-day cycle and the older MainActivity host using Robolectric shadows.
 * assertAlarmTomorrowAtThree is the shared check: it reads the next alarm from the shadow
 * AlarmManager and verifies its time and its receiver. The receiver tests call
 * NotificationReciver.onReceive directly instead of waiting for the alarm. They then check the
 * posted notification, the rescheduled alarm, and that a tap opens MainActivity_New with the word
 * already searched.
 */
package com.pelvolia.alllang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.pelvolia.alllang.new_layout_controller.FragmentMain;
import com.pelvolia.alllang.new_layout_controller.MainActivity;
import com.pelvolia.alllang.new_layout_controller.MainActivity_New;
import com.pelvolia.alllang.new_layout_controller.Tab2Fragment;
import com.pelvolia.alllang.new_layout_controller.Tab4Fragment;
import com.pelvolia.alllang.new_layout_controller.Tab5Fragment;
import com.pelvolia.alllang.notification.NotificationReciver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Calendar;

/**
 * The word of the day, and the older host MainActivity.
 */
public class WordOfTheDayTest extends AppTestBase {

    /**
     * The next alarm goes off tomorrow at 15:00 and is delivered to NotificationReciver.
     */
    private static void assertAlarmTomorrowAtThree(Context context) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // When no alarm was set this is null, and the test fails with a NullPointerException on
        // the next line.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Only the day of the year is compared, not the year; a run on day 100 expects day 101.
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(15, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // The saved intent is resolved against the manifest's receivers, so the check passes
        // whether the intent names the class or only an action; get(0) needs at least one match.
        assertEquals(NotificationReciver.class.getName(),
                context.getPackageManager().queryBroadcastReceivers(fired, 0).get(0).activityInfo.name);
    }

    @Test
    public void mainScreenSchedulesTheFirstAlarm() throws Exception {
        MainActivity_New activity = startMain(new Intent());
        assertAlarmTomorrowAtThree(activity);
    }

    @Test
    public void receiverPostsAWordWhoseTapSearchesIt() throws Exception {
        installDictionary();
        Context context = RuntimeEnvironment.getApplication();
        // The receiver is called directly, so no alarm has to fire first.
        new NotificationReciver().onReceive(context, new Intent("com.pelvolia.aren.DISPLAY_NOTIFICATION"));

        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        String text = notification.extras.getString(Notification.EXTRA_TEXT);
        assertTrue(text, text.startsWith("كلمة اليوم: "));
        String word = text.substring("كلمة اليوم: ".length());
        // Any of the six words is accepted, so the test does not depend on which one was picked.
        assertTrue(word, Arrays.asList("كتاب", "كاتب", "مكتبة", "معلم", "قلم", "علم").contains(word));
        assertAlarmTomorrowAtThree(context);

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity_New.class.getName(), tap.getComponent().getClassName());
        // The tap intent is passed on unchanged, so whatever extras the receiver put in it reach
        // the activity.
        MainActivity_New activity = startMain(tap);
        assertEquals(word, ((TextView) view(activity, R.id.search_key)).getText().toString());
        assertTrue(results(activity).get(0).contains(word));
    }

    @Test
    public void receiverWithoutTheDictionaryStillSchedulesTheNextDay() {
        Context context = RuntimeEnvironment.getApplication();
        // installDictionary is not called here, and only the rescheduling is asserted, not the
        // notification.
        new NotificationReciver().onReceive(context, new Intent("com.pelvolia.aren.DISPLAY_NOTIFICATION"));
        assertAlarmTomorrowAtThree(context);
    }

    @Test
    public void olderHostOpensItsTabs() throws Exception {
        installDictionary();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets queued main-thread work, such as fragment commits, run before the container is
        // inspected.
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_replace) instanceof FragmentMain);
        int[] tabs = {R.id.tab2_linear, R.id.tab4_linear, R.id.tab5_linear};
        // The two arrays pair by index, so clicking tabs[i] must show screens[i].
        Class<?>[] screens = {Tab2Fragment.class, Tab4Fragment.class, Tab5Fragment.class};
        for (int i = 0; i < tabs.length; i++) {
            view(activity, tabs[i]).performClick();
            idle();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_replace);
            assertEquals(screens[i], shown.getClass());
            // isShown also requires every ancestor to be visible, so a fragment that is attached
            // but hidden fails.
            assertTrue(shown.getView().isShown());
        }
    }
}
