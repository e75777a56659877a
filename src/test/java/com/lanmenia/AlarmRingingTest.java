/*
 * Robolectric tests of an alarm going off. setUp fakes a locked device with a playable default
 * alarm sound and an audible alarm stream. Each test then drives the module as JavaScript would
 * and follows the chain from AlarmManager to receiver, AlarmService, the AlarmDetailsActivity
 * screen and its ringtone. dismissAlarm and closeAlarmScreen must act only on the matching
 * alarm_id. ringing reads the activity's private ringtone field by reflection, so renaming that
 * field breaks these tests.
 */
package com.lanmenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.lanmenia.AlarmManager.AlarmDetailsActivity;
import com.lanmenia.AlarmManager.AlarmService;
import com.lanmenia.Host.JsPromise;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AlarmRingingTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() {
    // The alarm store encrypts through an AndroidKeyStore provider, so Host installs its in-memory
    // one before any module call.
    Host.installKeyStore();
    // The device is locked, has a default alarm sound, and the alarm stream is audible.
    shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
    // The ringtone plays through Robolectric's media player, which needs media info registered for
    // its source; the default alarm URI gets a 60000 ms length and no preparation delay.
    ShadowMediaPlayer.addMediaInfo(
        DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
        new ShadowMediaPlayer.MediaInfo(60000, 0));
    // Volume 5 on the alarm stream with no flags, so the stream is not muted.
    app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
  }

  private static ActivityController<AlarmDetailsActivity> showAlarm(String id) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmDetailsActivity.class).putExtra("alarm_id", id);
    return Robolectric.buildActivity(AlarmDetailsActivity.class, intent).setup();
  }

  private static boolean ringing(AlarmDetailsActivity activity) {
    return ((Ringtone) ReflectionHelpers.getField(activity, "ringtone")).isPlaying();
  }

  @Test
  public void aDueAlarmOpensItsScreenThroughTheServiceAndRings() {
    Host.module().setDailyAlarm("a1", 7, 30, Arguments.createMap(), new JsPromise());
    // fireAlarm sends the PendingIntent of the single alarm setDailyAlarm scheduled; idling the
    // main looper delivers the broadcast to AlarmReceiver.
    shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(Host.alarms().get(0));
    ShadowLooper.idleMainLooper();

    Intent serviceIntent = shadowOf(app).getNextStartedService();
    assertEquals(AlarmService.class.getName(), serviceIntent.getComponent().getClassName());
    assertEquals("a1", serviceIntent.getStringExtra("alarm_id"));
    // Robolectric records started services without running them, so the test builds AlarmService
    // from the captured intent and runs one start command to continue the chain.
    AlarmService service = Robolectric.buildService(AlarmService.class, serviceIntent).create().startCommand(0, 1).get();
    assertNotNull(shadowOf(service).getLastForegroundNotification());

    // The startActivity in onStartCommand is likewise only recorded, so the screen is built from
    // that intent.
    Intent screenIntent = shadowOf(app).getNextStartedActivity();
    assertEquals(AlarmDetailsActivity.class.getName(), screenIntent.getComponent().getClassName());
    AlarmDetailsActivity screen = Robolectric.buildActivity(AlarmDetailsActivity.class, screenIntent).setup().get();
    ReactRootView root = (ReactRootView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals("AlarmDetails", root.getJSModuleName());
    assertEquals("a1", root.getAppProperties().getString("alarmId"));
    // The screen must be the React context's current activity, so module calls reach it.
    assertSame(screen, Host.reactContext().getCurrentActivity());
    assertTrue(ringing(screen));
  }

  @Test
  public void dismissAlarmStopsTheSoundOfThatAlarmOnlyAndTheService() {
    AlarmDetailsActivity screen = showAlarm("a1").get();
    // Dismissing another id, b2, must leave a1's ringtone playing.
    Host.module().dismissAlarm("b2", new JsPromise());
    ShadowLooper.idleMainLooper();
    assertTrue(ringing(screen));

    JsPromise promise = new JsPromise();
    // Dismissing a1 resolves true, silences its ringtone and stops AlarmService.
    Host.module().dismissAlarm("a1", promise);
    ShadowLooper.idleMainLooper();
    assertEquals(true, promise.value);
    assertFalse(ringing(screen));
    assertEquals(AlarmService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
  }

  @Test
  public void closeAlarmScreenClosesThatAlarmsScreenOnly() {
    ActivityController<AlarmDetailsActivity> controller = showAlarm("a1");
    AlarmDetailsActivity screen = controller.get();
    // After closeAlarmScreen for another id, neither back nor finish may close a1's screen:
    // isFinishing must stay false.
    Host.module().closeAlarmScreen("b2");
    screen.onBackPressed();
    screen.finish();
    assertFalse(screen.isFinishing());

    // userLeaving runs onUserLeaveHint; the screen must then start itself again with the same
    // alarm_id.
    controller.userLeaving();
    Intent again = shadowOf(app).getNextStartedActivity();
    assertEquals(AlarmDetailsActivity.class.getName(), again.getComponent().getClassName());
    assertEquals("a1", again.getStringExtra("alarm_id"));

    // Only closeAlarmScreen with the matching id lets the screen finish.
    Host.module().closeAlarmScreen("a1");
    assertTrue(screen.isFinishing());
  }
}
