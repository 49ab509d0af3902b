package com.google.firebase.k;

/** Encodes an object as a single value written to its context. */
public interface e_2<T> extends d<T, f_2> {}
