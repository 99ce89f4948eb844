/*
 * Implementers put their navigation in goToMain, the only method.
 */
package com.android.tones.interfaces;

/**
 * Called once the catalogue is downloaded, to move on to the ringtone list.
 */
public interface NextActivity {

    void goToMain();
}
