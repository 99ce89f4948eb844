/*
 * Posts at most one ringtone-of-the-day notification per day of the month, recording the day after
 * posting, then stops itself.
 */
package com.android.tones.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.tones.Utils;

/**
 * Started (android.intent.action.SYNC) once the catalogue is loaded: shows the ringtone of the day, once a day.
 */
public class NotificationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the day of the month is compared, so a stored 0 never matches and forces a post.
        if (Utils.getLastDay(this) != Utils.getCurrentDayOfMonth()) {
            Utils.showNotification(this);
            Utils.setDayWhenEntered(this);
        }
        // stopSelf(startId) stops only if no newer start request has arrived.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
