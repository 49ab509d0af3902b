package com.google.firebase.k.h;

import android.util.JsonWriter;

import com.google.firebase.k.c_2;
import com.google.firebase.k.f_2;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * Writes JSON: values through the value encoders, objects through the object encoders (each as a
 * JSON object of the fields it adds), numbers as JSON numbers, and anything else through the
 * fallback.
 */
final class e_2 implements f_2, com.google.firebase.k.i {
  private final JsonWriter a;
  private final Map<Class<?>, c_2<?>> b;
  private final Map<Class<?>, com.google.firebase.k.e_2<?>> c;
  private final c_2<Object> d;

  e_2(
      Writer writer,
      Map<Class<?>, c_2<?>> objectEncoders,
      Map<Class<?>, com.google.firebase.k.e_2<?>> valueEncoders,
      c_2<Object> fallback,
      boolean indent) {
    a = new JsonWriter(writer);
    // Lenient, so that a bare value may be the whole document.
    a.setLenient(true);
    if (indent) {
      a.setIndent("  ");
    }
    b = objectEncoders;
    c = valueEncoders;
    d = fallback;
  }

  @Override
  public f_2 d(String value) throws IOException {
    a.value(value);
    return this;
  }

  @Override
  public f_2 e(boolean value) throws IOException {
    a.value(value);
    return this;
  }

  /** Writes the field unless its value is null. */
  @Override
  public com.google.firebase.k.i a(String name, Object value) throws IOException {
    if (value != null) {
      a.name(name);
      i(value, false);
    }
    return this;
  }

  /**
   * Writes obj. With inline set, an object encoder's fields go into the object that is open
   * instead of a new one.
   */
  @SuppressWarnings({"rawtypes", "unchecked"})
  e_2 i(Object obj, boolean inline) throws IOException {
    if (obj == null) {
      a.nullValue();
      return this;
    }
    c_2 o = b.get(obj.getClass());
    com.google.firebase.k.e_2 v = c.get(obj.getClass());
    if (o != null) {
      if (!inline) {
        a.beginObject();
      }
      o.a(obj, this);
      if (!inline) {
        a.endObject();
      }
    } else if (v != null) {
      v.a(obj, this);
    } else if (obj instanceof Number) {
      a.value((Number) obj);
    } else {
      d.a(obj, this);
    }
    return this;
  }

  /** Flushes the output. */
  void r() throws IOException {
    a.flush();
  }
}
