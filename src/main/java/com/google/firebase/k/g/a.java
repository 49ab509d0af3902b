package com.google.firebase.k.g;

/** Registers a set of encoders in a config. */
public interface a {
  void a(b config);
}
