/*
 * Each start command makes sure the high-importance alarm channel exists on Android 8 and later,
 * where channels exist, and then calls startForeground with an alarm-category notification on that
 * channel. Only after that does it launch AlarmDetailsActivity for the same alarm_id, returning
 * START_NOT_STICKY so a killed service is not recreated.
 */
package com.lanmenia.AlarmManager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.lanmenia.R;

// Runs in the foreground while an alarm rings and opens its alarm screen; dismissAlarm stops it
public class AlarmService extends Service {
  private static final String CHANNEL_ID = "alarm_channel";
  /**
   * Every alarm uses this one ID, so a second alarm's start replaces the notification of one
   * already ringing rather than adding another.
   */
  private static final int NOTIFICATION_ID = 1;

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    String alarmId = intent.getStringExtra("alarm_id");

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel channel = new NotificationChannel(
        CHANNEL_ID, "Alarms", NotificationManager.IMPORTANCE_HIGH
      );
      getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }
    startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
      .setSmallIcon(R.mipmap.ic_alarm)
      .setContentTitle(getString(R.string.app_name))
      .setCategory(NotificationCompat.CATEGORY_ALARM)
      .setPriority(NotificationCompat.PRIORITY_MAX)
      .build());

    Intent screenIntent = new Intent(this, AlarmDetailsActivity.class);
    screenIntent.putExtra("alarm_id", alarmId);
    // A service has no task of its own, so an activity started from it needs
    // FLAG_ACTIVITY_NEW_TASK.
    screenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(screenIntent);
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
