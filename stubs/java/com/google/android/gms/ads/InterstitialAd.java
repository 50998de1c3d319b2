/*
 * Stand-in for the mobile ads service (not rebuilt): a full-screen ad that is never loaded, so it
 * never shows. See README.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Always false here; the real one returns true once an ad has loaded.
        return false;
    }

    public void show() {
    }
}
