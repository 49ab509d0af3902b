/*
 * Collects per-class entries in two maps, objectEncoders and valueEncoders. f packages them with
 * fallbackEncoder and indentOutput into an object that writes a value to a Writer or returns it as
 * a String. The constructor places String, Boolean and Date in the value map. l and m keep each
 * class in only one map, with the later call replacing the earlier. fallbackEncoder starts as the
 * instance from a.b(), whose a throws for whatever it receives.
 */
package com.google.firebase.k.h;

import com.google.firebase.k.f_2;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class d_2 implements com.google.firebase.k.g.b {
  private static final com.google.firebase.k.c_2<Object> DEFAULT_FALLBACK_ENCODER = a.b();
  private static final com.google.firebase.k.e_2<String> STRING_ENCODER = b.b();
  private static final com.google.firebase.k.e_2<Boolean> BOOLEAN_ENCODER = c_2.b();
  private static final DateEncoder DATE_ENCODER = new DateEncoder();

  private final Map<Class<?>, com.google.firebase.k.c_2<?>> objectEncoders = new HashMap<>();
  private final Map<Class<?>, com.google.firebase.k.e_2<?>> valueEncoders = new HashMap<>();
  private com.google.firebase.k.c_2<Object> fallbackEncoder = DEFAULT_FALLBACK_ENCODER;
  private boolean indentOutput = false;

  public d_2() {
    this.m(String.class, STRING_ENCODER);
    this.m(Boolean.class, BOOLEAN_ENCODER);
    this.m(Date.class, DATE_ENCODER);
  }

  public com.google.firebase.k.a f() {
    return new com.google.firebase.k.a() {
      @Override
      public void a(Object object, Writer writer) throws IOException {
        // A fresh e_2 is built on every call from the current settings, then i is called on the
        // object before r.
        final e_2 objectEncoderContext =
                new e_2(
                        writer,
                        d_2.this.objectEncoders,
                        d_2.this.valueEncoders,
                        d_2.this.fallbackEncoder,
                        d_2.this.indentOutput);
        objectEncoderContext.i(object, false);
        objectEncoderContext.r();
      }

      @Override
      public String b(Object object) {
        // An IOException is swallowed, so the result is whatever was written before it, possibly
        // an empty string.
        final StringWriter stringWriter = new StringWriter();
        try {
          a(object, stringWriter);
        } catch (IOException ignored) {
        }
        return stringWriter.toString();
      }
    };
  }

  /**
   * Hands this instance to the rule so it can register entries, then returns this for chaining.
   */
  public d_2 g(com.google.firebase.k.g.a rule) {
    rule.a(this);
    return this;
  }

  @Override
  public com.google.firebase.k.g.b a(Class type, com.google.firebase.k.c_2 encoder) {
    return l(type, encoder);
  }

  public d_2 h(boolean indentOutput) {
    this.indentOutput = indentOutput;
    return this;
  }

  /**
   * Also drops any value entry for the class; e.g. l(String.class, x) removes the String entry the
   * constructor added.
   */
  public <T> d_2 l(
      Class<T> clazz, com.google.firebase.k.c_2<? super T> objectEncoder) {
    objectEncoders.put(clazz, objectEncoder);
    valueEncoders.remove(clazz);
    return this;
  }

  public <T> d_2 m(
      Class<T> clazz, com.google.firebase.k.e_2<? super T> valueEncoder) {
    valueEncoders.put(clazz, valueEncoder);
    objectEncoders.remove(clazz);
    return this;
  }

  private static final class DateEncoder implements com.google.firebase.k.e_2<Date> {
    private static final DateFormat DATE_FORMAT;

    static {
      // UTC with milliseconds and a literal Z: the epoch instant formats as
      // "1970-01-01T00:00:00.000Z".
      DATE_FORMAT = new SimpleDateFormat(
          "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
      DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public void a(Date value, f_2 valueEncoderContext) throws IOException {
      valueEncoderContext.d(DATE_FORMAT.format(value));
    }
  }
}
