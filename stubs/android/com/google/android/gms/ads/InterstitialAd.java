// Stand-in for the Google Mobile Ads SDK's InterstitialAd: it loads at once and logs each ad it
// is asked to show instead of covering the screen with one.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * The SDK throws IllegalStateException here when no ad unit ID was set; this stub never
     * checks.
     */
    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public void show() {
        if (loaded) {
            Log.i("InterstitialAd", "interstitial ad shown");
            loaded = false;
        }
    }
}
