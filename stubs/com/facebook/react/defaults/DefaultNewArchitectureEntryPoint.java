// Stand-in for React Native's DefaultNewArchitectureEntryPoint (see README, "Stand-ins").
package com.facebook.react.defaults;

public final class DefaultNewArchitectureEntryPoint {
  public static boolean fabricEnabled = false;

  private DefaultNewArchitectureEntryPoint() {}
}
