/*
 * Shows a progress notification under one id. The constructor builds a reused builder and, on
 * Android O and later, registers the channel. start posts the title with an indeterminate bar, and
 * stop posts the message with the bar removed. Both use the same id, so stop replaces what start
 * showed.
 */
package com.rallarix.cuteboyskin.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.rallarix.cuteboyskin.R;

public class NotificationLoading {

    private Context ctx;
    private int id;


    private NotificationCompat.Builder builder;
    private NotificationManager mNotifyManager;

    public NotificationLoading(Context ctx, int id) {
        this.ctx = ctx;
        this.id = id;

        String channel_id = ctx.getResources().getString(R.string.notification_channel_server);

        this.mNotifyManager = (NotificationManager)this.ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        this.builder = new NotificationCompat.Builder(this.ctx, channel_id);

        builder.setSmallIcon(R.drawable.logo_small)
                .setColor(ctx.getResources().getColor(R.color.colorPrimary));
        // The second call replaces the first, so DEFAULT_ALL applies.
        builder.setDefaults(Notification.DEFAULT_LIGHTS).setDefaults(Notification.DEFAULT_ALL);
        builder.setAutoCancel(true);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // MAX overrides the HIGH above; from O on, the channel's LOW importance governs
            // instead of priority.
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Configure the notification channel.
            NotificationChannel notificationChannel = new NotificationChannel(channel_id, channel_id, NotificationManager.IMPORTANCE_LOW);
            mNotifyManager.createNotificationChannel(notificationChannel);
        }
    }

    public void start(String title){
        builder.setContentTitle(title);
        builder.setProgress(0,0,true);
        mNotifyManager.notify(id, builder.build());
    }

    public void stop(String msg){
        builder.setContentText(msg);
        // Max 0 with indeterminate false removes the bar, leaving the text.
        builder.setProgress(0,0,false);
        mNotifyManager.notify(id, builder.build());
    }
}
