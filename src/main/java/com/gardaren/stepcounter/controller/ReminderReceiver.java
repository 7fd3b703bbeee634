/*
 * Builds and posts a reminder notification each time this receiver gets a broadcast. The
 * notification shows the app name and the daily step goal read from SettingsStore, plays the
 * default sound, and opens MainActivity when tapped. Each resource lookup is wrapped on its own. A
 * missing image only drops the large icon, and a failed string lookup falls back to literal text,
 * so neither stops the post.
 */
package com.gardaren.stepcounter.controller;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.gardaren.stepcounter.activity.MainActivity;
import com.gardaren.stepcounter.util.SettingsStore;
import com.hitekteam.stepcounter.R;

public class ReminderReceiver extends BroadcastReceiver {
    /**
     * Both fields are reassigned on every onReceive, and nothing reads them between broadcasts.
     */
    NotificationCompat.Builder builder;
    NotificationManager notificationManager;
    @Override
    public void onReceive(Context context, Intent intent) {
        Bitmap bitmap = null;

        try {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
        } catch (Exception e) {
            e.printStackTrace();
        }

        builder = new NotificationCompat.Builder(context,"channel_idddd");
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.ic_noti_mini)
                .setContentTitle(context.getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setOngoing(false)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setColor(Color.RED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        }
        try {
            // The goal is passed as a string format argument. If formatting throws, the fallback
            // reads the goal again and builds the English text directly.
            builder.setContentText(context.getString(R.string.noti_reminder_today, "" + SettingsStore.getGoal(context)));
        } catch (Exception e) {
            builder.setContentText("Goal of Today: " + SettingsStore.getGoal(context) + " Steps");
            e.printStackTrace();
        }
        try {
            builder.setSubText(context.getString(R.string.noti_reminder_letgo));
        }catch (Exception e){
            e.printStackTrace();
        }
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        }
        Intent notificationIntent = new Intent(context, MainActivity.class);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses any existing matching PendingIntent for
        // MainActivity and updates its extras rather than creating another.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0,
                        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed, so each new reminder replaces the previous one instead of stacking.
        notificationManager.notify(111111, builder.build());
    }

}
