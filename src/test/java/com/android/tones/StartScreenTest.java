/*
 * Drives the start screen's buttons under Robolectric and checks the intents, dialogs, toasts and
 * ad views they produce. Unless a test answers surprises.php the server replies 404, so the screen
 * runs on the app's bundled catalogue, which lists two apps. The billing check is steered by
 * binding a stub IInAppBillingService for the billing intent.
 */
package com.android.tones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.android.tones.activities.IntroActivity;
import com.android.tones.activities.MainActivity;
import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdView;
import com.selvitro.islamictones.R;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** The start screen and its buttons. */
public class StartScreenTest extends AppTest {

    /**
     * The store page of this app's package, expected from both Share and Rate.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.selvitro.islamictones";

    @Test
    public void startShowsButtonsAndBundledCatalogueApps() throws Exception {
        IntroActivity activity = start();
        for (int id : new int[]{R.id.btn_enter_key, R.id.et_key_input, R.id.btn_enter, R.id.btn_rate_as, R.id.btn_share_app, R.id.btn_our_apps}) {
            assertNotNull(activity.findViewById(id));
        }
        ListView apps = (ListView) activity.findViewById(R.id.listViewApps);
        // No server answer, so these two rows come from the bundled catalogue, not from
        // CATALOGUE's single app.
        assertEquals(2, apps.getCount());
        assertEquals("Quran Tones", ((InAppListAdapter) apps.getAdapter()).getItem(0).getName());
        assertEquals("Nasheed Tones", ((InAppListAdapter) apps.getAdapter()).getItem(1).getName());
    }

    @Test
    public void enterOpensTheListWhenLoadedElseDownloadsFirstOrAsksForInternet() throws Exception {
        // With nothing from the server, the first start's data is enough for Enter to open the
        // list at once.
        start().findViewById(R.id.btn_enter).performClick();
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // A catalogue without a banner id, kept from an earlier run: the data does not count as loaded.
        Application app = RuntimeEnvironment.getApplication();
        FileUtils.writeStringToFile(new File(app.getFilesDir(), "json_respons.json"), CATALOGUE.replace("\"baner_home\":\"home-unit\",", ""), "UTF-8");
        forgetCatalogue();
        IntroActivity activity = start();
        // The answer is set only after start(), so the start's own request got 404 and only the
        // Enter click fetches the catalogue.
        answers.put("surprises.php", CATALOGUE);
        activity.findViewById(R.id.btn_enter).performClick();
        // The progress dialog is read right after the click, before settle() lets the download
        // finish and dismiss it.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("updating data...", shadowOf(loading).getMessage());
        settle();
        assertFalse(loading.isShowing());
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        forgetCatalogue();
        answers.clear();
        activity = start();
        // The network is cut after start() and there are no answers, so the click cannot download
        // and only warns.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btn_enter).performClick();
        assertEquals("Please connect the internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOffersTheStoreLinkAsText() throws Exception {
        start().findViewById(R.id.btn_share_app).performClick();
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // ACTION_CHOOSER wraps the real intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(STORE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStorePageOrSaysTryLater() throws Exception {
        IntroActivity activity = start();
        activity.findViewById(R.id.btn_rate_as).performClick();
        Intent view = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(STORE_LINK, view.getDataString());

        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // handles the intent, which the app turns into the try-later toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.btn_rate_as).performClick();
        assertEquals("Sorry, try later :(", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ourAppsAndEachAppRowOpenTheirLinks() throws Exception {
        IntroActivity activity = start();
        activity.findViewById(R.id.btn_our_apps).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Selvitro", nextStartedActivity().getDataString());

        ListView apps = (ListView) activity.findViewById(R.id.listViewApps);
        // Position 1 with id 1 is a tap on the second row, which opens the link of the bundled
        // catalogue's second app.
        apps.performItemClick(apps.getChildAt(1), 1, 1);
        Intent view = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.selvitro.nasheedtones", view.getDataString());
    }

    @Test
    public void catalogueOfAnotherPackageAsksToUpdate() throws Exception {
        // Only the package differs from the app's own, which is enough to trigger the update
        // dialog.
        answers.put("surprises.php", CATALOGUE.replace("com.selvitro.islamictones", "com.selvitro.newtones"));
        IntroActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unsupported Version", shadowOf(dialog).getTitle());
        // Accepting opens the store page of the package the server named and finishes the screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("https://play.google.com/store/apps/details?id=com.selvitro.newtones", nextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unpaidShowsTheStartBannerAndAnOwnedSkuMakesTheAppFull() throws Exception {
        // Without a purchase the start banner is added; its unit id comes from the bundled
        // catalogue, because no catalogue is served here.
        FrameLayout ads = (FrameLayout) start().findViewById(R.id.adViewIntroContainer);
        assertEquals(1, ads.getChildCount());
        assertEquals("ca-app-pub-0000000000000000/2222222222", ((AdView) ads.getChildAt(0)).getAdUnitId());
        assertFalse(Utils.isFull());

        // Only getPurchases is overridden; it lists the SKU under INAPP_PURCHASE_ITEM_LIST, which
        // the app reads as owned.
        IInAppBillingService.Stub owned = new IInAppBillingService.Stub() {
            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                Bundle items = new Bundle();
                items.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(Collections.singletonList("all_com_selvitro_islamictones")));
                return items;
            }
        };
        Application app = RuntimeEnvironment.getApplication();
        // Binding an intent with this action and package now connects to the stub, so the app's
        // purchase check reads from it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "Billing"), owned);
        ads = (FrameLayout) start().findViewById(R.id.adViewIntroContainer);
        assertEquals(0, ads.getChildCount());
        assertTrue(Utils.isFull());
        // Clearing isFull and calling Utils.initialize on its own shows the check also runs from
        // the application context, without the screen.
        setStatic(Utils.class, "isFull", false);
        Utils.initialize(app);
        assertTrue(Utils.isFull());
    }
}
