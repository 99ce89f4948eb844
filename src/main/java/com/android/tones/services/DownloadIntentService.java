/*
 * Handles a ringtone download request by reading the ringtone name from the intent and checking
 * for an unlock key, an existing mp3 and storage permission. When all checks pass, it enqueues a
 * DownloadManager request and records the ringtone key in the "MainActivity" shared preferences.
 * Otherwise it starts MainActivity or IntroActivity with an action naming the failed check. A
 * DownloadCompleteReceiver is registered on the first intent and unregistered in onDestroy. The
 * download URL and file name come from the static Utils.songName, while the preference key comes
 * from the intent extra.
 */
package com.android.tones.services;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.android.tones.DownloadCompleteReceiver;
import com.android.tones.Utils;
import com.android.tones.activities.IntroActivity;
import com.android.tones.activities.MainActivity;
import com.selvitro.islamictones.R;

public class DownloadIntentService extends IntentService{

    public long lastDownload = -1L;
        /**
         * Both are overwritten on every handled intent; context is simply this service.
         */
        String ringtone; Context context;
        DownloadCompleteReceiver downloadCompleteReceiver;
    public DownloadIntentService() {
        super(DownloadIntentService.class.getName());
        Log.d("DownloadIntentService", "BUBUBUBUB");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        com.android.tones.log.Log.d("DownloadIntentService", "NotificationIntentService");
        this.context = this;
        ringtone = workIntent.getStringExtra("ringtone_name");
        if (downloadCompleteReceiver == null) {
            downloadCompleteReceiver = new DownloadCompleteReceiver();
            IntentFilter intentFilter= new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // Listens for DownloadManager completion broadcasts; the receiver is registered once and
            // unregistered in onDestroy.
            registerReceiver(downloadCompleteReceiver,intentFilter);
        }

        // Checks run in order: unlock key, then existing file, then permission, so a missing key
        // wins over every other outcome.
        if (Utils.unlockKeyAvailable(context)){
            // The stored name is the split link plus ".mp3", the same name used as the download
            // destination.
            if (!Utils.checkIfSongExist(Utils.splitLink(Utils.songName)+".mp3")){
                if (hasPermissions()) {
                    downloadFileWithDM();
                    // The key is saved as soon as the request is enqueued, before the download
                    // finishes, so it is present even if the download later fails.
                    SharedPreferences sharedPref = getSharedPreferences("MainActivity",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    String key = Utils.splitLink(ringtone);
                    // Key and value are the same string, for example "adhan" maps to "adhan".
                    editor.putString(key, key);
                    editor.apply();
                } else
                    startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .setAction("askPermission"));
            }else {
                 // An existing file skips the permission check and the download entirely.
                 startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setAction("the_ring_exist"));
                com.android.tones.log.Log.d("DownloadIntentService", "deja exista piesa");
            }
        }else {
            Intent intent = new Intent(context, IntroActivity.class);
            // The action string comes from resources, so IntroActivity must compare it against the
            // same resource.
            intent.setAction(getString(R.string.need_to_buy_key));
            // Starting an activity from a service requires a new task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }


    DownloadManager downloadManager;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onHandleIntent.
        unregisterReceiver(downloadCompleteReceiver);
    }

    private void downloadFileWithDM() {
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        // The URL is read from Utils.songName, not from the intent extra.
        Uri Download_Uri = Uri.parse(Utils.songName);
        com.android.tones.log.Log.d("DownloadIntentService", "downlodaFileWithDm: "+Utils.splitLink(Utils.songName)+".mp3");
        Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_DOWNLOADS);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

        request.setDescription("Download a ringtone");
//Restrict the types of networks over which this download may proceed.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
//Set whether this download may proceed over a roaming connection.
        request.setAllowedOverRoaming(false);
//Set the title of this download, to be displayed in notifications (if enabled).
        request.setTitle("Downloading '" + Utils.splitLink(Utils.songName) + ".mp3");
//Set a description of this download, to be displayed in notifications (if enabled)
        request.setDescription("Rigtone " + ringtone + " is in progress..");

// set destination to external storage public dir.
        request.setDestinationInExternalPublicDir(Utils.getBasePath().getPath(),
                Utils.splitLink(Utils.songName)+ ".mp3");

        // The system performs the download; completion arrives as the broadcast the registered
        // receiver listens for. The returned download id is not stored.
        downloadManager.enqueue(request);
    }

    @SuppressLint("WrongConstant")
    private boolean hasPermissions() {

        // Only one permission is listed; the loop returns false at the first one not granted.
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

        for (String perms : permissions) {
            // This passes if either the calling process or this app holds the permission.
            int res = checkCallingOrSelfPermission(perms);
            if (res != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

}
