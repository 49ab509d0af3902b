package com.appodeal.ads;

import android.app.Activity;

/**
 * Stand-in for the Appodeal ad SDK, which no public registry serves. It fetches and shows no ads:
 * an ad type (a bit of the mask) counts as loaded once initialize() has asked for it, and show()
 * and hide() record which types are on screen.
 */
public class Appodeal {
    public static int loaded;
    public static int showing;

    public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
        loaded |= adTypes;
    }

    public static boolean isLoaded(int adTypes) {
        return (loaded & adTypes) == adTypes;
    }

    public static boolean show(Activity activity, int adTypes) {
        showing |= adTypes;
        return isLoaded(adTypes);
    }

    public static void hide(Activity activity, int adTypes) {
        showing &= ~adTypes;
    }
}
