package com.google.firebase.k;

/** Encodes an object as named fields added to its context. */
public interface c_2<T> extends d<T, i> {}
