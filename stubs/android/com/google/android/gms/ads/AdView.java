// Stand-in for the Google Mobile Ads SDK's banner AdView: a plain empty box in its layout's place
// that logs each ad it is asked to load instead of fetching one.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The SDK throws IllegalStateException here unless an ad size and ad unit ID were set; this
     * stub checks neither.
     */
    public void loadAd(AdRequest adRequest) {
        Log.i("AdView", "banner ad requested");
    }
}
