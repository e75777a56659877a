/*
 * Persists alarm configs as JSON strings in EncryptedSharedPreferences, one entry per alarm id,
 * and turns them back into React Native maps when read. A single process-wide instance is built
 * lazily on the first getInstance call and reused; its constructor gets or creates an AES-256-GCM
 * master key. Saving flattens a ReadableMap through toHashMap into a JSONObject, and reading
 * parses the JSON and walks it recursively through two helpers that rebuild nested maps and
 * arrays.
 */
package com.lanmenia.AlarmManager;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmPreferenceManager {
  private static final String PREF_NAME = "encrypted_alarm_prefs";
  /**
   * Lazily created shared instance; getInstance is synchronized, so concurrent first calls build
   * it only once.
   */
  private static AlarmPreferenceManager instance;
  private final SharedPreferences sharedPreferences;

  private AlarmPreferenceManager(Context context) throws GeneralSecurityException, IOException {
    String masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);

    sharedPreferences = EncryptedSharedPreferences.create(
        PREF_NAME,
        masterKeyAlias,
        context,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    );
  }

  public static synchronized AlarmPreferenceManager getInstance(Context context) {
    if (instance == null) {
      try {
        // Keeps the application context so the singleton holds no Activity; any key or file error
        // becomes an unchecked RuntimeException.
        instance = new AlarmPreferenceManager(context.getApplicationContext());
      } catch (Exception e) {
        throw new RuntimeException("Failed to init AlarmPreferenceManager", e);
      }
    }
    return instance;
  }

  public void saveAlarm(String alarmId, ReadableMap alarmData) {
    // Overwrites any existing entry for the same id; apply writes to disk asynchronously.
    sharedPreferences.edit().putString(alarmId, new JSONObject(alarmData.toHashMap()).toString()).apply();
  }

  /**
   * Returns a WritableMap rather than a ReadableMap
   */
  public WritableMap getAlarm(String alarmId) {
    String json = sharedPreferences.getString(alarmId, null);
    // A missing entry and unparsable JSON both return null, so callers cannot tell them apart.
    if (json == null) return null;
    try {
      JSONObject obj = new JSONObject(json);
      return jsonToWritableMap(obj);
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }

  public void deleteAlarm(String alarmId) {
    sharedPreferences.edit().remove(alarmId).apply();
  }

  // ===== Helpers to parse JSONObject -> WritableMap =====
  private static WritableMap jsonToWritableMap(JSONObject jsonObject) throws JSONException {
    WritableMap map = Arguments.createMap();
    // names() returns null for an empty object, which yields an empty map.
    JSONArray keys = jsonObject.names();
    if (keys != null) {
      for (int i = 0; i < keys.length(); i++) {
        String key = keys.getString(i);
        Object value = jsonObject.get(key);
        // Values of any type not listed below are dropped without error.
        if (value instanceof JSONObject) {
          map.putMap(key, jsonToWritableMap((JSONObject) value));
        } else if (value instanceof JSONArray) {
          map.putArray(key, jsonToWritableArray((JSONArray) value));
        } else if (value instanceof Boolean) {
          map.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
          map.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
          // WritableMap has no long type, so a Long is stored as a double.
          map.putDouble(key, (Long) value);
        } else if (value instanceof Double) {
          map.putDouble(key, (Double) value);
        } else if (value instanceof String) {
          map.putString(key, (String) value);
        } else if (value == JSONObject.NULL) {
          map.putNull(key);
        }
      }
    }
    return map;
  }

  private static WritableArray jsonToWritableArray(JSONArray jsonArray) throws JSONException {
    WritableArray array = Arguments.createArray();
    for (int i = 0; i < jsonArray.length(); i++) {
      Object value = jsonArray.get(i);
      if (value instanceof JSONObject) {
        array.pushMap(jsonToWritableMap((JSONObject) value));
      } else if (value instanceof JSONArray) {
        array.pushArray(jsonToWritableArray((JSONArray) value));
      } else if (value instanceof Boolean) {
        array.pushBoolean((Boolean) value);
      } else if (value instanceof Integer) {
        array.pushInt((Integer) value);
      } else if (value instanceof Long) {
        array.pushDouble((Long) value);
      } else if (value instanceof Double) {
        array.pushDouble((Double) value);
      } else if (value instanceof String) {
        array.pushString((String) value);
      } else if (value == JSONObject.NULL) {
        array.pushNull();
      }
    }
    return array;
  }
  public List<String> getAllAlarmIds() {
    // Returns every key in the file in no defined order; an empty file gives an empty list.
    Map<String, ?> all = sharedPreferences.getAll();
    return new ArrayList<>(all.keySet());
  }

  public void clearAll() {
    // Removes only the saved configs; system alarms that are already scheduled stay in place.
    sharedPreferences.edit().clear().apply();
  }

}
