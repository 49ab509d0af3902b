/*
 * Schedules and cancels the daily reminder alarm, and opens a maker's autostart settings screen.
 * schedule and disableNotifications both get their PendingIntent from reminderIntent, so cancel
 * removes the alarm schedule set, and scheduling again replaces it instead of adding a second. The
 * maker checks look up the lower-cased Build.MANUFACTURER in AUTO_START_SCREENS.
 */
package com.dorlara.lifesecrets.lifesecrets.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Daily reminders: an inexact repeating alarm that wakes NotificationReceiver. Some makers' systems
 * stop such alarms until the app is allowed to start by itself; for those the maker's own
 * autostart screen is known.
 */
public class NotificationHelper {
    /**
     * Keyed by lower-case maker name, matching what maker() returns.
     */
    private static final Map<String, ComponentName> AUTO_START_SCREENS = new HashMap<>();

    static {
        AUTO_START_SCREENS.put("xiaomi", new ComponentName("com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity"));
        AUTO_START_SCREENS.put("oppo", new ComponentName("com.coloros.safecenter",
                "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
        AUTO_START_SCREENS.put("vivo", new ComponentName("com.vivo.permissionmanager",
                "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
        AUTO_START_SCREENS.put("letv", new ComponentName("com.letv.android.letvsafe",
                "com.letv.android.letvsafe.AutobootManageActivity"));
        AUTO_START_SCREENS.put("huawei", new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.optimize.process.ProtectActivity"));
    }

    private static String maker() {
        // Locale.ROOT keeps the lower-casing independent of the device language, so the map lookup
        // compares plain letters.
        return Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }

    private static PendingIntent reminderIntent(Context context) {
        // Request code 0 and an intent for the same receiver make every call yield an equal
        // PendingIntent, which cancel relies on.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static void schedule(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake a sleeping device, and the first run comes about a day after
        // scheduling; inexact repeating lets the system batch the alarm with others.
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, reminderIntent(context));
    }

    public static void enableNotifications(Context context) {
        schedule(context);
    }

    public static void disableNotifications(Context context) {
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(reminderIntent(context));
    }

    /**
     * Reminders are held back on exactly the makers whose autostart screen is known, until the
     * app is allowed there.
     */
    public static boolean isBlocked() {
        return isAutoStartAvailable();
    }

    public static boolean isAutoStartAvailable() {
        return AUTO_START_SCREENS.containsKey(maker());
    }

    public static void openAutoStartSettings(Context context) {
        try {
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
            context.startActivity(new Intent().setComponent(AUTO_START_SCREENS.get(maker()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException | SecurityException e) {
            // A screen missing on this firmware, or closed to other apps, ends here with only a
            // log line.
            Log.e("LifeSecrets", "No autostart screen: " + e);
        }
    }
}
