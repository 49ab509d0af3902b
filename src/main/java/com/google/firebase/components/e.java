package com.google.firebase.components;

import java.util.Set;

/** What a component factory gets its dependencies from. */
public interface e {
  /** The one instance of the type. */
  <T> T a(Class<T> type);

  /** All instances contributed to the type's set (empty if none). */
  <T> Set<T> c(Class<T> type);
}
