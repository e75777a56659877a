/*
 * Hands a fired alarm to AlarmService with its alarm_id, or null if the broadcast has none;
 * starting it as a foreground service obliges the service to call startForeground soon, as
 * onStartCommand does.
 */
package com.lanmenia.AlarmManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

// Receives the alarm's broadcast and starts AlarmService for its alarm_id
public class AlarmReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    Intent serviceIntent = new Intent(context, AlarmService.class);
    serviceIntent.putExtra("alarm_id", intent.getStringExtra("alarm_id"));
    ContextCompat.startForegroundService(context, serviceIntent);
  }
}
