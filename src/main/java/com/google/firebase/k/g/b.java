package com.google.firebase.k.g;

import com.google.firebase.k.c_2;

/** Takes object encoders by type. */
public interface b {
  <T> b a(Class<T> type, c_2<? super T> encoder);
}
