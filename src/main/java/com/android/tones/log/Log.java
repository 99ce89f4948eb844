/*
 * Every message is written at debug level under the caller's tag.
 */
package com.android.tones.log;

/**
 * The app's logger: hands each message on to android.util.Log.
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
