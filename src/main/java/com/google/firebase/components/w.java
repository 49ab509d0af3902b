package com.google.firebase.components;

import com.google.firebase.n.b;

/** Calls the given provider once, on the first get, and keeps its value. */
public final class w<T> implements b<T> {
  private static final Object c = new Object();
  private volatile Object a = c;
  private volatile b<T> b;

  public w(b<T> provider) {
    b = provider;
  }

  @SuppressWarnings("unchecked")
  @Override
  public T get() {
    Object v = a;
    if (v == c) {
      synchronized (this) {
        v = a;
        if (v == c) {
          a = v = b.get();
          b = null;
        }
      }
    }
    return (T) v;
  }
}
