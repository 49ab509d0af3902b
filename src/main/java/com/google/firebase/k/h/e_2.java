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
  private final JsonWriter jsonWriter;
  private final Map<Class<?>, c_2<?>> objectEncoders;
  private final Map<Class<?>, com.google.firebase.k.e_2<?>> valueEncoders;
  private final c_2<Object> fallbackEncoder;

  e_2(
      Writer writer,
      Map<Class<?>, c_2<?>> objectEncoders,
      Map<Class<?>, com.google.firebase.k.e_2<?>> valueEncoders,
      c_2<Object> fallback,
      boolean indent) {
    jsonWriter = new JsonWriter(writer);
    // Lenient, so that a bare value may be the whole document.
    jsonWriter.setLenient(true);
    if (indent) {
      jsonWriter.setIndent("  ");
    }
    this.objectEncoders = objectEncoders;
    this.valueEncoders = valueEncoders;
    fallbackEncoder = fallback;
  }

  @Override
  public f_2 d(String value) throws IOException {
    jsonWriter.value(value);
    return this;
  }

  @Override
  public f_2 e(boolean value) throws IOException {
    jsonWriter.value(value);
    return this;
  }

  /** Writes the field unless its value is null. */
  @Override
  public com.google.firebase.k.i a(String name, Object value) throws IOException {
    if (value != null) {
      jsonWriter.name(name);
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
      jsonWriter.nullValue();
      return this;
    }
    c_2 o = objectEncoders.get(obj.getClass());
    com.google.firebase.k.e_2 v = valueEncoders.get(obj.getClass());
    if (o != null) {
      if (!inline) {
        jsonWriter.beginObject();
      }
      o.a(obj, this);
      if (!inline) {
        jsonWriter.endObject();
      }
    } else if (v != null) {
      v.a(obj, this);
    } else if (obj instanceof Number) {
      jsonWriter.value((Number) obj);
    } else {
      fallbackEncoder.a(obj, this);
    }
    return this;
  }

  /** Flushes the output. */
  void r() throws IOException {
    jsonWriter.flush();
  }
}
