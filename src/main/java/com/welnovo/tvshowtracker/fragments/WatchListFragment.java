/*
 * Shows the watchlist from AppData as episodes grouped under sticky headers that can be collapsed,
 * or a placeholder text when the list is empty. Everything is set up in onCreateView: the views
 * are found, the data is read once and the adapter is built. Tapping a header toggles its group
 * and flips its arrow icon. A screen view is sent to analytics on each resume.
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
import com.welnovo.tvshowtracker.adapter.WatchListAdapter;
import com.welnovo.tvshowtracker.commons.AppData;
import com.welnovo.tvshowtracker.service.response.AllEpisodesResponse;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class WatchListFragment extends BaseFragment {

    private ExpandableStickyListHeadersListView watchList;
    private TextView noWatchListTV;
    private ArrayList<AllEpisodesResponse> watchListData;
    private WatchListAdapter adapter;
    private Tracker mTracker;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_watchlist, container, false);

        noWatchListTV = (TextView)v.findViewById(R.id.noWatchListTV);
        watchList = (ExpandableStickyListHeadersListView)v.findViewById(R.id.watchList);
        // Read once per view creation, so later changes in AppData appear only after the view is
        // recreated.
        watchListData = AppData.getInstance(getActivity().getApplicationContext()).getReadyWatchListData();

        // The adapter is built before the empty check but attached to the list only when the else
        // branch runs.
        adapter = new WatchListAdapter(getContext(), R.layout.list_row_watchlist, watchListData);

        ArrayList<Long> headerIds = new ArrayList<>();
        for(int i=0;i<watchListData.size();i++)
        {
            AllEpisodesResponse e = watchListData.get(i);

            if(e != null)
            {
                if(!headerIds.contains(e.getShowId()))
                {
                    try
                    {
                        headerIds.add(Long.parseLong(e.getShowId()));
                    }
                    catch (Exception ex) { }
                }
            }
        }

        // An empty list shows the placeholder text and hides the list; any other case takes the
        // else branch and attaches the adapter.
        if(watchListData != null && watchListData.size() <= 0)
        {
            noWatchListTV.setVisibility(View.VISIBLE);
            watchList.setVisibility(View.GONE);
        }
        else
        {
            noWatchListTV.setVisibility(View.GONE);
            watchList.setVisibility(View.VISIBLE);

            watchList.setAdapter(adapter);

            watchList.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
                @Override
                public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
                    if(watchList.isHeaderCollapsed(headerId))
                    {
                        watchList.expand(headerId);

                        // The arrow drawable follows the new state: up once the group is expanded,
                        // down once it is collapsed.
                        View downArrow = header.findViewById(R.id.downArrow);
                        downArrow.setBackgroundResource(R.drawable.arrow_up);
                    }
                    else
                    {
                        watchList.collapse(headerId);

                        View downArrow = header.findViewById(R.id.downArrow);
                        downArrow.setBackgroundResource(R.drawable.arrow_down);
                    }
                }
            });
        }

        return v;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Sent on each resume, so returning to this screen counts as a new screen view.
        reportGoogleAnaytics();
    }

    private void reportGoogleAnaytics()
    {
        // Failures while sending analytics are ignored.
        try
        {
            TvSeriesTrackerApplication application = (TvSeriesTrackerApplication) getActivity().getApplication();
            mTracker = application.getDefaultTracker();
            mTracker.setScreenName("Watchlist");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        catch(Exception ex)
        {

        }
    }
}
