package com.welnovo.tvshowtracker;

import android.app.Application;

import com.android.vending.billing.InAppBilling;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.welnovo.tvshowtracker.commons.AppData;

/**
 * Hands the screens their analytics tracker and ads; ads show until the remove-ads product is
 * purchased.
 */
public class TvSeriesTrackerApplication extends Application {

    public static final String REMOVE_ADS_PRODUCT_ID = "remove_ads";

    private Tracker mTracker;

    public boolean canDisplayAds() {
        return !InAppBilling.isPurchased(REMOVE_ADS_PRODUCT_ID);
    }

    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(AppData.GOOGLE_ANALYTICS_TRACKING_ID);
        }
        return mTracker;
    }

    /**
     * Shows an interstitial ad when ads may show.
     */
    public void showAd() {
        if (canDisplayAds()) {
            InterstitialAd interstitialAd = new InterstitialAd(this);
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.show();
        }
    }
}
