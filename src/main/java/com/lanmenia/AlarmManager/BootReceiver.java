/*
 * After boot, reads every alarm id the AlarmPreferenceManager store holds and schedules each again
 * through AlarmManagerModule.setRestoredAlarmStatic. It passes the saved config itself along with
 * the type, hour and minute pulled from it.
 */
package com.lanmenia.AlarmManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.WritableMap;

// Android drops every alarm on restart: schedule each saved alarm again after boot
public class BootReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    // Any other action reaching this receiver is ignored.
    if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) return;

    AlarmPreferenceManager prefsManager = AlarmPreferenceManager.getInstance(context);
    for (String alarmId : prefsManager.getAllAlarmIds()) {
      WritableMap config = prefsManager.getAlarm(alarmId);
      if (config == null) continue;

      // Missing keys fall back to a daily alarm at 08:00, e.g. a config with only a type rings at
      // 8:00; an id whose config reads back null is skipped.
      String type = config.hasKey("type") ? config.getString("type") : "daily";
      int hour = config.hasKey("hour") ? config.getInt("hour") : 8;
      int minute = config.hasKey("minute") ? config.getInt("minute") : 0;
      AlarmManagerModule.setRestoredAlarmStatic(context, alarmId, type, config, hour, minute);
    }
  }
}
