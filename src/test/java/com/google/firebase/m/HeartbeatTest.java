/*
 * Checks the a value d_2 returns per tag, built through Run with a Context and built directly over
 * a g_2 store in shared preferences; each due value comes once, then NONE.
 */
package com.google.firebase.m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.components.Run;

import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {
  @Test
  public void componentSendsBothOnceThenNothing() {
    f_2 h = Run.instance(d_2.b(), Context.class, RuntimeEnvironment.getApplication());
    assertEquals(a.COMBINED, h.a("fire-x"));
    assertEquals(a.NONE, h.a("fire-x"));
  }

  @Test
  public void dueByStoredTimesAndAgainAfterADay() {
    SharedPreferences p = RuntimeEnvironment.getApplication().getSharedPreferences("t", 0);
    g_2 s = new g_2(p);
    d_2 h = new d_2(() -> s, Collections.emptySet(), Runnable::run);
    long now = System.currentTimeMillis();
    long day = 86_400_000L;
    long k = now - 60_000;
    assertTrue(s.c(now - 2 * day));
    assertTrue(s.d("k", k));
    // With k stamped a minute ago but the value given to c two days old, GLOBAL is expected for k,
    // and SDK alone for n.
    assertEquals(a.GLOBAL, h.a("k"));
    assertEquals(a.NONE, h.a("k"));
    assertEquals(a.SDK, h.a("n"));
    // Checks that were not due recorded nothing; the record is kept in the prefs.
    g_2 again = new g_2(p);
    // A new g_2 over the same prefs sees k's record: 86,399,999 ms after it is refused, 86,400,000
    // accepted.
    assertFalse(again.d("k", k + day - 1));
    assertTrue(again.d("k", k + day));
  }
}
