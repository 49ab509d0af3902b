/*
 * Singleton that d_2 registers for String. Its a casts the value to String and the context to f_2,
 * and passes the string to f_2's d.
 */
package com.google.firebase.k.h;

import com.google.firebase.k.f_2;

import java.io.IOException;

final class b implements com.google.firebase.k.e_2 {
  private static final b INSTANCE = new b();

  private b() {}

  public static com.google.firebase.k.e_2<String> b() {
    return INSTANCE;
  }

  @Override
  public void a(Object value, Object valueEncoderContext) throws IOException {
    ((f_2) valueEncoderContext).d((String) value);
  }
}
