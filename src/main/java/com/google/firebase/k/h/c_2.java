/*
 * Singleton that d_2 registers for Boolean. Its a casts the value to Boolean and the context to
 * f_2, and passes it to f_2's e.
 */
package com.google.firebase.k.h;

import com.google.firebase.k.f_2;

import java.io.IOException;

final class c_2 implements com.google.firebase.k.e_2 {
  private static final c_2 INSTANCE = new c_2();

  private c_2() {}

  public static com.google.firebase.k.e_2<Boolean> b() {
    return INSTANCE;
  }

  @Override
  public void a(Object value, Object valueEncoderContext) throws IOException {
    ((f_2) valueEncoderContext).e((Boolean) value);
  }
}
