package com.google.firebase.components;

/** Makes a component's instance from its dependencies. */
public interface g<T> {
  T a(e container);
}
