/*
 * Static helpers the tests share. installKeyStore puts the in-memory AndroidKeyStore provider in
 * place. module reaches AlarmManagerModule through the running React context. alarms and intentOf
 * read what Robolectric's AlarmManager shadow recorded, and JsPromise records how a module call
 * settled.
 */
package com.lanmenia;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;

import androidkeystore.AndroidKeyStoreProvider;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.lanmenia.AlarmManager.AlarmManagerModule;

import java.security.Security;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The host's part in the tests: Android's Keystore, the JavaScript side's calls, the alarms set. */
final class Host {
  private Host() {}

  static void installKeyStore() {
    // addProvider does nothing when a provider of that name is already registered, so it is
    // removed first to have the new one take its place.
    Security.removeProvider("AndroidKeyStore");
    Security.addProvider(new AndroidKeyStoreProvider());
  }

  static ReactApplicationContext reactContext() {
    return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
        .getReactInstanceManager().getCurrentReactContext();
  }

  /** The module as JavaScript reaches it in the running app. */
  static AlarmManagerModule module() {
    return reactContext().getNativeModule(AlarmManagerModule.class);
  }

  static List<ScheduledAlarm> alarms() {
    return shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getScheduledAlarms();
  }

  static Intent intentOf(ScheduledAlarm alarm) {
    // The saved intent is the one the PendingIntent was created with, extras included.
    return shadowOf(alarm.operation).getSavedIntent();
  }

  /**
   * Keeps the resolved value or the rejection code; settled tells a pending promise from one that
   * resolved to null.
   */
  static final class JsPromise implements Promise {
    Object value;
    String code;
    boolean settled;

    @Override public void resolve(Object value) { this.value = value; settled = true; }
    /**
     * Message and throwable are dropped; tests check only the code.
     */
    @Override public void reject(String code, String message) { this.code = code; settled = true; }
    @Override public void reject(String code, Throwable throwable) { this.code = code; settled = true; }
  }
}
