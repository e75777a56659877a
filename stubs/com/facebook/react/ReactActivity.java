// Stand-in for React Native's ReactActivity (see README, "Stand-ins"): hands its resume, pause,
// destroy and activity results on to the app's ReactInstanceManager.
package com.facebook.react;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Unlike React Native's ReactActivity, back presses, new intents, key events and permission
 * results are not passed to React Native here.
 */
public abstract class ReactActivity extends AppCompatActivity {
  private final ReactActivityDelegate mDelegate;

  protected ReactActivity() {
    mDelegate = createReactActivityDelegate();
  }

  protected String getMainComponentName() {
    return null;
  }

  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mDelegate.onCreate(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
    mDelegate.getReactInstanceManager().onHostResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    mDelegate.getReactInstanceManager().onHostPause(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mDelegate.getReactInstanceManager().onHostDestroy(this);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    mDelegate.getReactInstanceManager().onActivityResult(this, requestCode, resultCode, data);
  }
}
