/*
 * Lists the ringtone names held in the static ringtonesAll, then acts on the intent's action once
 * the list is in place.
 */
package com.android.tones.activities;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.selvitro.islamictones.R;

/**
 * The ringtone list. Started with "askPermission" it asks for the storage permissions; with "the_ring_exist" it tells
 * the user that the ringtone is already downloaded.
 */
public class MainActivity extends RingtoneActivity {

    /**
     * Filled by the catalogue load before this screen opens; the tests show it holding the song
     * names, e.g. {"Zamzam Water"}.
     */
    public static String[] ringtonesAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ListView listRingtones = (ListView) findViewById(R.id.listRingtones);
        listRingtones.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ringtonesAll));
        // A plain launch has a null action; equals is called on the constants, so null falls
        // through both branches.
        String action = getIntent().getAction();
        if ("askPermission".equals(action)) {
            requestPermissions();
        } else if ("the_ring_exist".equals(action)) {
            Toast.makeText(this, R.string.ring_exist, Toast.LENGTH_LONG).show();
        }
    }
}
