package com.google.firebase.components;

/** A component's dependency on a class: one instance of it, or the set of all contributed ones. */
public final class q {
  private final Class<?> type;
  private final boolean set;

  private q(Class<?> type, boolean set) {
    this.type = type;
    this.set = set;
  }

  /** A required dependency on one instance. */
  public static q i(Class<?> type) {
    return new q(type, false);
  }

  /** A dependency on the set of contributions. */
  public static q j(Class<?> type) {
    return new q(type, true);
  }

  public Class<?> a() {
    return type;
  }

  /** Whether the set is wanted rather than one instance. */
  public boolean b() {
    return set;
  }
}
