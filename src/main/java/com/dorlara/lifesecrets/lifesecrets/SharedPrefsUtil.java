/*
 * Reads and writes the app's preferences, all in the one private file that prefs() opens, and
 * shows short dialogs and toasts. Integer lists are stored as a single comma-separated string,
 * which saveIntList writes and getIntList parses back.
 */
package com.dorlara.lifesecrets.lifesecrets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings and small UI messages. Every preference lives in one file, so all screens
 * read what the others wrote.
 */
public class SharedPrefsUtil {

    /**
     * Each call asks the platform for the file again; it hands back the same cached object, so a
     * value written with apply() is seen at once by later reads.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("LifeSecrets", Context.MODE_PRIVATE);
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putPrefBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getPrefInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putPrefInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Stores the list as comma-separated numbers, in its order.
     */
    public static void saveIntList(String key, Context context, List<Integer> list) {
        StringBuilder builder = new StringBuilder();
        for (Integer value : list) {
            // The comma goes before every value but the first, so [3, 7, 12] becomes "3,7,12" and
            // an empty list becomes the empty string.
            if (builder.length() > 0) builder.append(',');
            builder.append(value);
        }
        prefs(context).edit().putString(key, builder.toString()).apply();
    }

    public static ArrayList<Integer> getIntList(String key, Context context) {
        ArrayList<Integer> list = new ArrayList<>();
        // An unset key gives the empty string, which splits into one empty piece that the check
        // skips, so the list comes back empty; a piece that is not a number makes parseInt throw
        // NumberFormatException.
        for (String value : prefs(context).getString(key, "").split(",")) {
            if (!value.isEmpty()) list.add(Integer.parseInt(value));
        }
        return list;
    }

    public static void showTextDialog(Activity activity, String text) {
        new AlertDialog.Builder(activity)
                .setMessage(text)
                .setPositiveButton(R.string.btn_ok, null)
                .show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
