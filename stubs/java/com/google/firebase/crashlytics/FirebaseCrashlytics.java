// Stand-in for the Firebase Crashlytics reporting service (not served by the registries). It keeps
// what it is told, custom keys, log lines and recorded exceptions, in memory and in the log, so a
// run can show what would have been reported. Only the members the app calls.
package com.google.firebase.crashlytics;

import android.util.Log;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseCrashlytics {
  private static final String TAG = "Crashlytics";
  private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

  public final Map<String, Object> customKeys = new ConcurrentHashMap<>();
  public final List<String> logs = new CopyOnWriteArrayList<>();
  public final List<Throwable> recordedExceptions = new CopyOnWriteArrayList<>();

  public static FirebaseCrashlytics getInstance() {
    return INSTANCE;
  }

  public void setCustomKey(String key, boolean value) {
    put(key, value);
  }

  public void setCustomKey(String key, int value) {
    put(key, value);
  }

  public void setCustomKey(String key, long value) {
    put(key, value);
  }

  public void setCustomKey(String key, String value) {
    put(key, value);
  }

  public void log(String message) {
    logs.add(message);
    Log.i(TAG, message);
  }

  public void recordException(Throwable throwable) {
    recordedExceptions.add(throwable);
    Log.w(TAG, "recorded", throwable);
  }

  private void put(String key, Object value) {
    customKeys.put(key, value);
  }
}
