/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd (an ad service that is not rebuilt here).
 * It never loads or shows an ad: isLoaded() is always false and no listener is called.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
