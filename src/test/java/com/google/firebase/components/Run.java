package com.google.firebase.components;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Test helper: runs a component's factory on a container that answers only its declared deps. */
public final class Run {
  /** given: class, value pairs; an undeclared request fails, a set with no value is empty. */
  @SuppressWarnings("unchecked")
  public static <T> T instance(d_2<T> comp, Object... given) {
    Map<Object, Object> m = new HashMap<>();
    for (int i = 0; i < given.length; i += 2) {
      m.put(given[i], given[i + 1]);
    }
    return comp.f().a(new e() {
      Object v(Class<?> k, boolean set) {
        for (q d : comp.d()) {
          if (d.a() == k && d.b() == set) {
            return set ? m.getOrDefault(k, Collections.emptySet()) : m.get(k);
          }
        }
        throw new AssertionError("undeclared dependency " + k);
      }

      @Override
      public <U> U a(Class<U> k) {
        return k.cast(v(k, false));
      }

      @Override
      public <U> Set<U> c(Class<U> k) {
        return (Set<U>) v(k, true);
      }
    });
  }
}
