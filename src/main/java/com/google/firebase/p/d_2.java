package com.google.firebase.p;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Process-wide registry of library versions, kept in registration order without repeats. */
public class d_2 {
  private static final d_2 INSTANCE = new d_2();
  private final Set<f_2> libraries = new CopyOnWriteArraySet<>();

  public static d_2 a() {
    return INSTANCE;
  }

  public Set<f_2> b() {
    return Collections.unmodifiableSet(libraries);
  }

  public void c(String name, String version) {
    libraries.add(f_2.a(name, version));
  }
}
