/*
 * Shows one show's header (image, title, airing day and time with channel, rating, and count of
 * unwatched episodes) above a nested episode list. setShow must run before the view is created: it
 * stores the show and builds the EpisodesListFragment, registering this fragment as that list's
 * watched-count listener. initViews fills the header and places the list in episodesListContainer
 * through this fragment's child manager, where the list later swaps in episode overviews. When an
 * episode's watched state changes, the count is recomputed. A back press asks whether to quit the
 * activity.
 */
package com.welnovo.tvshowtracker.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.welnovo.tvshowtracker.R;
import com.welnovo.tvshowtracker.TvSeriesTrackerApplication;
import com.welnovo.tvshowtracker.customview.FadeInNetworkImageView;
import com.welnovo.tvshowtracker.data.Image;
import com.welnovo.tvshowtracker.data.Network;
import com.welnovo.tvshowtracker.data.Rating;
import com.welnovo.tvshowtracker.data.Schedule;
import com.welnovo.tvshowtracker.data.Show;
import com.welnovo.tvshowtracker.data.WebChannel;
import com.welnovo.tvshowtracker.interfaces.NumberOfWatchedEpisodesChangedListener;
import com.welnovo.tvshowtracker.service.ServiceRequest;
import com.welnovo.tvshowtracker.service.response.AllEpisodesResponse;
import com.welnovo.tvshowtracker.service.response.ResponseListener;

import java.util.ArrayList;

public class ShowFragment extends BaseFragment implements ResponseListener, NumberOfWatchedEpisodesChangedListener {

    private TextView showTitle;
    private TextView showDaysHours;
    private TextView showEpisodesToWatch;
    private FadeInNetworkImageView showImage;
    private EpisodesListFragment episodesListFragment;
    private RelativeLayout ratingContainer;
    private TextView ratingTV;
    private Tracker mTracker;


    private Show show;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_show, container, false);

        initViews(v);

        return v;
    }

    /**
     * The list fragment gets the show's episode list and this fragment as listener, so
     * watched-state changes reported from the list come back to onNumberOfWatchedEpisodesChanged.
     */
    public void setShow(Show show) {
        this.show = show;

        episodesListFragment = new EpisodesListFragment();
        episodesListFragment.setEpisodes(show.getAllEpisodes());
        episodesListFragment.setNumberOfWatchedEpisodesChangedListener(this);
    }

    private void initViews(View v)
    {

        NetworkImageView parentBG = (NetworkImageView) v.findViewById(R.id.parentBG);
        // parentBG may be absent from the layout, hence the null check.
        if(parentBG != null && show != null)
        {
            Image image = show.getImage();
            if(image != null)
            {
                String medium = image.getMedium();

                if(medium != null)
                {
                    // An alpha of 50 out of 255 draws the backdrop image at about 20% opacity.
                    parentBG.setImageAlpha(50);
                    parentBG.setImageUrl(medium,
                            ServiceRequest.getInstance(getActivity().getApplicationContext()).getImageLoader());
                }
            }
        }

        showImage = (FadeInNetworkImageView) v.findViewById(R.id.showImage);
        showTitle = (TextView)v.findViewById(R.id.showTitle);
        showDaysHours = (TextView)v.findViewById(R.id.showDaysHours);
        showEpisodesToWatch = (TextView)v.findViewById(R.id.showEpisodesToWatch);
        // Runs after showEpisodesToWatch is looked up, because it writes into that view; it also
        // runs when show is null and then shows the up-to-date text.
        updateNumberOfWatchedEpisodesTitle();

        ratingContainer = (RelativeLayout)v.findViewById(R.id.ratingContainer);
        ratingTV = (TextView)v.findViewById(R.id.ratingTV);

        if(show != null)
        {
            Image image = show.getImage();

            if(image != null)
            {
                String medium = image.getMedium();

                // An empty URL is skipped as well as null, leaving the layout's image in place.
                if(medium != null && medium.length() > 0)
                {
                    showImage.setImageUrl(medium,
                            ServiceRequest.getInstance(getActivity().getApplicationContext()).getImageLoader());
                }
            }

            String name = show.getName();
            if(name != null)
            {
                showTitle.setText(name.toUpperCase());
            }

            Schedule schedule = show.getSchedule();
            String time = null;
            String day = null;
            if(schedule != null)
            {
                time = schedule.getTime();

                ArrayList<String> days = schedule.getDays();

                if(days != null && days.size() > 0)
                {
                    // Only the first listed day is shown; days ["Monday", "Thursday"] gives
                    // "Monday".
                    day = days.get(0);
                }
            }

            String channelName = null;
            Network network = show.getNetwork();
            // A network takes precedence, and the web channel is read only when there is no
            // network object at all; a network with a null name therefore leaves channelName null.
            if(network != null)
            {
                channelName = network.getName();
            }
            else
            {
                WebChannel webChannel = show.getWebChannel();
                if(webChannel != null)
                {
                    channelName = webChannel.getName();
                }
            }

            // Three formats, with day "Monday", time "21:00" and channel "Alpha": all three
            // present gives "Monday 21:00 on Alpha"; day or time missing gives "On Alpha"; no
            // channel gives "Monday 21:00". If day or time is missing and the channel is too, no
            // branch applies and the text stays as in the layout.
            if(time != null && day != null && channelName != null && time.length() > 0 && day.length() > 0 && channelName.length() > 0)
            {
                String text = day + " " + time + " on " + channelName;
                showDaysHours.setText(text);
            }
            else if(!(time != null && day != null && time.length() != 0 && day.length() != 0) && (channelName != null && channelName.length() > 0))
            {
                String text = "On " + channelName;
                showDaysHours.setText(text);
            }
            else if(time != null && day != null && time.length() > 0 && day.length() > 0 && (channelName == null || channelName.length() == 0))
            {
                String text = day + " " + time;
                showDaysHours.setText(text);
            }

            Rating rating = show.getRating();
            // The rating box is shown only when an average exists, printed as Java formats a
            // double, so 8.5 shows "8.5" and 8 shows "8.0".
            if(rating != null)
            {
                Double average = rating.getAverage();
                if(average != null)
                {
                    ratingContainer.setVisibility(View.VISIBLE);
                    ratingTV.setText(String.valueOf(average));
                }
                else
                {
                    ratingContainer.setVisibility(View.GONE);
                }
            }
            else
            {
                ratingContainer.setVisibility(View.GONE);
            }

            // The list goes in through this fragment's child manager. EpisodesListFragment and
            // EpisodeOverviewFragment reach this same manager through
            // getParentFragment().getChildFragmentManager() for their back stack.
            FragmentManager fm = getChildFragmentManager();
            fm.beginTransaction().replace(R.id.episodesListContainer, episodesListFragment).commit();

        }
    }

    /**
     * Counts the non-null episodes whose isWatched is false and returns the count as text; with no
     * show or no episode list it returns "0". For 10 episodes of which 7 are watched, it returns
     * "3".
     */
    private String getNumOfEpisoesToWatch()
    {
        String retValue = "0";

        if(show != null)
        {
            ArrayList<AllEpisodesResponse> allEpisodes = show.getAllEpisodes();
            if(allEpisodes != null)
            {
                int numOfUnWatchedEpisodes = 0;
                for(int i=0;i<allEpisodes.size();i++)
                {
                    AllEpisodesResponse episode = allEpisodes.get(i);

                    if(episode != null)
                    {
                        if(!episode.isWatched())
                        {
                            numOfUnWatchedEpisodes++;
                        }
                    }
                }

                retValue = String.valueOf(numOfUnWatchedEpisodes);
            }
        }

        return retValue;
    }

    @Override
    public void onSuccess(Object response) {

    }

    @Override
    public void onError() {
        // The toast is posted to the UI thread, so onError may be called from a background thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateNumberOfWatchedEpisodesTitle()
    {
        String numOfEpisodesToWatch = getNumOfEpisoesToWatch();
        // A count of "0" shows the up-to-date text; otherwise the count is followed by the
        // episodes-to-watch string, as in "3 " plus that string.
        if(numOfEpisodesToWatch.equalsIgnoreCase("0"))
        {
            showEpisodesToWatch.setText(getActivity().getResources().getString(R.string.up_to_date));
        }
        else
        {
            String text = numOfEpisodesToWatch + " " + getActivity().getResources().getString(R.string.episodes_to_watch);
            showEpisodesToWatch.setText(text);
        }
    }

    @Override
    public void onNumberOfWatchedEpisodesChanged() {

        // Recounts the whole list on each change rather than adjusting a stored number.
        updateNumberOfWatchedEpisodesTitle();
    }

    @Override
    public void onBackPressed() {
        // A back press on the show screen pops nothing; it asks whether to quit.
        showAlertDialog();
    }

    private void showAlertDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setMessage(getActivity().getResources().getString(R.string.want_to_quit))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Yes finishes the hosting activity; No only closes the dialog.
                        getActivity().finish();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // User cancelled the dialog
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();

        reportGoogleAnaytics();
    }

    private void reportGoogleAnaytics()
    {
        // Analytics failures are swallowed, so they cannot interrupt onResume.
        try
        {
            TvSeriesTrackerApplication application = (TvSeriesTrackerApplication) getActivity().getApplication();
            mTracker = application.getDefaultTracker();
            mTracker.setScreenName("ShowPage");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        catch (Exception ex)
        {

        }
    }
}
