package com.google.firebase.m;

/** Marker for components that consume heartbeats. */
public interface e_2 {}
