/*
 * Builds a space-separated string of name/version pairs from the injected f_2 set plus those
 * currently held by the d_2 registrar from d_2.a().
 */
package com.google.firebase.p;

import com.google.firebase.components.q;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements i_2 {

  private final String librariesUserAgent;
  private final d_2 globalRegistrar;

  c_2(Set<f_2> libraries, d_2 globalRegistrar) {
    // The fixed libraries are formatted once here, while the registrar's set is read again on every
    // call.
    librariesUserAgent = d(libraries);
    this.globalRegistrar = globalRegistrar;
  }

  public static com.google.firebase.components.d_2<i_2> b() {
    com.google.firebase.components.d_2.b builder = com.google.firebase.components.d_2.a(i_2.class);
    builder.b(q.j(f_2.class));
    builder.e(
        container -> new c_2(container.c(f_2.class), d_2.a()));
    return builder.c();
  }

  /**
   * Joins pairs with single spaces and no trailing space, in the set's iteration order. For
   * example, libraries x 1 and y 2 give "x/1 y/2", and an empty set gives an empty string.
   */
  private static String d(Set<f_2> libraries) {
    StringBuilder builder = new StringBuilder();
    for (Iterator<f_2> iterator = libraries.iterator(); iterator.hasNext(); ) {
      f_2 library = iterator.next();
      builder.append(library.b()).append('/').append(library.c());
      if (iterator.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }

  @Override
  public String a() {
    // With an empty registrar set the precomputed string is returned as is; otherwise the
    // registrar's pairs follow after one space.
    if (globalRegistrar.b().isEmpty()) {
      return this.librariesUserAgent;
    }
    return this.librariesUserAgent + ' ' + d(globalRegistrar.b());
  }
}
