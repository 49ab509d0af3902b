/*
 * Holds a library's name and version as one value: a rejects null for either with a
 * NullPointerException and wraps both in the private x, and equals and hashCode combine both
 * strings, so a set such as the version registry keeps one entry per distinct pair.
 */
package com.google.firebase.p;

import java.util.Objects;

/** A library's name and version; equal when both are. */
public abstract class f_2 {
  public static f_2 a(String name, String version) {
    return new x(Objects.requireNonNull(name), Objects.requireNonNull(version));
  }

  public abstract String b();

  public abstract String c();

  @Override
  public boolean equals(Object o) {
    return o instanceof f_2 && b().equals(((f_2) o).b()) && c().equals(((f_2) o).c());
  }

  @Override
  public int hashCode() {
    return b().hashCode() * 31 + c().hashCode();
  }

  private static final class x extends f_2 {
    private final String name;
    private final String version;

    x(String name, String version) {
      this.name = name;
      this.version = version;
    }

    @Override
    public String b() {
      return name;
    }

    @Override
    public String c() {
      return version;
    }
  }
}
