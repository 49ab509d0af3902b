package com.google.firebase.k;

import java.io.IOException;

/** Where a value encoder writes its single value. */
public interface f_2 {
  f_2 d(String value) throws IOException;

  f_2 e(boolean value) throws IOException;
}
