/*
 * Hosts a ScheduleSliderFragment in the container and drives its pages from a radio group: the
 * schedule button selects page 0 and the watchlist button selects page 1. The application's
 * canDisplayAds result picks which of two layouts is inflated, and an ad is loaded only when that
 * layout has an ad view. Leaving the screen plays a slide-out exit animation.
 */
package com.welnovo.tvshowtracker.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.welnovo.tvshowtracker.R;
import com.welnovo.tvshowtracker.TvSeriesTrackerApplication;
import com.welnovo.tvshowtracker.fragments.BaseFragment;
import com.welnovo.tvshowtracker.fragments.ScheduleSliderFragment;

public class ScheduleActivity extends AppCompatActivity {

    public static final int REQUEST_SCHEDULE = 9;

    private AdView adView;
    private RadioGroup rg;

    private RadioButton schedule;
    private RadioButton watchList;

    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TvSeriesTrackerApplication application = (TvSeriesTrackerApplication) getApplication();
        if (application.canDisplayAds()) {
            setContentView(R.layout.activity_schedule);
        } else {
            setContentView(R.layout.activity_schedule_noads);
        }
        adView = (AdView) findViewById(R.id.adView);
        // findViewById returns null when the inflated layout has no view with this id, so the
        // request is made only when an ad view exists.
        if (adView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        container = (FrameLayout) findViewById(R.id.container);

        schedule = (RadioButton) findViewById(R.id.schedule);
        watchList = (RadioButton) findViewById(R.id.watchlist);
        rg = (RadioGroup) findViewById(R.id.scheduleRG);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Before the committed transaction attaches the fragment, this lookup returns
                // null, and instanceof is false for null, so a change at that point does nothing.
                BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
                if (fragment instanceof ScheduleSliderFragment) {
                    if (checkedId == R.id.schedule) {
                        ((ScheduleSliderFragment) fragment).setCurrentItem(0);
                    } else if (checkedId == R.id.watchlist) {
                        ((ScheduleSliderFragment) fragment).setCurrentItem(1);
                    }
                }
            }
        });

        FragmentManager fm = getSupportFragmentManager();
        ScheduleSliderFragment scheduleSliderFragment = new ScheduleSliderFragment();
        // commit is asynchronous, so the fragment is attached after onCreate returns rather than
        // at this line.
        fm.beginTransaction().replace(R.id.container, scheduleSliderFragment).commit();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Zero gives no enter animation to the screen being revealed, while slide_top_out animates
        // this one leaving.
        overridePendingTransition(0, R.anim.slide_top_out);
    }
}
