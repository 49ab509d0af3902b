package com.google.firebase.m;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Last-send times of heartbeats in SharedPreferences. A heartbeat is due when none was recorded or
 * a day has passed since the recorded one; a check that finds it due records the given time.
 */
class g_2 {
  private static final long c = 24 * 60 * 60 * 1000L;
  private static g_2 a;
  private final SharedPreferences b;

  g_2(SharedPreferences prefs) {
    b = prefs;
  }

  static synchronized g_2 a(Context context) {
    if (a == null) {
      a = new g_2(context.getSharedPreferences("fb-heartbeat", Context.MODE_PRIVATE));
    }
    return a;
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
    if (b.contains(key) && now - b.getLong(key, 0) < c) {
      return false;
    }
    b.edit().putLong(key, now).apply();
    return true;
  }
}
