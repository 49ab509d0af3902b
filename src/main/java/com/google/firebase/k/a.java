package com.google.firebase.k;

import java.io.IOException;
import java.io.Writer;

/** Encodes objects as text. */
public interface a {
  void a(Object obj, Writer writer) throws IOException;

  /** The encoded text, or what was written before a failure. */
  String b(Object obj);
}
