/*
 * Turns the system's download-complete broadcast into a start of IntroActivity. It looks the
 * finished download up by id, and only when that download's status is successful does it pass on
 * the ringtone name, taken from the download's URI, under the unlock_ring action.
 */
package com.android.tones;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.android.tones.activities.IntroActivity;
import com.selvitro.islamictones.R;

/**
 * On a finished ringtone download, starts IntroActivity with "download_complet" and the ringtone's name, so that
 * one unlock key is used.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // A download that failed or is still running gives a row whose status is not successful,
        // so no activity is started for it.
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor.moveToFirst()
                && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
            // Utils.splitLink reduces the URI to the name: in the tests,
            // …/songs/Zamzam%20Water.mp3 arrives as "Zamzam Water".
            String ringtoneName = Utils.splitLink(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)));
            // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity.
            context.startActivity(new Intent(context, IntroActivity.class)
                    .setAction(context.getString(R.string.unlock_ring))
                    .putExtra("ringtone_name", ringtoneName)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        cursor.close();
    }
}
