package com.google.firebase.p;

/** Publishes the user-agent string. */
public interface i_2 {
  String a();
}
