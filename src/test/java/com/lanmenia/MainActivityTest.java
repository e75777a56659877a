/*
 * Robolectric tests that MainActivity starts the LanmeNia component with AlarmManagerModule
 * registered. They also check the module's overlay and exact-alarm permission calls. When the
 * permission is held, each call resolves at once. Otherwise it opens the matching Settings screen
 * for a result and settles only once that result comes back. ShadowSettings and ShadowAlarmManager
 * flags set what the system reports as the user's choice.
 */
package com.lanmenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.lanmenia.Host.JsPromise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  private static MainActivity launch() {
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  @Test
  public void startsLanmeNiaWithTheAlarmModuleRegistered() {
    MainActivity activity = launch();
    ViewGroup content = activity.findViewById(android.R.id.content);
    assertEquals("LanmeNia", ((ReactRootView) content.getChildAt(0)).getJSModuleName());
    assertEquals("AlarmManagerModule", Host.module().getName());
  }

  @Test
  public void checkOverlayPermissionResolvesWhetherOverlaysAreAllowed() {
    ShadowSettings.setCanDrawOverlays(true);
    JsPromise promise = new JsPromise();
    Host.module().checkOverlayPermission(promise);
    assertEquals(true, promise.value);
  }

  @Test
  public void requestOverlayPermissionNeedsAnActivityAndSettlesWithTheResult() {
    JsPromise noActivity = new JsPromise();
    Host.module().requestOverlayPermission(noActivity);
    // No activity has been launched yet, so the request is rejected with NO_ACTIVITY.
    assertEquals("NO_ACTIVITY", noActivity.code);

    MainActivity activity = launch();
    ShadowSettings.setCanDrawOverlays(true);
    JsPromise allowed = new JsPromise();
    Host.module().requestOverlayPermission(allowed);
    assertEquals(true, allowed.value);
    // Already allowed: resolves true without opening Settings.
    assertNull(shadowOf(activity).getNextStartedActivityForResult());

    ShadowSettings.setCanDrawOverlays(false);
    JsPromise asked = new JsPromise();
    Host.module().requestOverlayPermission(asked);
    IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
    // The request names the package in a package: URI data string.
    assertEquals("package:com.mozek", settings.intent.getDataString());
    // The promise stays pending while Settings is open.
    assertFalse(asked.settled);
    ShadowSettings.setCanDrawOverlays(true);
    // The result passes through ReactActivity to the ReactInstanceManager; the module must then
    // check again and resolve true.
    shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
    assertEquals(true, asked.value);
  }

  @Test
  public void requestExactAlarmPermissionOpensTheSettingsAndSettlesWithTheResult() {
    MainActivity activity = launch();
    ShadowAlarmManager.setCanScheduleExactAlarms(true);
    JsPromise allowed = new JsPromise();
    Host.module().requestExactAlarmPermission(allowed);
    // Allowed already: resolves true at once.
    assertEquals(true, allowed.value);

    ShadowAlarmManager.setCanScheduleExactAlarms(false);
    JsPromise asked = new JsPromise();
    Host.module().requestExactAlarmPermission(asked);
    IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, settings.intent.getAction());
    // The promise waits for the result from the exact-alarm Settings screen.
    assertFalse(asked.settled);
    ShadowAlarmManager.setCanScheduleExactAlarms(true);
    shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
    assertEquals(true, asked.value);
  }
}
