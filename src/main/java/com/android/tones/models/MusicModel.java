/*
 * Holds a song's display name and its web name; in the tests, appending the web name to
 * down_folder gives the song's URL, with spaces still encoded.
 */
package com.android.tones.models;

/**
 * One song of the catalogue: the name shown and the file name under the download folder.
 */
public class MusicModel {

    private String name;
    private String web_name;

    public MusicModel(String name, String web_name) {
        this.name = name;
        this.web_name = web_name;
    }

    public String getName() {
        return name;
    }

    public String getWeb_name() {
        return web_name;
    }
}
