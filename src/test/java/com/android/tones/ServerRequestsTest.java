/*
 * Checks the app's traffic with its servers at start: the catalogue request and its saved copy,
 * the offline fallback, the promo-code request that grants keys, and the key sync from count.php
 * and register_device_visit.php. Each test scripts the server's answers and then reads back the
 * requests.
 */
package com.android.tones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.EditText;

import com.android.tones.activities.IntroActivity;
import com.android.tones.activities.MainActivity;
import com.android.tones.services.NotificationService;
import com.selvitro.islamictones.R;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

/** The catalogue download, the promo code and the key sync at start. */
public class ServerRequestsTest extends AppTest {

    @Test
    public void catalogueIsDownloadedLoadedCachedAndUsedAtNextStart() throws Exception {
        answers.put("surprises.php", CATALOGUE);
        IntroActivity activity = start();
        assertTrue(requests.contains("http://tones-server.example/tones_droid/love/surprises.php?build=29"));
        assertEquals(CATALOGUE, FileUtils.readFileToString(new File(activity.getFilesDir(), "json_respons.json"), "UTF-8"));
        assertArrayEquals(new String[]{"Zamzam Water"}, MainActivity.ringtonesAll);
        assertEquals(Collections.singletonList("http://tones-server.example/songs/Zamzam%20Water.mp3"),
                Utils.getSongUrlFromCache(activity));
        Intent service = nextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        assertEquals("android.intent.action.SYNC", service.getAction());

        // With every path now 404 and memory cleared, the second start can only get the songs from
        // the saved file.
        answers.clear();
        forgetCatalogue();
        start();
        assertArrayEquals(new String[]{"Zamzam Water"}, MainActivity.ringtonesAll);
    }

    @Test
    public void withoutNetworkOrLocalFileTheUserIsAskedToConnect() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // No active network and a fresh files dir, so there is neither a server nor a saved
        // catalogue to load from.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start();
        assertEquals(app.getString(R.string.connect_net), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void promoCodeWritesTheKeysOnlyWhenTheServerGrantsMore() throws Exception {
        // A fixed ANDROID_ID makes the device_id in the request URL predictable.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        answers.put("conf_refl_intro.php", "5");
        IntroActivity activity = start();
        EditText input = (EditText) activity.findViewById(R.id.et_key_input);
        // The input is given focus, as a user's tap would, before the button is pressed.
        shadowOf(activity).setCurrentFocus(input);
        input.setText("RAMADAN");
        activity.findViewById(R.id.btn_enter_key).performClick();
        settle();
        assertTrue(requests.contains("http://www.app-server.example/appday/conf_refl_intro.php"
                + "?device_id=device-7&app_id=29&code=69c21efc4229135b07ec284b5fe00b75"));
        assertEquals(5, Utils.getNumberOfKeys(activity));

        // 0 is not more than the 5 keys held, so the keys stay and the user is told the code is
        // wrong.
        answers.put("conf_refl_intro.php", "0");
        input.setText("");
        activity.findViewById(R.id.btn_enter_key).performClick();
        settle();
        assertEquals("Wrong code please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(5, Utils.getNumberOfKeys(activity));
    }

    @Test
    public void startRaisesTheKeysOnlyWhenCountOrVisitSaysMore() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit().putString("Taken", "Taken").commit();
        // Expected: count 4 with visit 2 gives 3 keys; a visit of 6 then gives 6.
        answers.put("count.php", "4");
        answers.put("register_device_visit.php", "2");
        start();
        assertEquals(3, Utils.getNumberOfKeys(app));

        answers.put("register_device_visit.php", "6");
        start();
        assertEquals(6, Utils.getNumberOfKeys(app));

        // With the server gone both requests fail and hand nothing to their callbacks, so nothing
        // overwrites the 6 keys.
        stopServer();
        IntroActivity activity = start();
        assertEquals(6, Utils.getNumberOfKeys(app));
        assertFalse(activity.isFinishing());
    }
}
