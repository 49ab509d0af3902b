package com.google.firebase.m;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Last-send times of heartbeats in SharedPreferences. A heartbeat is due when none was recorded or
 * a day has passed since the recorded one; a check that finds it due records the given time.
 */
class g_2 {
  private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
  private static g_2 instance;
  private final SharedPreferences prefs;

  g_2(SharedPreferences prefs) {
    this.prefs = prefs;
  }

  static synchronized g_2 a(Context context) {
    if (instance == null) {
      instance = new g_2(context.getSharedPreferences("fb-heartbeat", Context.MODE_PRIVATE));
    }
    return instance;
  }

  /** Whether the heartbeat of the SDK key is due at now. */
  synchronized boolean d(String key, long now) {
    return e("s:" + key, now);
  }

  /** Whether the global heartbeat is due at now. */
  synchronized boolean c(long now) {
    return e("g", now);
  }

  private boolean e(String key, long now) {
    if (prefs.contains(key) && now - prefs.getLong(key, 0) < ONE_DAY_MILLIS) {
      return false;
    }
    prefs.edit().putLong(key, now).apply();
    return true;
  }
}
