/*
 * Stand-in for Google Mobile Ads' InterstitialAd (an ad service, not served here). It never loads
 * an ad: isLoaded() is always false, so the app never shows one.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The listener is not kept, so none of its callbacks ever run.
     */
    public void setAdListener(AdListener adListener) {
    }

    /** No ad service is reached, so no ad is ever loaded. */
    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** With no loaded ad there is nothing to show. */
    public void show() {
    }
}
