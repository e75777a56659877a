/*
 * Shows a full-screen alarm screen that can appear over the lock screen. It hosts the React Native
 * "AlarmDetails" component, passes it the alarm id as a prop, and plays the default alarm sound.
 * The sound stops when a dismiss broadcast for the same alarm id arrives or when the activity is
 * destroyed. Closing is gated: finish() only proceeds once the intent carries ALLOW_CLOSE, which
 * closeFromJS sets through the static currentActivity. Back presses are ignored and leaving via
 * Home relaunches the screen.
 */
package com.lanmenia.AlarmManager;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.lanmenia.MainApplication;

public class AlarmDetailsActivity extends AppCompatActivity {

    /**
     * Static handle used by closeFromJS; set in onCreate and cleared in onDestroy only while it
     * still points at the instance being destroyed.
     */
    public static AlarmDetailsActivity currentActivity;

    private ReactRootView mReactRootView;
    private com.facebook.react.ReactInstanceManager mReactInstanceManager;
    private BroadcastReceiver dismissReceiver;
    private String alarmId;
    public static final String ACTION_DISMISS_ALARM = "com.lanmenia.ACTION_DISMISS_ALARM";
    private Ringtone ringtone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Last created instance wins; closeFromJS reaches the activity only through this field,
        // and onDestroy clears it.
        currentActivity = this;

        // The same id is passed to React, matched against dismiss broadcasts, matched in
        // closeFromJS and reused when relaunching.
        alarmId = getIntent().getStringExtra("alarm_id");

        // setup react root view
        mReactRootView = new ReactRootView(this);
        mReactInstanceManager = ((MainApplication) getApplication())
                .getReactNativeHost()
                .getReactInstanceManager();

        // Selects the Fabric renderer for this root view, which is configured before
        // startReactApplication runs below.
        mReactRootView.setIsFabric(true);

        // props can pass to root view
        Bundle initialParams = new Bundle();
        initialParams.putString("alarmId", alarmId);

        // API 27 (O_MR1) added these per-activity calls; older releases get the same wake and
        // lock-screen behaviour through the window flags in the else branch.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true);
            setShowWhenLocked(true);
            KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            // A null callback means the result of the keyguard dismiss request is not observed.
            km.requestDismissKeyguard(this, null);
        } else {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }


        // The component name must match a component registered on the JavaScript side, and
        // initialParams become its initial props.
        mReactRootView.startReactApplication(mReactInstanceManager, "AlarmDetails", initialParams);
        setContentView(mReactRootView);

        playAlarmSound(this);

        dismissReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only stop the sound when the alarmId matches
                String incomingId = intent.getStringExtra("alarm_id");
                if (incomingId != null && alarmId.equals(incomingId)) {
                    stopAlarmSound();
                }
            }
        };

        IntentFilter filter = new IntentFilter(ACTION_DISMISS_ALARM);
        // From API 33 (TIRAMISU), RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from
        // reaching this receiver.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(dismissReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(dismissReceiver, filter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(this);
        }
    }


    @Override
    public void onBackPressed() {
        // Back button is blocked: super.onBackPressed() is deliberately not called.
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        Log.d("onUserLeaveHint===","onUserLeaveHint");
        // User pressed Home => bring this screen back
        if (!isFinishing()) {
            relaunchSelf();
        }
    }

    /**
     * Relaunches this activity for the same alarm
     */
    private void relaunchSelf() {
        Intent relaunchIntent = new Intent(this, AlarmDetailsActivity.class);
        relaunchIntent.putExtra("alarm_id", alarmId);
        // With CLEAR_TOP plus SINGLE_TOP, an existing instance is brought to the front instead of
        // a second one being created, so onCreate and the sound are not repeated.
        relaunchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(relaunchIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the static reference, and that reference must
        // not be cleared.
        if (currentActivity == this) {
            currentActivity = null;
        }
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
        }
        // unregisterReceiver throws if the receiver was never registered; that exception is
        // swallowed so the cleanup still reaches stopAlarmSound.
        try {
            unregisterReceiver(dismissReceiver);
        } catch (Exception ignored) {}
        stopAlarmSound();
    }

    public void playAlarmSound(Context context) {
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

        // Falls back to the notification sound when no default alarm sound is set; if both are
        // null, nothing plays.
        if (soundUri == null) {
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

        if (soundUri != null) {
            ringtone = RingtoneManager.getRingtone(context, soundUri);

            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

            if (ringtone != null) {
                ringtone.setAudioAttributes(attributes);
            }

            // The isPlaying check keeps an already sounding ringtone from being restarted.
            if (ringtone != null && !ringtone.isPlaying()) {
                ringtone.play();
            }
        }
    }

    public void stopAlarmSound() {
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
    }

    @Override
    public void finish() {
        // Every finish() call, including the system's or the app's own, is ignored unless the flag
        // was set on this activity's intent.
        boolean allowClose = getIntent().getBooleanExtra("ALLOW_CLOSE", false);
        if (allowClose) {
            super.finish(); // close normally
        }
    }

    public static void closeFromJS(String id) {
        if (currentActivity != null && currentActivity.alarmId.equals(id)) {
            // Writes the flag into the activity's own intent, so the finish() call on the next
            // line passes the check above.
            currentActivity.getIntent().putExtra("ALLOW_CLOSE", true);
            currentActivity.finish();
        }
    }
}
