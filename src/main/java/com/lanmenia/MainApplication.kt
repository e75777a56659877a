/*
 * Application that owns the ReactNativeHost, whose package list gives React Native the alarm
 * module, and that copies the build's new-architecture flag into fabricEnabled when the process
 * starts.
 */
package com.lanmenia

import android.app.Application
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.lanmenia.AlarmManager.AlarmManagerPackage

class MainApplication : Application(), ReactApplication {

  private val host: ReactNativeHost =
      object : ReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> = listOf(AlarmManagerPackage())
      }

  override fun getReactNativeHost(): ReactNativeHost = host

  override fun onCreate() {
    super.onCreate()
    DefaultNewArchitectureEntryPoint.fabricEnabled = BuildConfig.IS_NEW_ARCHITECTURE_ENABLED
  }
}
