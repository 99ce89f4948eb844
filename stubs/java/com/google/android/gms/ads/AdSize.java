package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads service: a banner's size.
 */
public class AdSize {

    /**
     * These sizes have no dimensions; the real BANNER is 320x50 dp.
     */
    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();
}
