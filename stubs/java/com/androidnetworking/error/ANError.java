package com.androidnetworking.error;

/**
 * Stand-in for the Fast Android Networking library (not served): why a request failed.
 */
public class ANError extends Exception {

    /**
     * Only the cause is kept; the library's error also carries a code, body and detail.
     */
    public ANError(Throwable cause) {
        super(cause);
    }
}
