package com.androidnetworking.common;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Stand-in for the Fast Android Networking library (not served): a download of a URL into a file, fetched off the
 * main thread; the listener is told on the main thread.
 */
public class ANRequest {

    private final String url;
    private final File file;

    ANRequest(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public void startDownload(final DownloadListener listener) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream();
                     OutputStream out = new FileOutputStream(file)) {
                    IOUtils.copy(in, out);
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadComplete();
                        }
                    });
                } catch (final IOException e) {
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(new ANError(e));
                        }
                    });
                }
            }
        });
    }

    public static class DownloadBuilder {

        private final String url;
        private final File file;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.file = new File(dirPath, fileName);
        }

        /**
         * The tag is dropped, unlike the library, which keeps it on the request so the request can
         * later be cancelled by tag.
         */
        public DownloadBuilder setTag(Object tag) {
            return this;
        }

        /**
         * The priority is ignored; the library uses it to order queued requests.
         */
        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url, file);
        }
    }
}
