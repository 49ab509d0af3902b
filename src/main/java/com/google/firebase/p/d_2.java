package com.google.firebase.p;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Process-wide registry of library versions, kept in registration order without repeats. */
public class d_2 {
  private static final d_2 a = new d_2();
  private final Set<f_2> b = new CopyOnWriteArraySet<>();

  public static d_2 a() {
    return a;
  }

  public Set<f_2> b() {
    return Collections.unmodifiableSet(b);
  }

  public void c(String name, String version) {
    b.add(f_2.a(name, version));
  }
}
