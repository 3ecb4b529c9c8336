/*
 * Stand-in for the Google Mobile Ads SDK's AdListener (an ad service that is not rebuilt here).
 * It holds just the callbacks MainActivity overrides; the stand-in InterstitialAd never calls them.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
