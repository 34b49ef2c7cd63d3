/*
 * Lists a show's episodes and opens an episode's overview when a row is tapped. The episodes and
 * the watched-count listener must be set before onCreateView, which hands both to
 * EpisodesListAdapter; with no episodes the list is hidden. A tap replaces this fragment in the
 * parent fragment's episodesListContainer with an EpisodeOverviewFragment and records the change
 * on the back stack, so popping returns here.
 */
package com.welnovo.tvshowtracker.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welnovo.tvshowtracker.R;
import com.welnovo.tvshowtracker.TvSeriesTrackerApplication;
import com.welnovo.tvshowtracker.adapter.EpisodesListAdapter;
import com.welnovo.tvshowtracker.interfaces.NumberOfWatchedEpisodesChangedListener;
import com.welnovo.tvshowtracker.service.response.AllEpisodesResponse;

import java.util.ArrayList;

public class EpisodesListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView episodesList;
    private EpisodesListAdapter adapter;
    /**
     * Null until setEpisodes runs; when it is still null, initViews hides the list.
     */
    private ArrayList<AllEpisodesResponse> episodes;
    private NumberOfWatchedEpisodesChangedListener numberOfWatchedEpisodesChangedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_episodes_list, container, false);

        initViews(v);

        return v;
    }

    public void setEpisodes(ArrayList<AllEpisodesResponse> episodes)
    {
        this.episodes = episodes;
    }

    public void setNumberOfWatchedEpisodesChangedListener(NumberOfWatchedEpisodesChangedListener numberOfWatchedEpisodesChangedListener)
    {
        this.numberOfWatchedEpisodesChangedListener = numberOfWatchedEpisodesChangedListener;
    }

    private void initViews(View v)
    {
        episodesList = (ListView)v.findViewById(R.id.episodesList);
        episodesList.setOnItemClickListener(this);

        if(episodes != null)
        {
            episodesList.setVisibility(View.VISIBLE);
            adapter = new EpisodesListAdapter(getContext(), R.layout.list_row_episode, episodes, numberOfWatchedEpisodesChangedListener);
            episodesList.setAdapter(adapter);
        }
        else
        {
            episodesList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if(parent != null)
        {
            if(parent.getAdapter() != null)
            {
                TvSeriesTrackerApplication application = (TvSeriesTrackerApplication) getActivity().getApplication();
                // An ad is requested on every row tap, before the overview opens, even if the item
                // turns out to be null.
                application.showAd();

                EpisodesListAdapter adapter = (EpisodesListAdapter)parent.getAdapter();
                AllEpisodesResponse episode = adapter.getItem(position);

                if(episode != null)
                {
                    EpisodeOverviewFragment episodeOverviewFragment = new EpisodeOverviewFragment();
                    episodeOverviewFragment.setEpisode(episode);

                    // The transaction goes through the parent's child manager, not this
                    // fragment's, because this fragment itself sits in episodesListContainer and
                    // is the one being replaced. The animations pair slide-left for entering the
                    // overview with slide-right for popping back.
                    getParentFragment().getChildFragmentManager().beginTransaction()
                            .addToBackStack(null)
                            .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out, R.anim.slide_right_in, R.anim.slide_right_out)
                            .replace(R.id.episodesListContainer, episodeOverviewFragment).commit();

                }
            }
        }
    }

    @Override
    public void onBackPressed() {

    }
}
