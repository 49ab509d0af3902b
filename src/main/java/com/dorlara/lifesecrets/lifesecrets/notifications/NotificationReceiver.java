/*
 * Runs when the reminder alarm fires: picks a random topic title, builds a tap intent for
 * MainActivity carrying it, makes sure the channel exists and posts the notification.
 */
package com.dorlara.lifesecrets.lifesecrets.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dorlara.lifesecrets.lifesecrets.MainActivity;
import com.dorlara.lifesecrets.lifesecrets.R;

import java.util.Random;

/**
 * Posts the daily reminder with a random topic title. Tapping it opens MainActivity with that
 * title as the "message" extra.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String[] headers = context.getResources().getStringArray(R.array.headers);
        // nextInt(length) picks an index from 0 to length - 1 with equal chance; an empty array
        // would make it throw IllegalArgumentException.
        String title = headers[new Random().nextInt(headers.length)];

        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already on top, handing it this intent
        // through onNewIntent instead of stacking a new one.
        Intent open = new Intent(context, MainActivity.class)
                .putExtra("message", title)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one that already exists changes nothing, so
        // doing it on every reminder does no harm.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("reminders",
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The fixed id 1 makes a new reminder replace one still showing.
        manager.notify(1, new NotificationCompat.Builder(context, "reminders")
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(title)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build());
    }
}
