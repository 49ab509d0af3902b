/*
 * Checks JSON encoding: escaped strings, booleans, UTC dates, nested objects through registered
 * encoders with indented output, and the error for a type that has no encoder.
 */
package com.google.firebase.k.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.firebase.k.a;
import com.google.firebase.k.b;

import java.io.StringWriter;
import java.util.Date;
import org.junit.Test;

public class JsonTest {
  static final class P {
    String n;
    P in;
    Id id;
    int k;
  }

  static final class Id {
    int x;
  }

  @Test
  public void valuesEscapedAndDatesInUtc() {
    a j = new d_2().f();
    assertEquals("\"a\\\"b\\\\c\\n\"", j.b("a\"b\\c\n"));
    assertEquals("true", j.b(true));
    // Date(1002) is one second and two milliseconds after the epoch, written in UTC with
    // millisecond precision.
    assertEquals("\"1970-01-01T00:00:01.002Z\"", j.b(new Date(1002)));
  }

  @Test
  public void registeredEncodersNestAndIndent() {
    a j = new d_2()
        .g(c -> c.a(P.class, (p, x) -> x.a("n", p.n).a("in", p.in).a("id", p.id).a("k", p.k)))
        .m(Id.class, (v, x) -> x.d("#" + v.x))
        .h(true)
        .f();
    P p = new P();
    p.n = "a";
    p.in = new P();
    p.in.n = "b";
    p.id = new Id();
    p.id.x = 7;
    p.k = 3;
    // Null fields such as the inner P's in and id are left out, while the int k is written even at
    // 0. Id comes out as the string "#7", and each nesting level is indented by two spaces.
    assertEquals(
        "{\n  \"n\": \"a\",\n  \"in\": {\n    \"n\": \"b\",\n    \"k\": 0\n  },\n"
            + "  \"id\": \"#7\",\n  \"k\": 3\n}",
        j.b(p));
  }

  @Test
  public void typeWithoutEncoderFails() {
    b e = assertThrows(b.class, () -> new d_2().f().a(new Object(), new StringWriter()));
    assertEquals("Couldn't find encoder for type java.lang.Object", e.getMessage());
  }
}
