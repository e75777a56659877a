package com.lanmenia;

import android.view.ViewGroup;

import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): Robolectric, as Android would, creates MainApplication and launches
 * MainActivity; this prints the component its root view started and the app's native module.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  @Test
  public void start() {
    Host.installKeyStore();
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ViewGroup content = activity.findViewById(android.R.id.content);
    System.out.println("MainActivity started: " + ((ReactRootView) content.getChildAt(0)).getJSModuleName());
    System.out.println("Native modules: " + Host.module().getName());
  }
}
