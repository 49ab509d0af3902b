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
  private final Class<T> type;
  private final Set<q> dependencies;
  private final boolean set;
  private final g<T> factory;

  private d_2(Class<T> type, Set<q> deps, boolean set, g<T> factory) {
    this.type = type;
    dependencies = Collections.unmodifiableSet(new LinkedHashSet<>(deps));
    this.set = set;
    this.factory = factory;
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
    return type;
  }

  public Set<q> d() {
    return dependencies;
  }

  /** Whether the instance goes into the set of c() rather than being its one instance. */
  public boolean e() {
    return set;
  }

  public g<T> f() {
    return factory;
  }

  public static final class b<T> {
    private final Class<T> type;
    private final boolean set;
    private final Set<q> dependencies = new LinkedHashSet<>();
    private g<T> factory;

    private b(Class<T> type, boolean set) {
      this.type = type;
      this.set = set;
    }

    public b<T> b(q dependency) {
      dependencies.add(dependency);
      return this;
    }

    public b<T> e(g<T> factory) {
      this.factory = factory;
      return this;
    }

    public d_2<T> c() {
      return new d_2<>(type, dependencies, set, Objects.requireNonNull(factory, "factory"));
    }
  }
}
