/*
 * Shows upcoming episodes in a list with sticky section headers, or a placeholder text when there
 * are none. The data is read once from AppData each time the view is created, and the activity
 * title is set to the schedule heading. A screen view is sent to analytics every time the fragment
 * resumes.
 */
package com.welnovo.tvshowtracker.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.welnovo.tvshowtracker.R;
import com.welnovo.tvshowtracker.TvSeriesTrackerApplication;
import com.welnovo.tvshowtracker.adapter.ScheduleAdapter;
import com.welnovo.tvshowtracker.commons.AppData;
import com.welnovo.tvshowtracker.service.response.AllEpisodesResponse;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ScheduleFragment extends BaseFragment {
    public static final int REQUEST_SCHEDULE = 9;
    private TextView noScheduleTV;
    private StickyListHeadersListView stickyList;
    private ArrayList<AllEpisodesResponse> scheduleData;
    private Tracker mTracker;




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_schedule, container, false);

        // Taken once per view creation, so changes in AppData show only after the view is rebuilt.
        scheduleData = AppData.getInstance(getActivity().getApplicationContext()).getReadyScheduleListData();

        initUI(v);

        return v;
    }

    private void initUI(View v)
    {
        getActivity().setTitle(getResources().getString(R.string.upcoming_schedule));

        noScheduleTV = (TextView)v.findViewById(R.id.noScheduleTV);
        stickyList = (StickyListHeadersListView)v.findViewById(R.id.scheduleList);

        // Null and empty lists both show the placeholder and hide the list.
        if(scheduleData != null && scheduleData.size() > 0) {
            noScheduleTV.setVisibility(View.GONE);
            stickyList.setVisibility(View.VISIBLE);
        }
        else
        {
            noScheduleTV.setVisibility(View.VISIBLE);
            stickyList.setVisibility(View.GONE);
        }

        // The adapter is attached in both branches, with whatever scheduleData holds, including
        // null or an empty list.
        ScheduleAdapter adapter = new ScheduleAdapter(getActivity(), R.layout.list_row_schedule, scheduleData);
        stickyList.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reporting in onResume rather than in onCreateView counts a view each time the user
        // returns to this screen.
        reportGoogleAnaytics();
    }

    private void reportGoogleAnaytics()
    {
        // Analytics failures are ignored, so they cannot break the screen.
        try
        {
            TvSeriesTrackerApplication application = (TvSeriesTrackerApplication) getActivity().getApplication();
            mTracker = application.getDefaultTracker();
            mTracker.setScreenName("Schedule");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        catch(Exception ex)
        {

        }
    }
}
