/*
 * Fetches one URL on AsyncTask's background thread and delivers the body, read as UTF-8, to a
 * callback on the main thread.
 */
package com.android.tones.asynctasks;

import android.os.AsyncTask;

import com.android.tones.log.Log;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * GETs the visit link and hands the server's answer to the callback; a failed request hands nothing on.
 */
public class RegisterDeviceVisit extends AsyncTask<String, Void, String> {

    public interface Callback {
        void getResult(String response);
    }

    private Callback callback;

    public RegisterDeviceVisit(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... urls) {
        // Only the first argument is read, and try-with-resources closes the stream on both paths.
        // An HTTP error such as 404 makes openStream throw, so that case ends in the catch too.
        try (InputStream in = new URL(urls[0]).openStream()) {
            return IOUtils.toString(in, "UTF-8");
        } catch (IOException e) {
            Log.d("RegisterDeviceVisit", "failed: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        // An empty body is still non-null and is passed on.
        if (response != null) {
            callback.getResult(response);
        }
    }
}
