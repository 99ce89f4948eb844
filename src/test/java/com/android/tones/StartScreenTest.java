package com.android.tones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import com.android.tones.activities.IntroActivity;
import com.selvitro.islamictones.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartScreenTest extends AppTest {

    @Test
    public void startShowsButtonsAndBundledCatalogueApps() throws Exception {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        settle();
        for (int id : new int[]{R.id.btn_enter_key, R.id.et_key_input, R.id.btn_enter, R.id.btn_rate_as, R.id.btn_share_app, R.id.btn_our_apps}) {
            assertNotNull(activity.findViewById(id));
        }
        ListView apps = (ListView) activity.findViewById(R.id.listViewApps);
        assertEquals(2, apps.getCount());
        assertEquals("Quran Tones", ((InAppListAdapter) apps.getAdapter()).getItem(0).getName());
        assertEquals("Nasheed Tones", ((InAppListAdapter) apps.getAdapter()).getItem(1).getName());
    }
}
