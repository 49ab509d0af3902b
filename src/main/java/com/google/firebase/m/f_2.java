package com.google.firebase.m;

/** Tells which heartbeats are due for an SDK key, and records them as sent. */
public interface f_2 {
  a a(String key);
}
