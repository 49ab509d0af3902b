package com.google.firebase.components;

import com.google.firebase.n.b;

/** Calls the given provider once, on the first get, and keeps its value. */
public final class w<T> implements b<T> {
  private static final Object UNSET = new Object();
  private volatile Object value = UNSET;
  private volatile b<T> provider;

  public w(b<T> provider) {
    this.provider = provider;
  }

  @SuppressWarnings("unchecked")
  @Override
  public T get() {
    Object v = value;
    if (v == UNSET) {
      synchronized (this) {
        v = value;
        if (v == UNSET) {
          value = v = provider.get();
          provider = null;
        }
      }
    }
    return (T) v;
  }
}
