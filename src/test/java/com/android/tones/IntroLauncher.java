/*
 * Builds IntroActivity, waits for its start-up requests with AppTest.settle(), then prints the
 * screen's state as plain text. The output covers the title, the five buttons' labels, each app
 * row, the key count, the number of ad banners, the latest toast, the title of any open dialog,
 * and whether the catalogue file was saved.
 */
package com.android.tones;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.android.tones.activities.IntroActivity;
import com.selvitro.islamictones.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app's launcher, IntroActivity, under Robolectric and prints the start screen once its start-up work has
 * settled. Not a test: the README's start command runs it, with the JVM pointed at the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroLauncher {

    @Test
    public void start() throws Exception {
        // Unlike the AppTest subclasses it resets no statics and sets up no server or proxy, so
        // requests go wherever the JVM's own properties send them.
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        AppTest.settle();
        System.out.println("=== " + activity.getTitle() + " ===");
        for (int id : new int[]{R.id.btn_enter_key, R.id.btn_enter, R.id.btn_rate_as, R.id.btn_share_app, R.id.btn_our_apps}) {
            System.out.println("[" + ((Button) activity.findViewById(id)).getText() + "]");
        }
        ListView apps = (ListView) activity.findViewById(R.id.listViewApps);
        for (int i = 0; i < apps.getCount(); i++) {
            System.out.println("app: " + ((InAppListAdapter) apps.getAdapter()).getItem(i).getName());
        }
        System.out.println("keys: " + Utils.getNumberOfKeys(activity));
        System.out.println("ad banners: " + ((FrameLayout) activity.findViewById(R.id.adViewIntroContainer)).getChildCount());
        // Prints null when no toast was shown.
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog is left out; only one still showing is printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + Shadows.shadowOf(dialog).getTitle());
        }
        System.out.println("catalogue saved: " + Utils.checkIfFileExists(activity.getFilesDir() + "/json_respons.json"));
    }
}
