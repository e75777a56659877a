// Stand-in for React Native's Arguments (see README, "Stand-ins"): its maps and arrays hold their
// values and print themselves as JSON, as React Native's native maps and arrays do.
package com.facebook.react.bridge;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class Arguments {
  /**
   * Returns a plain Java map here, whereas React Native's createMap builds a WritableNativeMap
   * backed by native code.
   */
  public static WritableMap createMap() {
    return new JsonMap();
  }

  public static WritableArray createArray() {
    return new JsonArray();
  }

  private static class JsonMap extends LinkedHashMap<String, Object> implements WritableMap {
    @Override public boolean hasKey(String name) { return containsKey(name); }
    @Override public String getString(String name) { return (String) get(name); }
    @Override public int getInt(String name) { return ((Number) get(name)).intValue(); }
    @Override public ReadableArray getArray(String name) { return (ReadableArray) get(name); }
    @Override public void putNull(String key) { put(key, null); }
    @Override public void putBoolean(String key, boolean value) { put(key, value); }
    @Override public void putDouble(String key, double value) { put(key, value); }
    @Override public void putInt(String key, int value) { put(key, value); }
    @Override public void putString(String key, String value) { put(key, value); }
    @Override public void putArray(String key, ReadableArray value) { put(key, value); }
    /**
     * Stores any ReadableMap as the same object, whereas React Native's native map accepts only
     * its own native maps.
     */
    @Override public void putMap(String key, ReadableMap value) { put(key, value); }
    @Override public HashMap<String, Object> toHashMap() { return new HashMap<>(this); }
    @Override public String toString() { return new JSONObject(this).toString(); }
  }

  private static class JsonArray extends ArrayList<Object> implements WritableArray {
    @Override public int getInt(int index) { return ((Number) get(index)).intValue(); }
    @Override public void pushNull() { add(null); }
    @Override public void pushBoolean(boolean value) { add(value); }
    @Override public void pushDouble(double value) { add(value); }
    @Override public void pushInt(int value) { add(value); }
    @Override public void pushString(String value) { add(value); }
    @Override public void pushArray(ReadableArray array) { add(array); }
    @Override public void pushMap(ReadableMap map) { add(map); }
    @Override public String toString() { return new JSONArray(this).toString(); }
  }
}
