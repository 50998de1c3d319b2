/*
 * Broadcast receiver that posts a daily word notification and schedules the next one. onReceive
 * reads the word from the database, posts a notification that opens MainActivity_New with the word
 * as the extra "word", then sets an alarm for the next day. These steps run in that order inside
 * one try block, so an exception from an earlier step skips the later ones. If the word read or
 * the notification throws, no next alarm is set on that run. The hour and minute fields fix the
 * time of day that setNextNoti uses.
 */
package com.pelvolia.alllang.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.pelvolia.alllang.R;
import com.pelvolia.alllang.database.DBPelvolia;
import com.pelvolia.alllang.new_layout_controller.MainActivity_New;

import java.util.Calendar;

public class NotificationReciver extends BroadcastReceiver {
    private NotificationManager mNotificationManager;
    Context context;
    final int HOUR_OF_DAY = 15;
    final int MINUTE = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        String dayWord = null;
        try {
            dayWord = DBPelvolia.getInstance(context).getDailyWord();
            sendNotification(dayWord);
            setNextNoti(context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendNotification(String msg) {
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, MainActivity_New.class);
        intent.putExtra("word", msg);
        // With request code 0 and FLAG_UPDATE_CURRENT, an earlier pending intent is reused and its
        // "word" extra is replaced by the new one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String messageBody = "كلمة اليوم" + ": " + msg;

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context)
                .setSmallIcon(R.drawable.app_icon_new)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(messageBody)).setContentText(messageBody)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon_new))
                .setAutoCancel(true);

        mBuilder.setContentIntent(contentIntent);
        Notification notification = mBuilder.build();

        // Adds the system default sound and vibration to whatever defaults the builder set.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        // The fixed id 1 means a new word replaces the earlier notification instead of stacking
        // beside it.
        mNotificationManager.notify(1, notification);
    }

    public void setNextNoti(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent("com.pelvolia.aren.DISPLAY_NOTIFICATION");
        notificationIntent.addCategory("com.pelvolia.aren.category.DEFAULT");
        // Request code 100 and FLAG_UPDATE_CURRENT give the same pending intent on every call, so
        // setting the alarm replaces any earlier one with this intent.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 100, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // next day at the fixed notification time
        Calendar cal = Calendar.getInstance();
        // Only hour and minute are set; seconds and milliseconds are kept from now, so a receive
        // at 15:00:07 schedules 15:00:07 the next day.
        cal.add(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, HOUR_OF_DAY);
        cal.set(Calendar.MINUTE, MINUTE);
        Log.d("dd", cal.toString());

        // RTC_WAKEUP fires at wall-clock time and wakes the device if it is asleep.
        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), broadcast);

    }
}
