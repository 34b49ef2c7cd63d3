/*
 * Shows the settings screen in one of two layouts picked by the application's canDisplayAds
 * result. It loads an ad when the chosen layout holds an ad view and reports one
 * "SettingsRemoveAds" screen view per creation. Back plays the same slide-out exit as the other
 * screens.
 */
package com.welnovo.tvshowtracker.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.welnovo.tvshowtracker.R;
import com.welnovo.tvshowtracker.TvSeriesTrackerApplication;

public class SettingsActivity extends AppCompatActivity {

    public static final int REQUEST_SETTINGS = 333;

    private AdView adView;

    private Tracker mTracker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final TvSeriesTrackerApplication application = (TvSeriesTrackerApplication) getApplication();
        if (application.canDisplayAds()) {
            setContentView(R.layout.activity_settings);
        } else {
            setContentView(R.layout.activity_settings_noad);
        }

        adView = (AdView) findViewById(R.id.adView);
        // findViewById gives null when the layout has no ad view, and then no ad is requested.
        if (adView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        // Called from onCreate rather than onResume, so returning to this screen without
        // recreating it sends no new view.
        reportGoogleAnaytics();
    }

    private void reportGoogleAnaytics() {
        // Tracker failures are swallowed so they cannot stop the screen from opening.
        try {
            TvSeriesTrackerApplication application = (TvSeriesTrackerApplication) getApplication();
            mTracker = application.getDefaultTracker();
            mTracker.setScreenName("SettingsRemoveAds");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Zero skips the enter animation of the revealed screen, while slide_top_out animates this
        // one leaving.
        overridePendingTransition(0, R.anim.slide_top_out);
    }

}
