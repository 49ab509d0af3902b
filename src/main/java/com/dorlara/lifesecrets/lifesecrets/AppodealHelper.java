/*
 * Static wrappers around Appodeal calls for one activity: initialize with the app key from string
 * resources, show and hide. Each call swallows any exception after printing its stack trace.
 */
package com.dorlara.lifesecrets.lifesecrets;

import android.app.Activity;

import com.appodeal.ads.Appodeal;

public class AppodealHelper {

    public static void initializeAds(Activity activity) {
        try {
            Appodeal.initialize(activity, activity.getString(R.string.appodeal_app_key), 7, e.d.a.b.b(activity).a());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showInterstitial(Activity activity) {
        try {
            Appodeal.show(activity, 8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideAds(Activity activity) {
        try {
            // Uses the same type argument as showInterstitial, so it hides what that method shows.
            Appodeal.hide(activity, 8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
