/*
 * Base activity that fills InfosSingleton and MusicListSingltone from JSON. On create, unless
 * already loaded, it parses the downloaded copy in the files dir, or the raw resource bundled in
 * the app, and refreshes from Utils.SURPRISES_URL when online. After a parse of the downloaded
 * file it fills MainActivity.ringtonesAll, caches song URLs and starts NotificationService. It
 * also logs start and resume events to Firebase Analytics.
 */
package com.android.tones.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.android.tones.Utils;
import com.android.tones.interfaces.NextActivity;
import com.android.tones.log.Log;
import com.android.tones.services.NotificationService;
import com.android.tones.singletons.InfosSingleton;
import com.android.tones.singletons.MusicListSingltone;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selvitro.islamictones.R;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.apache.commons.io.IOUtils;

public abstract class RingtoneActivity
        extends AppCompatActivity
{

    protected static final int PERMISSION_REQUEST_CODE = 123;
    /**
     * Static and shared by every subclass. It is set in onCreate, so reactivDownload's completion
     * callback depends on onCreate having run.
     */
    private static String jsonHomeDir;
    protected FirebaseAnalytics mFirebaseAnalytics;

    /**
     * jsonHomeDir is set before loadFile because loadSingletones reads from it. Loading is skipped
     * when InfosSingleton already reports it is loaded.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MultiDex.install(this);
        Fabric.with(this, new Crashlytics());
        jsonHomeDir = getFilesDir().getAbsolutePath() + "/json_respons.json";
        if (!InfosSingleton.isLoaded())
        {
            loadFile();
        }
        // onResume uses this field, so subclasses must call super.onCreate. The item name follows
        // the class, for example "Start-IntroActivity".
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id-start");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Start-" + getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "start");
        mFirebaseAnalytics.logEvent("start", bundle);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id-resume");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Resume-" + getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "resume");
        mFirebaseAnalytics.logEvent("resume", bundle);
    }

    /**
     * Downloads into the files dir as json_respons.json, replacing any earlier copy. On completion
     * it parses the file and then calls goToMain when a callback is given. On error it shows a
     * toast only when no local copy exists, and the callback is not called.
     */
    protected void reactivDownload(@Nullable final NextActivity nextActivity) {
        AndroidNetworking.download(Utils.SURPRISES_URL, getFilesDir().getAbsolutePath(), "json_respons.json").setTag("downloadjson").setPriority(Priority.IMMEDIATE).build().startDownload(new DownloadListener() {
            public void onDownloadComplete() {
                Log.d( "IntroActivity", "Download complete");
                RingtoneActivity.this.loadSingletones(RingtoneActivity.jsonHomeDir);
                if (nextActivity != null){
                    nextActivity.goToMain();
                }
            }

            public void onError(ANError anError) {
                if (!Utils.checkIfFileExists(getFilesDir() + "/json_respons.json")) {
                    Toast.makeText(RingtoneActivity.this, "Please connect the internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sizes MainActivity.ringtonesAll to the model count and fills it with names in model order,
     * reading from MusicListSingltone.getInstance().
     */
    protected void transformToString(MusicListSingltone _musicListSingltone) {
        MainActivity.ringtonesAll = new String[MusicListSingltone.getInstance().getMusicModels().size()];
        for (int i = 0; i < MusicListSingltone.getInstance().getMusicModels().size(); i++) {
            String song = MusicListSingltone.getInstance().getMusicModels().get(i).getName();
            MainActivity.ringtonesAll[i] = song;
        }
    }

    /**
     * Parses the bundled JSON with the false flag and bypasses the overridable getUtilsFromJson,
     * so subclass overrides, the URL cache and NotificationService are all skipped.
     */
    protected void loadDefaultSingletone() {
        InfosSingleton.getInstance().getUtilsFromJson(readRawJSON(), false);
        transformToString( MusicListSingltone.getInstance());
    }

    /**
     * Goes through the overridable getUtilsFromJson, so subclass checks run. It then caches song
     * URLs and starts NotificationService with ACTION_SYNC.
     */
    protected void loadSingletones(@Nullable String fileJsonPath) {
        getUtilsFromJson(readJsonFile(fileJsonPath));
        transformToString(MusicListSingltone.getInstance());
        Utils.writeSongsUrlInCache(this, MusicListSingltone.getInstance().getMusicModels());
        startService(new Intent(Intent.ACTION_SYNC, null, this, NotificationService.class));
    }

    private boolean checkIsFirstInstall() {
        int count = 0;
        File sdDir = Environment.getExternalStorageDirectory();
        for (int i = 0; i < MusicListSingltone.getInstance().getMusicModels().size(); i++) {
            String ring = MusicListSingltone.getInstance().getMusicModels().get(i).getName();
            File ringPath = new File(sdDir + "/" + Utils.getBasePath().getPath(), ring + ".mp3");
            if (ringPath.getAbsoluteFile().exists()) {
                count++;
                Log.d( "IntroActivity", "ringPath:" + ringPath);
            }
        }
        if (count == 0) {
            return true;
        }
        return false;
    }

   /**
    * Returns an empty string when the raw resource cannot be read, and that empty string is still
    * passed to the parser.
    */
   private String readRawJSON(){
        String result = "";
        try (InputStream in = getResources().openRawResource(R.raw.json_respons)) {
            StringWriter writer = new StringWriter();
            IOUtils.copy(in, writer, "UTF-8");
            result = writer.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return result;
    }

    /**
     * The argument is the full path to the file. A read failure gives an empty string.
     */
    private String readJsonFile(String parentDir){
        String result = "";
        try (InputStream in = new FileInputStream(new File(parentDir))) {
            StringWriter writer = new StringWriter();
            IOUtils.copy(in, writer, "UTF-8");
            result = writer.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return result;
    }

    /**
     * A local copy is parsed first and then refreshed when online. Without one, the bundled data
     * is used and a download is attempted. Any exception during parsing falls back to downloading,
     * or to a toast when offline.
     */
    protected void loadFile() {
        try {
            if (Utils.checkIfFileExists(getFilesDir().getAbsolutePath() + "/json_respons.json")) {
                Log.d( "IntroActivity", "start load singletone local");
                loadSingletones(jsonHomeDir);
                if (isNetworkAvailable()) {
                    reactivDownload(null);
                }
            }else {
                loadDefaultSingletone();
                if (isNetworkAvailable()) {
                    reactivDownload(null);
                } else {
                    Toast.makeText(this, R.string.connect_net, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (isNetworkAvailable()) {
                reactivDownload(null);
            } else {
                Toast.makeText(this, "Connect the internet, the local file is old data", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The hook subclasses override; overrides call super so the singleton still parses.
     */
    protected void getUtilsFromJson(String json) {
        InfosSingleton.getInstance().getUtilsFromJson(json);
    }

    /**
     * True only when an active network exists and reports connected.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return false;
        }
        return true;
    }

    @TargetApi(23)
    protected void requestPermissions() {
        // WRITE_SETTINGS cannot be granted through the runtime dialog, so when
        // Settings.System.canWrite is false the app's system-settings screen is opened in a new
        // task. canWrite needs API 23, hence the annotation.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS}, PERMISSION_REQUEST_CODE);
        if (!Settings.System.canWrite(this)) {
            Intent grantIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            grantIntent.setData(Uri.parse("package:" + getPackageName()));
            grantIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(grantIntent);
        }
    }

}
