// Stand-in for React Native's ReactActivityDelegate (see README, "Stand-ins"): starts the main
// component in a ReactRootView.
package com.facebook.react;

import android.os.Bundle;

public class ReactActivityDelegate {
  private final ReactActivity mActivity;
  private final String mMainComponentName;

  public ReactActivityDelegate(ReactActivity activity, String mainComponentName) {
    mActivity = activity;
    mMainComponentName = mainComponentName;
  }

  protected boolean isFabricEnabled() {
    return false;
  }

  public ReactInstanceManager getReactInstanceManager() {
    return ((ReactApplication) mActivity.getApplication()).getReactNativeHost().getReactInstanceManager();
  }

  /**
   * Starts a root view even for a null component name; React Native's delegate loads nothing then.
   */
  public void onCreate(Bundle savedInstanceState) {
    ReactRootView rootView = new ReactRootView(mActivity);
    rootView.setIsFabric(isFabricEnabled());
    rootView.startReactApplication(getReactInstanceManager(), mMainComponentName, null);
    mActivity.setContentView(rootView);
  }
}
