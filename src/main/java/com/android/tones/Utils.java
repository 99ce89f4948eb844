/*
 * Collects the app's shared static helpers: device and screen data captured at startup, a cache of
 * song URLs, notifications, an unlock-key counter and a purchase flag in shared preferences,
 * loading dialogs, and links for reporting to the server. initialize(Context) has to run first,
 * because the visit link, the normalised screen sizes and isFull() read the static fields it
 * fills. writeSongsUrlInCache writes the cache file that the cache readers and showNotification
 * read back, one URL per line. All key and purchase values live in the preferences file named
 * "utils", which both preference-name constants point to.
 */
package com.android.tones;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.android.tones.activities.IntroActivity;
import com.android.tones.models.MusicModel;
import com.android.tones.services.DownloadIntentService;
import com.android.tones.singletons.InfosSingleton;
import com.selvitro.islamictones.R;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

public class Utils {
    public static final String SKU = "all_com_selvitro_islamictones";
    public static final String ITEM_IS_PURCHASED = "item_is_purchased";
    public static final String PATH_TO_RAW = "android.resource://com.selvitro.islamictones/raw/json_respons.json";
    public static final String JSON_FILENAME_ = "json_respons";
    public static final String JSON_FILENAME = JSON_FILENAME_ + ".json";
    /**
     * Built once, when the class loads, from the public Downloads folder plus a trailing slash.
     */
    public static final String pathToDownload = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
    public static final String pathToAudio = Environment.getExternalStorageDirectory() + "/";
    public static final String UTILS_SHARED_PREFFERENCE_NAME = "utils";
    public static final String SHARED_PREF_NAME_MAIN = "MainActivity";
    public static final String SHARED_PREF_NAME = "utils";
    public static final int OS = 2;

    public static String APP_ID = "YOUR_APP_ID";
    public static String SURPRISES_URL = "http://tones-server.example/tones_droid/love/surprises.php?build=1";
    public static long visitTime = 0;
    public static String deviceID = "";
    public static String songName;
    /**
     * Fixed once per process when the class loads, so it holds one value from "11:00" to "18:00"
     * until the process restarts.
     */
    public static String NOTIFICATION_TIME = getRandomTime();
    public static String NOTIFICATION_RANDOM_TIME="07:23";

    /**
     * Both stay 0 until initialize fills them, so the normalised getters return 0 before that.
     */
    private static int screenHeight, screenWidth;
    /**
     * Stays as "2" until initialize overwrites it with the scale string resource.
     */
    private static String screenScale = "2";

    public static String PATH_TO_JSONFILE = "";

    /////////MUSIC///////
    public static String[] permsForSetRington = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CHANGE_CONFIGURATION};

    /**
     * Returns the relative path media/audio and creates it against the working directory if it is
     * missing; getBaseFullPath prefixes the external storage root to reach the real folder.
     */
    public static File getBasePath() {
        String folder_main = "media";

        File f = new File(folder_main, "audio");
        if (!f.exists()) {
            f.mkdirs();
        }

        return f;
    }

    static File getBaseFullPath() {
        return new File(Environment.getExternalStorageDirectory() + "/"
                + getBasePath());
    }

    /**
     * Inserts the marker string before every position-th item. Tracing length 5 with position 2:
     * i=2 gives 2/2=1, so the marker goes in and var becomes 4; i=4 gives 4/4=1 and var becomes 6.
     * The result is [a0, a1, M, a2, a3, M, a4].
     */
    public static String[] putAds(String array[], int position, String string) {
        List<String> list = new ArrayList<String>();
        int var = position;
        Log.d("Utils", array.length + " position:" + position);
        for (int i = 0; i < array.length; i++) {
            Log.d("Utils", "i/var:" + i / var);
            // Integer division reaches 1 only when i hits the next multiple held in var, and var
            // then moves forward by one step.
            if (i / var == 1) {
                Log.d("Utils", "else" + var);
                var += position;
                list.add(string);
            }
            list.add(array[i]);
        }
        String[] newArray = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            newArray[i] = list.get(i);
        }

        return newArray;
    }

    public static boolean checkIfFileExists(String my_path) {
        File mFile = new File(my_path);
        com.android.tones.log.Log.d("Utils",mFile.getPath());
        // True if the path exists or can be read, so either check alone is enough.
        if (mFile.exists() || mFile.canRead()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Must run before the link builders, the screen getters and isFull(), because they all read
     * the statics set here.
     */
    public static void initialize(Context context) {
        Resources resources = context.getResources();
        APP_ID = resources.getString(R.string.app_id);
        // The number 29 is appended to the surprises URL taken from the string resource.
        SURPRISES_URL = resources.getString(R.string.suprises_url)+"29";
        deviceID = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Reads the real display size, including system decorations, into the metrics object.
        display.getRealMetrics(metrics);

        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        screenScale = resources.getString(R.string.scale);

        PATH_TO_JSONFILE = context.getFilesDir().getAbsolutePath();

        // Loads the stored purchase flag, which defaults to false, into the static cache that
        // isFull() returns.
        isFull = context.getSharedPreferences(UTILS_SHARED_PREFFERENCE_NAME, Context.MODE_PRIVATE).getBoolean(ITEM_IS_PURCHASED, false);

    }

    /**
     * Needs the songs cache written by writeSongsUrlInCache, because the random URL it picks
     * becomes the notification text through splitLink and the "ringtone_name" extra.
     */
    public static void showNotification(Context context) {

        long when = System.currentTimeMillis();
        songName = getRandomSongsUrlFromCache(context);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, IntroActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        Intent downloadSongIntent = new Intent(context, DownloadIntentService.class);
        downloadSongIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntentSong = PendingIntent.getService(context, 0, downloadSongIntent, PendingIntent.FLAG_NO_CREATE);

        Intent ServiceMusic = new Intent(context, MediaPlayerService.class);
        PendingIntent pendingIntentPlaySong = PendingIntent.getService(context, 0, ServiceMusic, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);


        PendingIntent intent2 = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_ONE_SHOT);

        mBuilder.setContentIntent(intent2);
        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;


        Intent deleteSongIntent = new Intent(context, MediaPlayerService.class);
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context.getApplicationContext(), 0, deleteSongIntent, 0);
        Notification.Builder builder1 = new Notification.Builder(context);


        Intent intentHide = new Intent(context, StopServiceReceiver.class);
        // The current time is used as the request code so that each stop broadcast gets its own
        // PendingIntent, and FLAG_CANCEL_CURRENT drops any older one with the same code.
        PendingIntent hide = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intentHide, PendingIntent.FLAG_CANCEL_CURRENT);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent notifIntent = new Intent(context, DownloadIntentService.class);
        notifIntent.setAction(context.getString(R.string.unlock_ring));
        notifIntent.putExtra("ringtone_name", songName);
        notifIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notifIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The unlock action starts DownloadIntentService with the unlock action string and the
        // chosen song's URL, and FLAG_UPDATE_CURRENT replaces the extra in an existing
        // PendingIntent.
        PendingIntent pendingIntentUnlock = PendingIntent.getService(context, 0, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent startDownloadRing = new Intent(context, DownloadIntentService.class);
        PendingIntent piDownloadRintone = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), startDownloadRing, 0);


        //Set Sound
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        //Set Ring name
        String Name = splitLink(songName);

        // Create Notification
        NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentIntent(pendingIntent)
                .addAction(0, context.getString(R.string.notif_unlock), pendingIntentUnlock)
                .addAction(0, context.getString(R.string.notif_play), pendingIntentPlaySong)
                .addAction(0, context.getString(R.string.notif_stop), hide)
                .setContentText(Name+" is the free ringtone of the day")
                .setSound(alarmSound)
                .setAutoCancel(true)
                .setWhen(when)
                .setColor(0x000000);


        builder1.setDeleteIntent(pendingIntent2);

        // Posting under a fixed drawable id means each new call replaces the previous
        // notification.
        notificationManager.notify(R.drawable.ringring, mNotifyBuilder.build());

    }

    private static boolean isFull = false;

    public static boolean isFull() {
        return isFull;
    }

    /**
     * Updates the in-memory flag and then commits it to preferences, so it survives the next
     * initialize.
     */
    public static void setIsFull(Context context) {
        isFull = true;
        writeBooleanInSharedPref(context, ITEM_IS_PURCHASED, true, UTILS_SHARED_PREFFERENCE_NAME);

    }


    /**
     * Returns 11 plus 0 to 7, whole hours only: a draw of 3 gives "14:00". Values never drop below
     * 11, so the hour is always two digits.
     */
    public static String getRandomTime() {
        Random randomTime = new Random();
        int StartTime = 11;//Change the start time here
        int Result = StartTime + randomTime.nextInt(8);
        String time = String.format("%d%s", Result,":00");
        return time;

    }


    /**
     * Overwrites the cache file with one line per model, each being the download folder joined to
     * the model's web name, and ends every line with a newline.
     */
    public static void writeSongsUrlInCache(Context context, ArrayList<MusicModel> arrayList) {
        try {
            File file = new File(context.getCacheDir(), "SongsCache");
            FileOutputStream fOut = new FileOutputStream(file);

            for (MusicModel songUrl : arrayList) {
                String array = InfosSingleton.getInstance().getDownFolder() + songUrl.getWeb_name() + "\n";
                fOut.write(array.getBytes());
            }
            fOut.close();
        } catch (
                IOException e
                ) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every line of the cache in file order, or null when the file can't be opened or
     * read, for example before it has been written.
     */
    public static ArrayList<String> getSongUrlFromCache(Context context) {
        File file = new File(context.getCacheDir(), "SongsCache");
        try (BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
            String line;
            ArrayList<String> songUrlList = new ArrayList<>();

            while ((line = input.readLine()) != null) {
                songUrlList.add(line);
            }
            return songUrlList;
        } catch (
                IOException e
                ) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Callers need at least one line in the cache, because nextInt needs a positive bound. A read
     * failure returns null.
     */
    public static String getRandomSongsUrlFromCache(Context context) {
        File file = new File(context.getCacheDir(), "SongsCache");
        try (BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
            String line;
            List<String> songUrlList = new ArrayList<>();

            while ((line = input.readLine()) != null) {
                songUrlList.add(line);
            }

            int listSize = songUrlList.size();

            Random r = new Random();
            int randomNumber = r.nextInt(listSize);


            return songUrlList.get(randomNumber);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * Takes the last path segment, turns each "%20" into a space and removes ".mp3". Example:
     * ".../love/My%20Song.mp3" gives "My Song".
     */
    public static String splitLink(String link) {

        String[] parts = link.split("/");
        String fileName = parts[parts.length - 1];

        if (fileName.contains("%20")) {

            fileName = fileName.replace("%20", " ");

        }

        if (fileName.contains(".mp3")) {

            fileName = fileName.replace(".mp3", "");

        }

        return fileName;

    }

    public static ArrayList<Integer> KEYS = new ArrayList<>();

    /**
     * Reads the key count from the same "utils" file that the other key methods use, returning 0
     * when no count is stored.
     */
    public static int getNumberOfKeys(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        int keys = sharedPref.getInt(context.getResources().getString(R.string.total_unlock_available), 0);


        return keys;
    }

    public static int total_unlock_available;

    /**
     * Also stores the count it read in the static total_unlock_available field as a side effect.
     */
    public static boolean unlockKeyAvailable(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(UTILS_SHARED_PREFFERENCE_NAME, Context.MODE_PRIVATE);
        total_unlock_available = sharedPref.getInt(context.getResources().getString(R.string.total_unlock_available), 0);

        return total_unlock_available > 0;

    }

    /**
     * Lowers the count by one only when it is positive, so it never goes below zero; apply()
     * writes asynchronously.
     */
    public static void rmOneUnlockKey(Context context) {
        com.android.tones.log.Log.d("TestKeyRem", "REMOVE one key");
        SharedPreferences sharedPref = context.getSharedPreferences(UTILS_SHARED_PREFFERENCE_NAME, Context.MODE_PRIVATE);
        int total_unlock_available = sharedPref.getInt(context.getResources().getString(R.string.total_unlock_available), 0);

        if (total_unlock_available > 0) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(context.getString(R.string.total_unlock_available), total_unlock_available - 1);
            editor.apply();
        }
    }

    /**
     * Sets the count to exactly 3, replacing any stored value rather than adding to it.
     */
    public static void write5KeysInSharedPref(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(context.getString(R.string.total_unlock_available), 3);
        editor.apply();
    }

    public static void writeKeysInSharedPref(Context context, int numberOfKeys) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(context.getString(R.string.total_unlock_available), numberOfKeys);
        editor.apply();
    }


    public static void unlockFreeRintone(Context context) {

    }

    /**
     * Adds one to the stored count, starting from 0 when none exists, and commits synchronously.
     */
    public static void write1key(Context context) {

        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);

        int key_avaible = sharedPref.getInt(context.getString(R.string.total_unlock_available), 0);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(context.getString(R.string.total_unlock_available), key_avaible + 1);
        editor.commit();
    }

    /**
     * Looks for the file directly inside external storage media/audio.
     */
    public static boolean checkIfSongExist(String ringtoneName) {
        File f = new File(getBaseFullPath().getAbsolutePath(), ringtoneName);
        return f.exists();
    }


    /**
     * A view must have focus, because the window token comes from getCurrentFocus().
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Shared by every loading method, so each show replaces the reference and hideLoading can
     * reach only the newest dialog.
     */
    static ProgressDialog progress;


    /**
     * Compares the package of the top activity in the most recent task with a fixed package name.
     */
    public static boolean checkIfActivityRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> task = manager.getRunningTasks(1);
        ComponentName componentInfo = task.get(0).topActivity;
        return componentInfo.getPackageName().equals("com.selvitro.islamictones");

    }

    public static void showLoading(Context context, @Nullable String title, String msg) {


        progress = new ProgressDialog(context);
        if (title != null) progress.setTitle(title);
        progress.setMessage(msg);
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress.show();

    }

    public static void showLoadingForMusic(Context context, String msg) {

        progress = new ProgressDialog(context);
        progress.setMessage(msg);
        progress.setCancelable(true);
        progress.show();
    }

    /**
     * showLoading or showLoadingForMusic must run first, because progress starts out null.
     */
    public static void hideLoading() {
        if (progress.isShowing()) progress.dismiss();
    }

    /**
     * Each byte becomes two lowercase hex digits; a byte of -1 formats as "ff", so a 16-byte
     * digest gives 32 characters.
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    /**
     * Hashes the decimal text of the number, such as "42" for 42, and returns the digest as hex.
     * If MD5 is unavailable, it returns the plain decimal string.
     */
    public static String intToMd5(int toMd5) {
        String result = String.valueOf(toMd5);
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(result.getBytes(), 0, result.length());
            result = toHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
        }
        return result;
    }

    /**
     * Builds the visit-report URL from the statics filled in initialize, plus the GMT offset in
     * seconds and the build model and release.
     */
    public static String getRegisterDeviceVisitLink() {
        String link = "http://www.tones-server.example/appday/register_device_visit.php?" +
                "device_id=" + deviceID +
                "&os=" + OS +
                "&app_id=" + APP_ID +
                "&gmt_time_diff=" + getGmtTimeDifference() +
                "&screen_width=" + screenWidth +
                "&screen_height=" + screenHeight +
                "&screen_scale=" + screenScale +
                "&model=" + Build.MODEL +
                "&os_version=" + Build.VERSION.RELEASE;

        return link;
    }

    public static String getCountLink() {
        String link = "http://www.tones-server.example/appday/count.php?" +
                "device_id=" + deviceID +
                "&app_id=" + APP_ID;

        return link;
    }

    /**
     * Returns the zone's raw offset in seconds without daylight saving: UTC+2 gives 7200000 / 1000
     * = 7200.
     */
    public static int getGmtTimeDifference() {
        Calendar calendar = new GregorianCalendar();
        java.util.TimeZone tz = calendar.getTimeZone();
        int offset = tz.getRawOffset() / 1000;
        return offset;
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static String createSongUrl(String songTitle) {
        return "http://tones-server.example/_nes_droid/love/" + songTitle + ".mp3";
    }

    /**
     * Shows a dialog that can't be cancelled, so pressing Update, which opens the store page and
     * finishes the activity, is its only way out.
     */
    public static void updateExistNotif(final Activity activity, final Context context) {
        LovelyStandardDialog lovelyStandardDialog = (LovelyStandardDialog) new LovelyStandardDialog(context)
                .setTopColorRes(R.color.colorPrimaryDark)
                .setIcon(R.mipmap.ic_warning)
                .setTitle("Unsupported Version")
                .setCancelable(false)
                .setMessage("Your application is OLD & no longer supported." +
                        " \nPlease get update to the newest version. We are sorry for the inconvenience :(");
        lovelyStandardDialog.setPositiveButton("Update ", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTheNewApp(activity);
                activity.finish();
            }
        })
                .show();
    }

    private static void openTheNewApp(Activity activity) {
        // Builds the store listing URL from the package name that InfosSingleton supplies.
        String urlTest = "https://play.google.com/store/apps/details?id=" + InfosSingleton.getPackageFromServer();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlTest)));
    }

    public static void writeBooleanInSharedPref(Context ctx, String key, Boolean value, String sharedPrefName) {
        SharedPreferences.Editor editor =
                ctx.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        // commit() writes synchronously, so the value is on disk when the method returns.
        editor.commit();
    }

    public static boolean getBooleanFromSharedPref(Context ctx, String key, Boolean defaultValue, String sharedPrefName) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Parses the scale string and falls back to 1.5 when it is null or below 0.1; "0" gives 1.5.
     * Text that isn't a number throws NumberFormatException.
     */
    public static float getScreenScale() {
        float screenScaleInt = 1.5f;

        if (screenScale != null)
            screenScaleInt = Float.parseFloat(screenScale);
        if (screenScaleInt < 0.1)
            screenScaleInt = 1.5f;

        return screenScaleInt;
    }

    public static int getScreenHeightNormalised() {
        // Divides the real pixel height by the scale: 1920 with scale 2 gives 960.
        return (int) (screenHeight / getScreenScale());
    }

    public static int getScreenWidthNormalised() {
        return (int) (screenWidth / getScreenScale());
    }

    /**
     * Counts every entry in external storage media/audio. When the folder is missing, listFiles
     * returns null and the exception is swallowed, so the result is 0.
     */
    public static int getCountOfUnlockedSong() {
        int count = 0;

        try {
            File folder = new File(Environment.getExternalStorageDirectory().getPath()
                    + "/media/audio");
            File[] mp3File = folder.listFiles();
            count = mp3File.length;
        } catch (Exception e) {

        }


        return count;
    }

    public static int getCurrentDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Stores only the day of the month, 1 to 31, so a value of 0 from getLastDay means nothing has
     * been stored yet.
     */
    public static void setDayWhenEntered(Context ctx) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(UTILS_SHARED_PREFFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("last_day", getCurrentDayOfMonth());
        editor.commit();
    }

    public static int getLastDay(Context ctx) {
        return ctx.getSharedPreferences(UTILS_SHARED_PREFFERENCE_NAME, Context.MODE_PRIVATE)
                .getInt("last_day", 0);
    }

    /**
     * DEFAULT flags add line terminators to the encoded text, including one at the end, and decode
     * with the same flags accepts them.
     */
    public static String encodeBase64(String input) {
        return Base64.encodeToString(input.getBytes(), Base64.DEFAULT);
    }

    public static String decodeBase64(String input) {
        return new String(Base64.decode(input, Base64.DEFAULT));
    }

    /**
     * Reads the system resources' metrics instead of the real metrics captured in initialize, so
     * the values can differ from screenWidth and screenHeight.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, and that case counts
        // as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
