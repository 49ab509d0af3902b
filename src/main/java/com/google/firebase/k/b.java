package com.google.firebase.k;

import java.io.IOException;

/** An object could not be encoded, e.g. no encoder is registered for its type. */
public final class b extends IOException {
  public b(String message) {
    super(message);
  }
}
