package com.google.firebase.k;

import java.io.IOException;

/** Where an object encoder adds its fields. */
public interface i {
  /** Adds a field; the value is encoded by the encoder registered for its type. */
  i a(String name, Object value) throws IOException;
}
