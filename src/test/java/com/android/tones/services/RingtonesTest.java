/*
 * Follows a song from the catalogue to the phone: the list screen, the daily notification posted
 * by NotificationService, and its Unlock action through DownloadIntentService and DownloadManager.
 * It also covers the completion broadcast that uses a key, and Play and Stop through
 * MediaPlayerService. Robolectric only records started services, so each test pops the recorded
 * intent and drives the component by hand.
 */
package com.android.tones.services;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.SET_ALARM;
import static android.Manifest.permission.WRITE_CONTACTS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.android.tones.AppTest;
import com.android.tones.MediaPlayerService;
import com.android.tones.Utils;
import com.android.tones.activities.IntroActivity;
import com.android.tones.activities.MainActivity;
import com.selvitro.islamictones.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The ringtone list, and the ringtone of the day: its unlock, the key it uses, play and stop. */
@Config(shadows = RingtonesTest.LegacyStorageRequest.class)
public class RingtonesTest extends AppTest {

    /**
     * CATALOGUE's down_folder followed by its web_name.
     */
    private static final String SONG_URL = "http://tones-server.example/songs/Zamzam%20Water.mp3";

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Starts the app on the server's one-song catalogue and runs the NotificationService that the load starts. */
    private Notification ringtoneOfTheDay() throws Exception {
        answers.put("surprises.php", CATALOGUE);
        start();
        // startCommand(0, 1) runs onStartCommand with flags 0 and startId 1; the returned
        // notification is null if none was posted.
        Robolectric.buildService(NotificationService.class, nextStartedService()).create().startCommand(0, 1);
        return shadowOf(notifications()).getNotification(R.drawable.ringring);
    }

    /** Taps Unlock and lets DownloadIntentService handle the intent, as its worker thread would. */
    private static void unlock(Notification notification) throws Exception {
        // actions[0] is Unlock; sending its PendingIntent only records a service start, which is
        // popped next.
        notification.actions[0].actionIntent.send();
        Intent intent = nextStartedService();
        ServiceController<DownloadIntentService> service = Robolectric.buildService(DownloadIntentService.class, intent).create();
        // destroy() closes the lifecycle before the next unlock builds a fresh service.
        service.get().onHandleIntent(intent);
        service.destroy();
    }

    /**
     * Robolectric's Request rejects every folder but the standard ones from SDK 29 on; a device keeps the legacy
     * storage path for an app that targets SDK 25, as this one does: the folder is made and the file goes into it.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        @RealObject
        private DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File folder = Environment.getExternalStoragePublicDirectory(dirType);
            // The mkdirs result is ignored because the folder may already exist; the destination
            // is then the folder plus subPath.
            folder.mkdirs();
            setDestinationFromBase(folder, subPath);
            // Returns the real Request so the app's chained calls keep working.
            return request;
        }
    }

    @Test
    public void listShowsTheSongsAndActsOnItsActions() throws Exception {
        answers.put("surprises.php", CATALOGUE);
        start().findViewById(R.id.btn_enter).performClick();
        // Built with the very intent Enter started, so the screen sees the same action and extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStartedActivity()).setup().get();
        ListView list = (ListView) main.findViewById(R.id.listRingtones);
        assertEquals(1, list.getCount());
        // The adapter holds plain strings, so the row item is the song name itself.
        assertEquals("Zamzam Water", list.getItemAtPosition(0));

        main = Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class).setAction("askPermission")).setup().get();
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(WRITE_EXTERNAL_STORAGE));

        Robolectric.buildActivity(MainActivity.class, new Intent(app(), MainActivity.class).setAction("the_ring_exist")).setup();
        assertEquals(app().getString(R.string.ring_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ringtoneOfTheDayIsOfferedOnceADay() throws Exception {
        Notification notification = ringtoneOfTheDay();
        assertEquals("Zamzam Water is the free ringtone of the day", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Unlock", notification.actions[0].title);
        assertEquals("Play", notification.actions[1].title);
        assertEquals("Stop", notification.actions[2].title);

        notifications().cancelAll();
        // Same day again: last_day already equals today, so nothing is posted after cancelAll.
        Robolectric.buildService(NotificationService.class, new Intent("android.intent.action.SYNC")).create().startCommand(0, 2);
        assertEquals(0, shadowOf(notifications()).size());

        String nextSong = "http://tones-server.example/songs/Talbiyah.mp3";
        // The cache file is overwritten with one other URL, which the next notification offers.
        Files.write(new File(app().getCacheDir(), "SongsCache").toPath(), (nextSong + "\n").getBytes());
        // The day of the month is never 0, so this forces the next run to post again.
        app().getSharedPreferences(Utils.UTILS_SHARED_PREFFERENCE_NAME, Context.MODE_PRIVATE).edit().putInt("last_day", 0).commit();
        Robolectric.buildService(NotificationService.class, new Intent("android.intent.action.SYNC")).create().startCommand(0, 3);
        shadowOf(notifications()).getNotification(R.drawable.ringring).actions[0].actionIntent.send();
        // The Unlock extra carries the full URL, not the display name.
        assertEquals(nextSong, nextStartedService().getStringExtra("ringtone_name"));
    }

    @Test
    public void unlockDownloadsWithAKeyElseSendsTheUserOn() throws Exception {
        Notification notification = ringtoneOfTheDay();
        // One key and write permission, so the unlock reaches DownloadManager.
        Utils.writeKeysInSharedPref(app(), 1);
        shadowOf(app()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        unlock(notification);
        DownloadManager.Request request = shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
        assertEquals(Uri.parse(SONG_URL), shadowOf(request).getUri());
        // The %20 in the URL becomes a space in the file name under media/audio.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("media/audio/Zamzam Water.mp3"));
        // The MainActivity preferences record the song with its name as both key and value.
        assertEquals("Zamzam Water", app().getSharedPreferences("MainActivity", Context.MODE_PRIVATE).getString("Zamzam Water", null));

        File song = new File(Environment.getExternalStorageDirectory(), "media/audio/Zamzam Water.mp3");
        // Keys and permission are unchanged for the next unlock, so the existing file alone
        // changes the outcome.
        assertTrue(song.getParentFile().mkdirs() && song.createNewFile());
        unlock(notification);
        assertEquals("the_ring_exist", nextStartedActivity().getAction());
        assertTrue(song.delete());

        // Permission denied with a key left, so the user is sent to grant permission.
        shadowOf(app()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        unlock(notification);
        assertEquals("askPermission", nextStartedActivity().getAction());

        // Zero keys wins even though permission is still denied: the user goes to IntroActivity to
        // buy a key.
        Utils.writeKeysInSharedPref(app(), 0);
        unlock(notification);
        Intent buy = nextStartedActivity();
        assertEquals(IntroActivity.class.getName(), buy.getComponent().getClassName());
        Robolectric.buildActivity(IntroActivity.class, buy).setup();
        assertEquals("You need to buy new key", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void finishedDownloadUsesOneKey() throws Exception {
        Notification notification = ringtoneOfTheDay();
        // Two keys, so using one leaves 1.
        Utils.writeKeysInSharedPref(app(), 2);
        shadowOf(app()).grantPermissions(WRITE_EXTERNAL_STORAGE, SET_ALARM, READ_CONTACTS, WRITE_CONTACTS);
        unlock(notification);
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        // Request 0 is the first and only download, matching EXTRA_DOWNLOAD_ID 0 below; marking it
        // successful lets DownloadCompleteReceiver act.
        shadowOf(shadowOf(downloads).getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        // Broadcasts are delivered on the main looper, so it is idled before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent done = nextStartedActivity();
        assertEquals("download_complet", done.getAction());
        assertEquals("Zamzam Water", done.getStringExtra("ringtone_name"));
        // Setting up IntroActivity with that intent is what spends the key: 2 becomes 1.
        Robolectric.buildActivity(IntroActivity.class, done).setup();
        assertEquals(1, Utils.getNumberOfKeys(app()));
        assertEquals("You used one KEY", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playPlaysTheRingtoneOfTheDayAndStopEndsIt() throws Exception {
        Notification notification = ringtoneOfTheDay();
        // Registers a 1000 ms clip with no preparation delay for the song URL; the shadow player
        // needs this before it can prepare that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG_URL), new ShadowMediaPlayer.MediaInfo(1000, 0));
        final MediaPlayer[] player = new MediaPlayer[1];
        // Captures the player the service creates, which the test cannot reach otherwise.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);
        notification.actions[1].actionIntent.send();
        ServiceController<MediaPlayerService> service = Robolectric.buildService(MediaPlayerService.class, nextStartedService()).create().startCommand(0, 1);
        // Idling delivers onPrepared, which starts playback.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player[0].isPlaying());

        notification.actions[2].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records stopService; destroy() below runs onDestroy, whose release puts
        // the player in END.
        assertEquals(MediaPlayerService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertEquals(0, shadowOf(notifications()).size());
        service.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
    }
}
