package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads service: an empty banner view that keeps its ad unit; it loads no ad.
 */
public class AdView extends View {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The size is dropped; the real view sizes itself by it.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd(AdRequest request) {
    }
}
