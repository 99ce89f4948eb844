/*
 * Holds one song list for the whole process, created on the first getInstance call.
 */
package com.android.tones.singletons;

import com.android.tones.models.MusicModel;

import java.util.ArrayList;

/**
 * The catalogue's songs, filled by InfosSingleton.
 */
public class MusicListSingltone {

    private static MusicListSingltone instance;
    /**
     * Never reassigned, so the reference returned by getMusicModels stays valid across catalogue
     * reloads.
     */
    private ArrayList<MusicModel> musicModels = new ArrayList<>();

    public static MusicListSingltone getInstance() {
        if (instance == null) {
            instance = new MusicListSingltone();
        }
        return instance;
    }

    public ArrayList<MusicModel> getMusicModels() {
        return musicModels;
    }
}
