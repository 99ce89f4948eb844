/*
 * Plays the audio at Utils.songName as a started service. Each start replaces any earlier player,
 * preparation runs asynchronously, playback begins once it completes, and destroying the service
 * releases the player.
 */
package com.android.tones;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.android.tones.log.Log;

import java.io.IOException;

/**
 * The notification's Play: plays the ringtone of the day (Utils.songName) until the service is stopped.
 */
public class MediaPlayerService extends Service {

    private MediaPlayer mediaPlayer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second Play while one is running releases the old player first, so only one plays at a
        // time.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(Utils.songName);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // prepareAsync keeps fetching a network source off the main thread.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.d("MediaPlayerService", "cannot play " + Utils.songName);
            stopSelf();
        }
        // Not sticky, so a killed service is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
