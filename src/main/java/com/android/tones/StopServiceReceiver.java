/*
 * Ends the Play action by stopping MediaPlayerService, whose onDestroy releases the player, then
 * removes the notification.
 */
package com.android.tones;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvitro.islamictones.R;

/**
 * The notification's Stop: stops the playing and removes the notification.
 */
public class StopServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.stopService(new Intent(context, MediaPlayerService.class));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // R.drawable.ringring is the id the ringtone-of-the-day notification is posted under;
        // cancelling any other id would leave it showing.
        notificationManager.cancel(R.drawable.ringring);
    }
}
