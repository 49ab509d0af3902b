package com.google.firebase.k;

import java.io.IOException;

/** Encodes a value of type V through a context of type C. */
public interface d<V, C> {
  void a(V value, C context) throws IOException;
}
