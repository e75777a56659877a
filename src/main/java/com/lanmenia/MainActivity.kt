/*
 * Hosts the React Native app in an Android activity, passing the root component name to a delegate
 * whose Fabric renderer setting follows the default new-architecture flag.
 */
package com.lanmenia

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate

class MainActivity : ReactActivity() {

  /**
   * Must match the component name that the JavaScript side registers with AppRegistry.
   */
  override fun getMainComponentName(): String = "LanmeNia"

  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(
          this,
          mainComponentName,
          DefaultNewArchitectureEntryPoint.fabricEnabled)
}
