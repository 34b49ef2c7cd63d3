package com.welnovo.tvshowtracker.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.welnovo.tvshowtracker.R;
import com.welnovo.tvshowtracker.commons.AppData;

/**
 * Pages between the schedule (page 0) and the watch list (page 1), and keeps the activity's
 * matching radio button checked.
 */
public class ScheduleSliderFragment extends BaseFragment {

    private ViewPager pager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_schedule_slider, container, false);

        // Both pages read the lists built here.
        AppData.getInstance(getActivity().getApplicationContext()).updateScheduleAndWatchlistData();

        pager = (ViewPager) v.findViewById(R.id.schedulePager);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new ScheduleFragment() : new WatchListFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int buttonId = position == 0 ? R.id.schedule : R.id.watchlist;
                ((RadioButton) getActivity().findViewById(buttonId)).setChecked(true);
            }
        });

        return v;
    }

    public void setCurrentItem(int item) {
        pager.setCurrentItem(item);
    }

    @Override
    public void onBackPressed() {

    }
}
