/*
 * Checks that c_2 joins library entries as space-separated name/version pairs, appending names
 * registered through d_2.a() once each, and that h_2 builds components providing f_2 from a fixed
 * or Context-derived version.
 */
package com.google.firebase.p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.google.firebase.components.Run;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;

public class LibraryTest {
  /**
   * LinkedHashSet keeps insertion order, so the joined string is expected as a/1 then b/2.
   */
  private static final Set<f_2> LIBS = new LinkedHashSet<>(List.of(f_2.a("a", "1"), f_2.a("b", "2")));

  @Test
  public void userAgentJoinsLibrariesThenRegisteredOnes() {
    assertEquals("a/1 b/2", new c_2(LIBS, new d_2()).a());
    i_2 ua = Run.instance(c_2.b(), f_2.class, LIBS);
    // The registrar is process-wide: a unique name, registered twice, must end the string once.
    d_2.a().c("ua-test", "9");
    d_2.a().c("ua-test", "9");
    String s = ua.a();
    assertTrue(s, s.startsWith("a/1 b/2 ") && s.endsWith(" ua-test/9"));
    // Equal first and last positions show the duplicate registration appears once.
    assertEquals(s, s.indexOf("ua-test"), s.lastIndexOf("ua-test"));
  }

  @Test
  public void componentsContributeFixedAndContextVersions() {
    // A wrapper with no base, used only as an identity the computed lambda compares against.
    Context ctx = new ContextWrapper(null);
    com.google.firebase.components.d_2<?> fixed = h_2.a("n", "1");
    com.google.firebase.components.d_2<?> computed = h_2.b("m", c -> c == ctx ? "ok" : "bad");
    assertTrue(fixed.e() && computed.e());
    assertEquals(f_2.class, fixed.c());
    assertEquals(f_2.a("n", "1"), Run.instance(fixed));
    assertEquals(f_2.a("m", "ok"), Run.instance(computed, Context.class, ctx));
  }
}
