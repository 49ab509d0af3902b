package com.google.android.gms.ads.initialization;

/** Stand-in for Google Mobile Ads' initialisation status. */
public interface InitializationStatus {
}
