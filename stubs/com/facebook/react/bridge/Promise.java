// Stand-in for React Native's Promise (see README, "Stand-ins"): how a native method answers
// JavaScript.
package com.facebook.react.bridge;

public interface Promise {
  void resolve(Object value);

  void reject(String code, String message);

  void reject(String code, Throwable throwable);
}
