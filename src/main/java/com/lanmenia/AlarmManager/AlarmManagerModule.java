/*
 * Exposes alarm scheduling to React Native JavaScript. Each alarm id maps to broadcast
 * PendingIntents aimed at AlarmReceiver, which are scheduled as exact wake-up alarms through the
 * system AlarmManager, while the alarm's config is saved in AlarmPreferenceManager under the same
 * id. Daily alarms use the id's hashCode as request code, weekly alarms use one PendingIntent per
 * weekday keyed by the id plus "_" plus the day, and snoozes use "snooze_" plus the id, so the
 * cancel paths rebuild those same codes to find them. Permission requests open system settings
 * screens and park their promise in a field until onActivityResult answers it. Static methods
 * repeat the scheduling for callers that have only a plain Context.
 */
package com.lanmenia.AlarmManager;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.util.Calendar;
import java.util.List;

public class AlarmManagerModule extends ReactContextBaseJavaModule implements ActivityEventListener {
  private static final String TAG = "AlarmManagerModule";
  private final ReactApplicationContext reactContext;
  /**
   * Promise of the overlay request waiting on the settings screen; set just before the screen
   * opens and cleared once onActivityResult resolves it.
   */
  private Promise overlayPromise;
  /**
   * Same role as overlayPromise, for the exact-alarm settings screen.
   */
  private Promise exactAlarmPromise;
  /**
   * These request codes let onActivityResult tell the two settings screens apart; results with any
   * other code are ignored.
   */
  private static final int REQUEST_OVERLAY_PERMISSION = 1001;
  private static final int REQUEST_EXACT_ALARM_PERMISSION = 1002;

  public AlarmManagerModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
    // Without this registration onActivityResult would never run and the permission promises would
    // never settle.
    reactContext.addActivityEventListener(this);
  }

  @Override
  public String getName() {
    return "AlarmManagerModule";
  }

  // Helper: get AlarmManager
  private AlarmManager getAlarmManager() {
    return (AlarmManager) reactContext.getSystemService(Context.ALARM_SERVICE);
  }

  // Helper: build PendingIntent with unique alarmId
  private PendingIntent buildPendingIntent(String alarmId) {
    Intent intent = new Intent(reactContext, AlarmReceiver.class);
    intent.putExtra("alarm_id", alarmId);
    // The request code is alarmId.hashCode(), so scheduling the same id again yields the same
    // PendingIntent and FLAG_UPDATE_CURRENT refreshes its extras, replacing the earlier alarm
    // instead of adding one; from Android 12 on one of FLAG_IMMUTABLE or FLAG_MUTABLE must be
    // given.
    return PendingIntent.getBroadcast(
      reactContext,
      alarmId.hashCode(),
      intent,
      PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
    );
  }

  @ReactMethod
  public void checkOverlayPermission(Promise promise) {
    // Resolves with the current grant state without opening any screen.
    promise.resolve(Settings.canDrawOverlays(reactContext));
  }

  @ReactMethod
  public void requestOverlayPermission(Promise promise) {
    Activity activity = reactContext.getCurrentActivity();
    if (activity == null) {
      promise.reject("NO_ACTIVITY", "Activity not available");
      return;
    }

    // If the permission is already granted this resolves true at once; otherwise the promise waits
    // for the user to come back from the per-package overlay settings screen.
    if (!Settings.canDrawOverlays(activity)) {
      overlayPromise = promise;
      Intent intent = new Intent(
          Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
          Uri.parse("package:" + activity.getPackageName())
      );
      activity.startActivityForResult(intent, REQUEST_OVERLAY_PERMISSION);
    } else {
      promise.resolve(true);
    }
  }

  @ReactMethod
  public void requestExactAlarmPermission(Promise promise) {
    // Before Android 12 exact alarms need no user grant, so this resolves true without showing a
    // screen.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
      promise.resolve(true);
      return;
    }

    AlarmManager alarmManager = getAlarmManager();
    if (!alarmManager.canScheduleExactAlarms()) {
      exactAlarmPromise = promise;
      Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
      reactContext.getCurrentActivity().startActivityForResult(intent, REQUEST_EXACT_ALARM_PERMISSION);
    } else {
      promise.resolve(true);
    }
  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    // The resultCode is not consulted: each branch re-queries the real permission state and clears
    // its promise, so it resolves only once.
    if (requestCode == REQUEST_OVERLAY_PERMISSION) {
      if (overlayPromise != null) {
        overlayPromise.resolve(Settings.canDrawOverlays(activity));
        overlayPromise = null;
      }
    }

    if (requestCode == REQUEST_EXACT_ALARM_PERMISSION && exactAlarmPromise != null) {
      // The version check guards canScheduleExactAlarms, which exists only from Android 12 on.
      boolean granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
          ((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms();
      exactAlarmPromise.resolve(granted);
      exactAlarmPromise = null;
    }
  }
  @Override
  public void onNewIntent(Intent intent) {

  }

  // Set a daily alarm
  @ReactMethod
  public void setDailyAlarm(String alarmId, int hour, int minute, ReadableMap config, Promise promise) {
    try {
      // Starts from now and overwrites hour, minute and second, keeping today's date; milliseconds
      // are left as they were.
      Calendar calendar = Calendar.getInstance();
      calendar.set(Calendar.HOUR_OF_DAY, hour);
      calendar.set(Calendar.MINUTE, minute);
      calendar.set(Calendar.SECOND, 0);
      // A time at or before now moves to tomorrow: at 09:30, a request for 08:00 fires tomorrow at
      // 08:00, while one for 10:00 fires today.
      if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
        calendar.add(Calendar.DAY_OF_YEAR, 1);
      }

      PendingIntent pendingIntent = buildPendingIntent(alarmId);
      AlarmManager alarmManager = getAlarmManager();
        // This is a one-shot exact alarm that may fire in Doze and does not repeat by itself;
        // within this class, rescheduleNextOccurrence and setRestoredAlarmStatic are what schedule
        // later days.
        alarmManager.setExactAndAllowWhileIdle(
          AlarmManager.RTC_WAKEUP,
          calendar.getTimeInMillis(),
          pendingIntent
        );

      // The config is saved only after scheduling succeeds, so an exception above leaves no saved
      // entry.
      AlarmPreferenceManager.getInstance(reactContext).saveAlarm(alarmId, config);
      promise.resolve(true);
    } catch (Exception e) {
      Log.e(TAG, "setDailyAlarm", e);
      promise.reject("ERROR_SET_DAILY", e);
    }
  }

  // Set a weekly alarm
  @ReactMethod
  public void setWeeklyAlarm(String alarmId, ReadableArray days, int hour, int minute, ReadableMap config, Promise promise) {
    try {
      for (int i = 0; i < days.size(); i++) {
        // Values are Calendar.DAY_OF_WEEK numbers, 1 for Sunday through 7 for Saturday, the same
        // range the cancel loops walk.
        int dayOfWeek = days.getInt(i);

        // Separate request code per day so the PendingIntents don't collide
        String dayAlarmId = alarmId + "_" + dayOfWeek;

        Calendar calendar = Calendar.getInstance();
        // Setting DAY_OF_WEEK moves to that weekday within the current calendar week, which can
        // already be past. Example: on a Wednesday, asking for Monday (2) lands on this week's
        // Monday, so the check below moves it to next Monday.
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);

        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
          calendar.add(Calendar.WEEK_OF_YEAR, 1);
        }

        Intent intent = new Intent(reactContext, AlarmReceiver.class);
        intent.putExtra("alarm_id", alarmId); // keep the original ID
        intent.putExtra("weekly_day", dayOfWeek); // which weekday this alarm is for
        // The request code comes from the per-day id while the alarm_id extra stays the base id,
        // so each weekday has its own PendingIntent but the receiver still sees the base id.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
          reactContext, dayAlarmId.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );

        AlarmManager alarmManager = getAlarmManager();
        alarmManager.setExactAndAllowWhileIdle(
          AlarmManager.RTC_WAKEUP,
          calendar.getTimeInMillis(),
          pendingIntent
        );
      }

      // A single config entry covers all of the weekdays and is stored under the base id.
      AlarmPreferenceManager.getInstance(reactContext).saveAlarm(alarmId, config);
      promise.resolve(true);
    } catch (Exception e) {
      Log.e(TAG, "setWeeklyAlarm", e);
      promise.reject("ERROR_SET_WEEKLY", e);
    }
  }

  // Cancel an alarm (the PendingIntents must match the ones used when scheduling)
  @ReactMethod
  public void cancelAlarmById(String alarmId, Promise promise) {
    try {
      // Uses the same request code and component as the daily schedule, so this cancels that
      // alarm; cancelling the PendingIntent itself also drops the token.
      PendingIntent pendingIntent = buildPendingIntent(alarmId);
      AlarmManager alarmManager = getAlarmManager();

      alarmManager.cancel(pendingIntent);
      pendingIntent.cancel();

      // Intents that differ only in extras still match, so a bare Intent with the per-day request
      // code finds each weekly PendingIntent; FLAG_NO_CREATE returns null for days that were never
      // scheduled instead of creating one.
      for (int i = 1; i <= 7; i++) {
        String dayAlarmId = alarmId + "_" + i;
        Intent intent = new Intent(reactContext, AlarmReceiver.class);
        PendingIntent dayIntent = PendingIntent.getBroadcast(
          reactContext, dayAlarmId.hashCode(), intent,
          PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE
        );
        if (dayIntent != null) {
          alarmManager.cancel(dayIntent);
          dayIntent.cancel();
        }
      }

      // The saved config is deleted last, after every system alarm for the id is gone.
      AlarmPreferenceManager.getInstance(reactContext).deleteAlarm(alarmId);
      promise.resolve(true);
    } catch (Exception e) {
      Log.e(TAG, "cancelAlarmById", e);
      promise.reject("ERROR_CANCEL", e);
    }
  }

  // Cancel the alarm for today
  @ReactMethod
  public void cancelAlarmForToday(String alarmId, Promise promise) {
    // Removes every pending daily and weekly occurrence for the id, then schedules the next one
    // from the saved config, so today's ring is skipped while the series continues; a failure in
    // rescheduleNextOccurrence arrives as a RuntimeException and lands in the catch below.
    try {
      // Cancel the main alarm
      Intent mainIntent = new Intent(reactContext, AlarmReceiver.class);
      // Because of FLAG_NO_CREATE, a daily alarm that was never scheduled yields null and is
      // skipped.
      PendingIntent mainPI = PendingIntent.getBroadcast(
        reactContext,
        alarmId.hashCode(),
        mainIntent,
        PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE
      );
      if (mainPI != null) {
        getAlarmManager().cancel(mainPI);
        mainPI.cancel();
      }

      // Cancel all weekly alarms
      for (int i = 1; i <= 7; i++) {
        String weeklyId = alarmId + "_" + i;
        Intent weeklyIntent = new Intent(reactContext, AlarmReceiver.class);
        PendingIntent weeklyPI = PendingIntent.getBroadcast(
          reactContext,
          weeklyId.hashCode(),
          weeklyIntent,
          PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE
        );
        if (weeklyPI != null) {
          getAlarmManager().cancel(weeklyPI);
          weeklyPI.cancel();
        }
      }

      // Reschedule the next occurrence
      rescheduleNextOccurrence(alarmId);

      promise.resolve(true);
    } catch (Exception e) {
      Log.e(TAG, "cancelAlarmForToday", e);
      promise.reject("ERROR_CANCEL_TODAY", e);
    }
  }

  // Dismiss alarm
  @ReactMethod
  public void dismissAlarm(String alarmId, Promise promise) {
    try {
      // Sends an implicit broadcast carrying only the action and alarm_id, then stops AlarmService
      // whatever the alarmId is.
      Intent dismissIntent = new Intent(AlarmDetailsActivity.ACTION_DISMISS_ALARM);
      dismissIntent.putExtra("alarm_id", alarmId);
      reactContext.sendBroadcast(dismissIntent);

      // Also stop AlarmService
      Intent stopServiceIntent = new Intent(reactContext, AlarmService.class);
      reactContext.stopService(stopServiceIntent);

      promise.resolve(true);
    } catch (Exception e) {
      promise.reject("ERROR_DISMISS", e);
    }
  }

  // Snooze alarm (called from JS)
  @ReactMethod
  public void snooze(String alarmId, int minutes, Promise promise) {
    try {
      // The 60000L literal forces long arithmetic so large minute counts do not overflow an int;
      // 10 minutes gives now plus 600000 ms.
      long triggerTime = System.currentTimeMillis() + minutes * 60000L;

      Intent intent = new Intent(reactContext, AlarmReceiver.class);
      intent.putExtra("alarm_id", alarmId);
      intent.putExtra("from_snooze", true);

      // separate request code so the snooze doesn't replace the original alarm's PendingIntent
      PendingIntent pendingIntent = PendingIntent.getBroadcast(
        reactContext,
        ("snooze_" + alarmId).hashCode(),
        intent,
        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
      );

      AlarmManager alarmManager = getAlarmManager();
        // Snoozing the same id again reuses the request code, and FLAG_UPDATE_CURRENT then
        // replaces the pending snooze rather than stacking a second one.
        alarmManager.setExactAndAllowWhileIdle(
          AlarmManager.RTC_WAKEUP,
          triggerTime,
          pendingIntent
        );

      promise.resolve(true);
    } catch (Exception e) {
      Log.e(TAG, "snooze", e);
      promise.reject("ERROR_SNOOZE", e);
    }
  }

  // Static snooze, usable without a React context
  public static void snoozeStatic(Context context, String alarmId, int minutes) {
    // Same scheduling as snooze, but errors are only logged because there is no promise to reject.
    try {
      long triggerTime = System.currentTimeMillis() + minutes * 60000L;

      Intent intent = new Intent(context, AlarmReceiver.class);
      intent.putExtra("alarm_id", alarmId);
      intent.putExtra("from_snooze", true);

      PendingIntent pendingIntent = PendingIntent.getBroadcast(
        context,
        ("snooze_" + alarmId).hashCode(),
        intent,
        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
      );

      AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      if (alarmManager != null) {
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
      }

      Log.d(TAG, "Static snooze scheduled for " + minutes + " minutes");
    } catch (Exception e) {
      Log.e(TAG, "snoozeStatic failed", e);
    }
  }

  // Reschedule next occurrence
  private void rescheduleNextOccurrence(String alarmId) {
    try {
      AlarmPreferenceManager prefsManager = AlarmPreferenceManager.getInstance(reactContext);
      // Returns null when nothing is saved for the id or its JSON fails to parse; in either case
      // nothing is rescheduled.
      WritableMap config = prefsManager.getAlarm(alarmId);

      if (config == null) return;

      // A missing type counts as daily, and a missing hour or minute falls back to 08:00.
      String type = config.hasKey("type") ? config.getString("type") : "daily";
      AlarmManager alarmManager = getAlarmManager();

      if ("daily".equals(type)) {
        int hour = config.hasKey("hour") ? config.getInt("hour") : 8;
        int minute = config.hasKey("minute") ? config.getInt("minute") : 0;

        Calendar nextAlarm = Calendar.getInstance();
        // Adding a day before setting the time always gives tomorrow, even if today's time is
        // still ahead: called at 06:00 for a 07:00 alarm, it schedules tomorrow at 07:00.
        nextAlarm.add(Calendar.DAY_OF_YEAR, 1);
        nextAlarm.set(Calendar.HOUR_OF_DAY, hour);
        nextAlarm.set(Calendar.MINUTE, minute);
        nextAlarm.set(Calendar.SECOND, 0);

        // Reuses the daily request code, which replaces any daily PendingIntent for this id.
        PendingIntent pendingIntent = buildPendingIntent(alarmId);
          alarmManager.setExactAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            nextAlarm.getTimeInMillis(),
            pendingIntent
          );

      } else if ("weekly".equals(type) && config.hasKey("days_of_week")) {
        ReadableArray days = config.getArray("days_of_week");
        int hour = config.hasKey("hour") ? config.getInt("hour") : 8;
        int minute = config.hasKey("minute") ? config.getInt("minute") : 0;
        long currentTime = System.currentTimeMillis();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        for (int i = 0; i < days.size(); i++) {
          int dayOfWeek = days.getInt(i);
          String dayAlarmId = alarmId + "_" + dayOfWeek;

          Calendar nextAlarm = Calendar.getInstance();
          nextAlarm.set(Calendar.DAY_OF_WEEK, dayOfWeek);
          nextAlarm.set(Calendar.HOUR_OF_DAY, hour);
          nextAlarm.set(Calendar.MINUTE, minute);
          nextAlarm.set(Calendar.SECOND, 0);

          // Today's weekday always moves a week ahead, even when its time is still to come, so the
          // skipped alarm next rings in seven days; other days follow the usual past-time rule.
          if (nextAlarm.getTimeInMillis() <= currentTime || dayOfWeek == today) {
            nextAlarm.add(Calendar.WEEK_OF_YEAR, 1);
          }

          Intent intent = new Intent(reactContext, AlarmReceiver.class);
          intent.putExtra("alarm_id", alarmId); // keep the original ID
          intent.putExtra("weekly_day", dayOfWeek);
          PendingIntent pendingIntent = PendingIntent.getBroadcast(
            reactContext, dayAlarmId.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
          );

            alarmManager.setExactAndAllowWhileIdle(
              AlarmManager.RTC_WAKEUP,
              nextAlarm.getTimeInMillis(),
              pendingIntent
            );
        }
      }
      Log.d("rescheduleNextOccurrence", "Success to rescheduleNextOccurrence alarm "+ alarmId);
    } catch (Exception e) {
      Log.e(TAG, "rescheduleNextOccurrence", e);
      // Rethrown so that the catch in cancelAlarmForToday rejects the promise instead of resolving
      // it.
      throw new RuntimeException(e);
    }
  }

  // Restore a saved alarm
  public static void setRestoredAlarmStatic(Context context, String alarmId, String type, WritableMap config, int hour, int minute) {
    // Re-arms a saved alarm from a plain Context. Unlike rescheduleNextOccurrence, a time still
    // ahead today is kept, and config is read only for the weekly day list.
    try {
      AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

      if ("daily".equals(type)) {
        Calendar nextAlarm = Calendar.getInstance();
        nextAlarm.set(Calendar.HOUR_OF_DAY, hour);
        nextAlarm.set(Calendar.MINUTE, minute);
        nextAlarm.set(Calendar.SECOND, 0);

        if (nextAlarm.getTimeInMillis() <= System.currentTimeMillis()) {
          nextAlarm.add(Calendar.DAY_OF_YEAR, 1);
        }

        // Same request code and component as buildPendingIntent, so cancelling or re-setting the
        // alarm through the module finds this PendingIntent.
        Intent intent = new Intent(context, AlarmReceiver.class).putExtra("alarm_id", alarmId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
          context, alarmId.hashCode(), intent,
          PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );
          alarmManager.setExactAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            nextAlarm.getTimeInMillis(),
            pendingIntent
          );
      } else if ("weekly".equals(type) && config.hasKey("days_of_week")) {
        ReadableArray days = config.getArray("days_of_week");

        for (int i = 0; i < days.size(); i++) {
          int dayOfWeek = days.getInt(i);
          String dayAlarmId = alarmId + "_" + dayOfWeek;

          Calendar nextAlarm = Calendar.getInstance();
          nextAlarm.set(Calendar.DAY_OF_WEEK, dayOfWeek);
          nextAlarm.set(Calendar.HOUR_OF_DAY, hour);
          nextAlarm.set(Calendar.MINUTE, minute);
          nextAlarm.set(Calendar.SECOND, 0);

          if (nextAlarm.getTimeInMillis() <= System.currentTimeMillis()) {
            nextAlarm.add(Calendar.WEEK_OF_YEAR, 1);
          }

          Intent intent = new Intent(context, AlarmReceiver.class);
          intent.putExtra("alarm_id", alarmId); // keep the original ID
          intent.putExtra("weekly_day", dayOfWeek);
          PendingIntent pendingIntent = PendingIntent.getBroadcast(
            context, dayAlarmId.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
          );

            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextAlarm.getTimeInMillis(), pendingIntent);
        }
      }
      Log.d(TAG, "Success to restore alarm "+ alarmId);
    } catch (Exception e) {
      // Failures are only logged; the caller gets no signal.
      Log.e(TAG, "Failed to restore alarm "+ alarmId, e);
    }
  }

  @ReactMethod
  public void closeAlarmScreen(String alarmId) {
    // There is no promise here, so JavaScript cannot learn whether the screen closed.
    AlarmDetailsActivity.closeFromJS(alarmId);
  }


  @ReactMethod
  public void cancelAllAlarms(Promise promise) {
    try {
      AlarmManager alarmManager = getAlarmManager();
      AlarmPreferenceManager prefsManager = AlarmPreferenceManager.getInstance(reactContext);
      // Every key in the preferences file is treated as an alarm id.
      List<String> alarmIds = prefsManager.getAllAlarmIds();

      if (alarmIds == null || alarmIds.isEmpty()) {
        promise.resolve(true);
        return;
      }

      // For each id, all three request-code families are probed: the base id, the seven per-day
      // ids and the snooze id. Saved configs are cleared only after the loop, so an exception
      // midway rejects the promise and keeps every config.
      for (String alarmId : alarmIds) {
        // Cancel the base alarm (daily or the original one)
        PendingIntent mainIntent = PendingIntent.getBroadcast(
          reactContext,
          alarmId.hashCode(),
          new Intent(reactContext, AlarmReceiver.class),
          PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE
        );
        if (mainIntent != null) {
          alarmManager.cancel(mainIntent);
          mainIntent.cancel();
        }

        // Cancel the per-day alarms (weekly)
        for (int i = 1; i <= 7; i++) {
          String dayId = alarmId + "_" + i;
          PendingIntent dayIntent = PendingIntent.getBroadcast(
            reactContext,
            dayId.hashCode(),
            new Intent(reactContext, AlarmReceiver.class),
            PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE
          );
          if (dayIntent != null) {
            alarmManager.cancel(dayIntent);
            dayIntent.cancel();
          }
        }

        // Cancel the snooze alarm (if any)
        PendingIntent snoozeIntent = PendingIntent.getBroadcast(
          reactContext,
          ("snooze_" + alarmId).hashCode(),
          new Intent(reactContext, AlarmReceiver.class),
          PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE
        );
        if (snoozeIntent != null) {
          alarmManager.cancel(snoozeIntent);
          snoozeIntent.cancel();
        }
      }

      // Remove all saved alarms
      prefsManager.clearAll();

      promise.resolve(true);
    } catch (Exception e) {
      Log.e(TAG, "cancelAllAlarms", e);
      promise.reject("ERROR_CANCEL_ALL", e);
    }
  }
}
