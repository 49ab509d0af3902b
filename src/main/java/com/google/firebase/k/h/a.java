/*
 * Singleton used as d_2's default fallbackEncoder; its a method always throws
 * com.google.firebase.k.b naming the canonical class of the object passed in.
 */
package com.google.firebase.k.h;

import java.io.IOException;

final class a implements com.google.firebase.k.c_2 {
  private static final a INSTANCE = new a();

  private a() {}

  public static com.google.firebase.k.c_2<Object> b() {
    return INSTANCE;
  }

  @Override
  public void a(Object obj, Object context) throws IOException {
    throw new com.google.firebase.k.b("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
  }
}
