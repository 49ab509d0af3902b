/*
 * Static helpers that turn a library name with a fixed or Context-derived version into a component
 * of type f_2.
 */
package com.google.firebase.p;

import android.content.Context;

import com.google.firebase.components.q;

/**
 * Factories for returning libraries as components.
 */
public class h_2 {

  /**
   * Export a static name and version pair.
   */
  public static com.google.firebase.components.d_2<?> a(String name, String version) {
    return com.google.firebase.components.d_2.g(f_2.a(name, version), f_2.class);
  }

  /**
   * The version is computed by versionProvider from the container's Context when the component's
   * factory runs, not when this method is called.
   */
  public static com.google.firebase.components.d_2<?> b(
      String name, a<Context> versionProvider) {
    com.google.firebase.components.d_2.b builder = com.google.firebase.components.d_2.h(f_2.class);
    builder.b(q.i(Context.class));
    builder.e(container -> f_2.a(name, versionProvider.a(container.a(Context.class))));
    return builder.c();
  }

  /**
   * Callback that derives the version string from a T, here the Context.
   */
  public interface a<T> {
    String a(T t);
  }
}
