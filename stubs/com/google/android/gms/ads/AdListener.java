/*
 * Stand-in for Google Mobile Ads' AdListener (an ad service, not served here). The stand-in
 * InterstitialAd never shows an ad, so onAdClosed is never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
