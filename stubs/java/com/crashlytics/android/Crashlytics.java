package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics crash-report service (not served): reports nothing.
 */
public class Crashlytics {
}
