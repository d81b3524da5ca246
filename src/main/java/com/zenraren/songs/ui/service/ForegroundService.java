/*
 * Runs as a foreground service from the moment it is created, posting a minimal, ongoing
 * notification on a silent channel; it offers no binding. On Android O and later the channel is
 * created first, because a notification there must name a channel.
 */
package com.zenraren.songs.ui.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.ciyun.peipeisongs.R;

public class ForegroundService extends Service {
    private static final String CHANNEL_ONE_ID = "ppmusic";
    private static final String CHANNEL_ONE_NAME = "ForegroundService";

    @RequiresApi(Build.VERSION_CODES.O)
    private String createChannel(String id, String name) {
        // IMPORTANCE_NONE keeps this channel's notifications from being shown, which suits a
        // service that only needs to stay in the foreground.
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_NONE);
        channel.setLightColor(Color.BLUE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
        return id;
    }

    private void startForegroundNotification() {
        // Stays empty below O, where NotificationCompat ignores the channel id.
        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME);
        }

        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setOngoing(true) //ongoing的notification无法通过侧划或者点击通知栏上的清除按钮而清除
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        // The id passed to startForeground must be nonzero; 1 identifies this notification.
        startForeground(1, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        startForegroundNotification();
    }
}
