/*
 * Robolectric tests of scheduling through AlarmManagerModule. Helpers build configs and call
 * setDailyAlarm or setWeeklyAlarm as JavaScript would. assertAlarm and assertWeekly then check
 * each ScheduledAlarm that Robolectric's AlarmManager shadow recorded. Saved configs are read back
 * through AlarmPreferenceManager. setUp resets the store's static singleton so each test starts
 * from a fresh store.
 */
package com.lanmenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.lanmenia.AlarmManager.AlarmManagerModule;
import com.lanmenia.AlarmManager.AlarmPreferenceManager;
import com.lanmenia.AlarmManager.AlarmReceiver;
import com.lanmenia.Host.JsPromise;

import java.time.Duration;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulingTest {
  private final Context context = RuntimeEnvironment.getApplication();
  /**
   * Truncated to the minute, so it is at or before the real time: an alarm at this hour and minute
   * has already begun.
   */
  private final ZonedDateTime now = ZonedDateTime.now().truncatedTo(ChronoUnit.MINUTES);
  /**
   * Two minutes ahead, e.g. now 14:05 gives soon 14:07, the next occurrence of which is minutes
   * away.
   */
  private final ZonedDateTime soon = now.plusMinutes(2);
  private AlarmManagerModule module;

  @Before
  public void setUp() {
    Host.installKeyStore();
    // AlarmPreferenceManager keeps a static instance; clearing its field by reflection makes
    // getInstance build a new one for this test's application.
    ReflectionHelpers.setStaticField(AlarmPreferenceManager.class, "instance", null);
    module = Host.module();
  }

  /**
   * Builds the map the module saves: type, hour and minute from time, and days_of_week as Calendar
   * weekday numbers from Sunday 1 to Saturday 7, an empty array when no days are given.
   */
  private static WritableMap config(String type, ZonedDateTime time, int... days) {
    WritableMap config = Arguments.createMap();
    config.putString("type", type);
    config.putInt("hour", time.getHour());
    config.putInt("minute", time.getMinute());
    WritableArray daysOfWeek = Arguments.createArray();
    for (int day : days) daysOfWeek.pushInt(day);
    config.putArray("days_of_week", daysOfWeek);
    return config;
  }

  private JsPromise setDaily(String id, ZonedDateTime time) {
    JsPromise promise = new JsPromise();
    // Hour and minute go to the module both as arguments and inside the config it saves; the
    // returned promise holds the result.
    module.setDailyAlarm(id, time.getHour(), time.getMinute(), config("daily", time), promise);
    return promise;
  }

  private JsPromise setWeekly(String id, ZonedDateTime time, int... days) {
    WritableMap config = config("weekly", time, days);
    JsPromise promise = new JsPromise();
    // The days reach the module twice, as the days_of_week array and inside the config.
    module.setWeeklyAlarm(id, config.getArray("days_of_week"), time.getHour(), time.getMinute(), config, promise);
    return promise;
  }

  /** An exact wake-up broadcast to AlarmReceiver for the alarm, at the given second. */
  private static void assertAlarm(ScheduledAlarm alarm, String id, ZonedDateTime at) {
    assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
    // triggerAtTime is in milliseconds; integer division drops them, so it matches the whole epoch
    // second of the expected time.
    assertEquals(at.toEpochSecond(), alarm.triggerAtTime / 1000);
    Intent intent = Host.intentOf(alarm);
    assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
    assertEquals(id, intent.getStringExtra("alarm_id"));
  }

  /** Each day's alarm falls on its weekday at the time, within the next week, under code id_day. */
  private void assertWeekly(List<ScheduledAlarm> alarms, String id, ZonedDateTime time, int... days) {
    List<Integer> weekdays = new ArrayList<>();
    for (ScheduledAlarm alarm : alarms) {
      // Absent extras give 0, which matches no Calendar weekday, so an alarm without weekly_day
      // fails the next check.
      int day = Host.intentOf(alarm).getIntExtra("weekly_day", 0);
      weekdays.add(day);
      Calendar at = Calendar.getInstance();
      at.setTimeInMillis(alarm.triggerAtTime);
      // The trigger, read in the default time zone, must fall on the weekday its weekly_day extra
      // names.
      assertEquals(day, at.get(Calendar.DAY_OF_WEEK));
      // Each weekday's PendingIntent uses the hashCode of id_day as request code, e.g. w1_2 for
      // Monday, so the days' intents stay distinct.
      assertEquals((id + "_" + day).hashCode(), shadowOf(alarm.operation).getRequestCode());
      long ahead = alarm.triggerAtTime - System.currentTimeMillis();
      // Strictly in the future and no more than a week ahead.
      assertTrue(ahead > 0 && ahead <= Duration.ofDays(7).toMillis());
      ZonedDateTime trigger = ZonedDateTime.ofInstant(at.toInstant(), time.getZone());
      // Expected time is the trigger's own date with the configured hour and minute, seconds and
      // below zeroed by the truncation.
      assertAlarm(alarm, id, trigger.withHour(time.getHour()).withMinute(time.getMinute()).truncatedTo(ChronoUnit.MINUTES));
    }
    // Compared sorted, so each requested day must appear as often as requested and no other day
    // may, whatever the scheduling order.
    assertEquals(Arrays.stream(days).boxed().sorted().toList(), weekdays.stream().sorted().toList());
  }

  @Test
  public void setDailyAlarmSchedulesTheNextTimeAndSavesTheConfig() {
    // Resolves true, schedules one alarm at soon, and the saved config keeps its type.
    assertEquals(true, setDaily("a1", soon).value);
    assertEquals(1, Host.alarms().size());
    assertAlarm(Host.alarms().get(0), "a1", soon);
    assertEquals("daily", AlarmPreferenceManager.getInstance(context).getAlarm("a1").getString("type"));
  }

  @Test
  public void setDailyAlarmForATimePastTodayRingsTomorrow() {
    // now has already begun, so the next occurrence is the same minute tomorrow, e.g. 14:05 today
    // rings at 14:05 tomorrow.
    setDaily("a1", now);
    assertAlarm(Host.alarms().get(0), "a1", now.plusDays(1));
  }

  @Test
  public void setWeeklyAlarmSchedulesEachDayAndSavesTheConfig() {
    // Monday and Thursday give two alarms, and the saved config keeps both days.
    assertEquals(true, setWeekly("w1", soon, Calendar.MONDAY, Calendar.THURSDAY).value);
    assertWeekly(Host.alarms(), "w1", soon, Calendar.MONDAY, Calendar.THURSDAY);
    assertEquals(2, AlarmPreferenceManager.getInstance(context).getAlarm("w1").getArray("days_of_week").size());
  }

  @Test
  public void cancelAlarmByIdCancelsItsAlarmsAndDeletesItsConfig() {
    setDaily("a1", soon);
    setWeekly("w1", soon, Calendar.TUESDAY, Calendar.FRIDAY);
    JsPromise promise = new JsPromise();
    // Cancelling w1 removes both its weekday alarms and its saved config but leaves a1 scheduled
    // at soon.
    module.cancelAlarmById("w1", promise);
    assertEquals(true, promise.value);
    assertEquals(1, Host.alarms().size());
    assertAlarm(Host.alarms().get(0), "a1", soon);
    assertNull(AlarmPreferenceManager.getInstance(context).getAlarm("w1"));

    module.cancelAlarmById("a1", new JsPromise());
    assertTrue(Host.alarms().isEmpty());
  }

  @Test
  public void cancelAlarmForTodayMovesADailyAlarmToTomorrow() {
    setDaily("a1", soon);
    JsPromise promise = new JsPromise();
    module.cancelAlarmForToday("a1", promise);
    assertEquals(true, promise.value);
    assertEquals(1, Host.alarms().size());
    // The one remaining alarm is tomorrow at soon's hour and minute, e.g. 14:07 today becomes
    // 14:07 tomorrow.
    assertAlarm(Host.alarms().get(0), "a1", now.plusDays(1).withHour(soon.getHour()).withMinute(soon.getMinute()));
  }

  @Test
  public void cancelAlarmForTodaySchedulesEachWeekdaysNextFromTheSavedConfig() {
    int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    // Weekday numbers wrap from Saturday to Sunday: today 7 gives tomorrow 7 % 7 + 1 = 1 and
    // dayAfter 2.
    int tomorrow = today % 7 + 1;
    int dayAfter = tomorrow % 7 + 1;
    setWeekly("w1", soon, today, tomorrow);
    // The saved config now names today and dayAfter while the alarms still cover today and
    // tomorrow, so the test expects cancelAlarmForToday to reschedule from what is saved.
    AlarmPreferenceManager.getInstance(context).saveAlarm("w1", config("weekly", soon, today, dayAfter));
    module.cancelAlarmForToday("w1", new JsPromise());
    List<ScheduledAlarm> alarms = Host.alarms();
    ScheduledAlarm todays = alarms.stream().filter(a -> Host.intentOf(a).getIntExtra("weekly_day", 0) == today).findFirst().get();
    // Today's alarm moves to the same time one week later.
    assertAlarm(todays, "w1", soon.plusWeeks(1));
    alarms.remove(todays);
    // The rest must be exactly dayAfter's alarm, so tomorrow's alarm from setWeekly is gone.
    assertWeekly(alarms, "w1", soon, dayAfter);
  }

  @Test
  public void snoozeRingsInMinutesBesideTheAlarm() {
    setDaily("a1", soon);
    long before = System.currentTimeMillis();
    JsPromise promise = new JsPromise();
    // a1 is snoozed through the module and b2, which has no saved alarm, through snoozeStatic;
    // with a1's daily alarm that makes three scheduled alarms.
    module.snooze("a1", 5, promise);
    AlarmManagerModule.snoozeStatic(context, "b2", 10);
    assertEquals(true, promise.value);
    assertEquals(3, Host.alarms().size());
    for (ScheduledAlarm alarm : Host.alarms()) {
      Intent intent = Host.intentOf(alarm);
      String id = intent.getStringExtra("alarm_id");
      // The daily alarm lacks the from_snooze extra and is skipped.
      if (!intent.getBooleanExtra("from_snooze", false)) continue;
      long minutes = id.equals("a1") ? 5 : 10;
      // A snooze uses the hashCode of snooze_ plus the id as request code, apart from the alarm's
      // own intents.
      assertEquals(("snooze_" + id).hashCode(), shadowOf(alarm.operation).getRequestCode());
      long delay = alarm.triggerAtTime - before;
      // Measured from before the calls: 5 minutes allows a delay from 300000 ms up to 5 seconds
      // more, covering the test's own running time.
      assertTrue(delay >= minutes * 60000 && delay < minutes * 60000 + 5000);

      // Firing a snooze must reach AlarmReceiver, which starts AlarmService with the same
      // alarm_id.
      shadowOf(context.getSystemService(AlarmManager.class)).fireAlarm(alarm);
      ShadowLooper.idleMainLooper();
      assertEquals(id, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("alarm_id"));
    }
  }

  @Test
  public void cancelAllAlarmsCancelsEverySavedAlarmAndClearsTheStore() {
    JsPromise nothingSaved = new JsPromise();
    // With nothing saved, cancelAllAlarms still resolves true.
    module.cancelAllAlarms(nothingSaved);
    assertEquals(true, nothingSaved.value);

    setDaily("a1", soon);
    setWeekly("w1", soon, Calendar.SUNDAY, Calendar.WEDNESDAY);
    // The snooze must be cancelled as well: afterwards no alarm of any kind remains and the store
    // is empty.
    module.snooze("a1", 5, new JsPromise());
    JsPromise promise = new JsPromise();
    module.cancelAllAlarms(promise);
    assertEquals(true, promise.value);
    assertTrue(Host.alarms().isEmpty());
    assertTrue(AlarmPreferenceManager.getInstance(context).getAllAlarmIds().isEmpty());
  }

  @Test
  public void bootSchedulesEachSavedAlarmAgain() {
    AlarmPreferenceManager store = AlarmPreferenceManager.getInstance(context);
    store.saveAlarm("a1", config("daily", now));
    store.saveAlarm("w1", config("weekly", soon, Calendar.MONDAY, Calendar.SATURDAY));
    // The boot broadcast reaches BootReceiver once the main looper idles.
    context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    ShadowLooper.idleMainLooper();
    List<ScheduledAlarm> alarms = Host.alarms();
    // The daily alarm is the one without a weekly_day extra; a1 at now rolls to tomorrow.
    ScheduledAlarm daily = alarms.stream().filter(a -> !Host.intentOf(a).hasExtra("weekly_day")).findFirst().get();
    assertAlarm(daily, "a1", now.plusDays(1));
    alarms.remove(daily);
    assertWeekly(alarms, "w1", soon, Calendar.MONDAY, Calendar.SATURDAY);
  }

  @Test
  public void theStoreKeepsEachConfigEncryptedAndReadsItBackWhole() {
    // Nested maps, a mixed array, a null and a double such as 1.7e12 check that every value type
    // comes back equal.
    WritableMap config = config("weekly", soon, Calendar.MONDAY);
    WritableMap nested = Arguments.createMap();
    nested.putBoolean("vibrate", true);
    nested.putNull("sound");
    nested.putDouble("volume", 0.75);
    WritableArray doses = Arguments.createArray();
    doses.pushString("morning");
    doses.pushMap(nested);
    doses.pushDouble(1.7e12);
    config.putDouble("taken_at", 1.7e12);
    config.putMap("options", nested);
    config.putArray("doses", doses);
    AlarmPreferenceManager store = AlarmPreferenceManager.getInstance(context);
    store.saveAlarm("a1", config);
    store.saveAlarm("a2", config("daily", soon));

    assertEquals(config, store.getAlarm("a1"));
    // The raw preferences must contain neither days_of_week nor weekly as text, so the stored
    // config is not plain.
    String raw = context.getSharedPreferences("encrypted_alarm_prefs", Context.MODE_PRIVATE).getAll().toString();
    assertFalse(raw.contains("days_of_week") || raw.contains("weekly"));
    // Ids come back in no fixed order, hence the sort.
    assertEquals(List.of("a1", "a2"), store.getAllAlarmIds().stream().sorted().toList());
    store.deleteAlarm("a1");
    assertEquals(List.of("a2"), store.getAllAlarmIds());
    store.clearAll();
    assertTrue(store.getAllAlarmIds().isEmpty());
  }
}
