package com.dorlara.lifesecrets.lifesecrets;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ScrollView;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class AppHelper {

    /**
     * Gives a screen the background colour chosen in Options.
     */
    public static void applyViewStyles(Context context, View view) {
        view.setBackgroundColor(SharedPrefsUtil.getPrefInt(context, "BGColor", Color.parseColor("#FAFAFA")));
    }

    public static void setupScrollView(Activity activity, ScrollView scrollView) {
        applyViewStyles(activity, scrollView);
    }

    /**
     * The month counts from 1, so makeDate(2021, 1, 30) is January 30, 2021.
     */
    public static Date makeDate(int year, int month, int day) {
        return new GregorianCalendar(year, month - 1, day).getTime();
    }

    public static boolean isAppInstalled(int packageNameRes, Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(activity.getString(packageNameRes), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app's page in the store app, or in the browser when no store app is installed:
     * the market: scheme needs a store app to handle it, and without one startActivity throws
     * ActivityNotFoundException.
     */
    public static void openPlayStore(String packageName, Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void shareApp(Context context) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_find_more) + " " +
                context.getString(R.string.app_name) + "\r\n" + context.getString(R.string.url_play_market));
        context.startActivity(sendIntent);
    }

    /**
     * The first ten topics are skipped in the list once every one of them has been opened. The
     * decision is stored, so the reader's getSkipFirstTen agrees with the list.
     */
    public static boolean shouldSkipFirstTen(Activity activity) {
        return decideSkip(activity, "SkipFirstTen", 0);
    }

    /**
     * Likewise for the last ten topics: skipped once all of them have been opened.
     */
    public static boolean shouldSkipLastTen(Activity activity) {
        return decideSkip(activity, "SkipLastTen", TopicHeaders.getHeaders().length - 10);
    }

    public static boolean getSkipFirstTen(Activity activity) {
        return SharedPrefsUtil.getPrefBoolean(activity, "SkipFirstTen", false);
    }

    public static boolean getSkipLastTen(Activity activity) {
        return SharedPrefsUtil.getPrefBoolean(activity, "SkipLastTen", false);
    }

    private static boolean decideSkip(Activity activity, String key, int firstTopic) {
        List<Integer> opened = SharedPrefsUtil.getIntList("OpenedTopics", activity);
        for (int topic = firstTopic; topic < firstTopic + 10; topic++) {
            if (!opened.contains(topic)) return false;
        }
        SharedPrefsUtil.putPrefBoolean(activity, key, true);
        return true;
    }
}
