package com.google.firebase.components;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * A component: the class it provides, the dependencies its factory reads, whether it contributes
 * into that class's set, and the factory.
 */
public final class d_2<T> {
  private final Class<T> a;
  private final Set<q> b;
  private final boolean c;
  private final g<T> d;

  private d_2(Class<T> type, Set<q> deps, boolean set, g<T> factory) {
    a = type;
    b = Collections.unmodifiableSet(new LinkedHashSet<>(deps));
    c = set;
    d = factory;
  }

  public static <T> b<T> a(Class<T> type) {
    return new b<>(type, false);
  }

  /** A builder for a component that contributes into the set of the type. */
  public static <T> b<T> h(Class<T> type) {
    return new b<>(type, true);
  }

  /** A set contribution of a fixed value. */
  public static <T> d_2<T> g(T value, Class<T> type) {
    return h(type).e(container -> value).c();
  }

  public Class<T> c() {
    return a;
  }

  public Set<q> d() {
    return b;
  }

  /** Whether the instance goes into the set of c() rather than being its one instance. */
  public boolean e() {
    return c;
  }

  public g<T> f() {
    return d;
  }

  public static final class b<T> {
    private final Class<T> a;
    private final boolean c;
    private final Set<q> b = new LinkedHashSet<>();
    private g<T> d;

    private b(Class<T> type, boolean set) {
      a = type;
      c = set;
    }

    public b<T> b(q dependency) {
      b.add(dependency);
      return this;
    }

    public b<T> e(g<T> factory) {
      d = factory;
      return this;
    }

    public d_2<T> c() {
      return new d_2<>(a, b, c, Objects.requireNonNull(d, "factory"));
    }
  }
}
