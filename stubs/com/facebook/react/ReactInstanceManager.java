// Stand-in for React Native's ReactInstanceManager (see README, "Stand-ins"): builds the context and
// its native modules from the packages, and hands on the host activity's lifecycle and results.
// No JavaScript runs here.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public class ReactInstanceManager {
  private final ReactApplicationContext mReactContext;

  ReactInstanceManager(Context context, List<ReactPackage> packages) {
    mReactContext = new ReactApplicationContext(context);
    for (ReactPackage reactPackage : packages) {
      for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
        mReactContext.addNativeModule(module);
      }
    }
  }

  public ReactApplicationContext getCurrentReactContext() {
    return mReactContext;
  }

  public void onHostResume(Activity activity) {
    mReactContext.onHostResume(activity);
  }

  public void onHostPause(Activity activity) {}

  public void onHostDestroy(Activity activity) {
    if (mReactContext.getCurrentActivity() == activity) {
      mReactContext.onHostDestroy();
    }
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    mReactContext.onActivityResult(activity, requestCode, resultCode, data);
  }
}
