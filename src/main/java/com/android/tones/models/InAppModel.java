/*
 * A display name and a link with getters only; the adapter shows the name, and tapping a row opens
 * the link.
 */
package com.android.tones.models;

/**
 * One of the catalogue's other apps: its name and its store link.
 */
public class InAppModel {

    private String name;
    private String link;

    public InAppModel(String name, String link) {
        this.name = name;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
