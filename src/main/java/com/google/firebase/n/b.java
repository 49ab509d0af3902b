package com.google.firebase.n;

/** Gives a value, possibly made on demand. */
public interface b<T> {
  T get();
}
