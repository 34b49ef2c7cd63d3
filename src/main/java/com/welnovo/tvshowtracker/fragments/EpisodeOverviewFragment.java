/*
 * Shows one episode's title, season and episode numbers, image and summary, with an ad banner only
 * when the application allows ads. The caller hands in the episode through setEpisode before the
 * view is created. onCreateView then picks the layout, fills the views from that episode and sends
 * a screen view to the analytics tracker. Both the back arrow and onBackPressed pop the parent
 * fragment's child back stack, which returns to whatever that stack held before.
 */
package com.welnovo.tvshowtracker.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.welnovo.tvshowtracker.R;
import com.welnovo.tvshowtracker.TvSeriesTrackerApplication;
import com.welnovo.tvshowtracker.customview.FadeInNetworkImageView;
import com.welnovo.tvshowtracker.data.Image;
import com.welnovo.tvshowtracker.service.ServiceRequest;
import com.welnovo.tvshowtracker.service.response.AllEpisodesResponse;

public class EpisodeOverviewFragment extends BaseFragment {
    private ImageView backButton;
    private TextView seasonEpisodeTV;
    private TextView episodeTitle;
    private TextView episodeSummary;
    private FadeInNetworkImageView episodeImage;
    private AdView adView;
    private Tracker mTracker;

    /**
     * Set through setEpisode before the view is created; when it is null, the views keep their
     * layout defaults and only the back button and the ad are wired.
     */
    private AllEpisodesResponse episode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = null;

        TvSeriesTrackerApplication application = (TvSeriesTrackerApplication) getActivity().getApplication();
        // The ad layout holds an AdView and the no-ad layout does not, which is why initViews
        // checks adView for null.
        if(application.canDisplayAds())
        {
            v = inflater.inflate(R.layout.fragment_episode_overview, container, false);
        }
        else
        {
            v = inflater.inflate(R.layout.fragment_episode_overview_noad, container, false);
        }

        initViews(v);

        reportGoogleAnaytics();

        return v;
    }

    /**
     * Only stores the episode, so it must be called before onCreateView; a later call does not
     * refresh views that are already filled.
     */
    public void setEpisode(AllEpisodesResponse episode)
    {
        this.episode = episode;
    }

    private void initViews(View v)
    {
        adView = (AdView) v.findViewById(R.id.adView);
        if(adView != null)
        {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            adView.loadAd(adRequest);
        }

        backButton = (ImageView)v.findViewById(R.id.backButton);

        seasonEpisodeTV = (TextView)v.findViewById(R.id.seasonEpisodeTV);
        episodeTitle = (TextView)v.findViewById(R.id.episodeTitle);
        episodeSummary = (TextView)v.findViewById(R.id.episodeSummary);
        episodeImage = (FadeInNetworkImageView)v.findViewById(R.id.episodeImage);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back stack lives in the parent fragment's child manager, where the episode
                // list pushed this screen; popping it brings the list back, and with an empty
                // stack the tap does nothing.
                if(getParentFragment().getChildFragmentManager().getBackStackEntryCount() > 0)
                {
                    getParentFragment().getChildFragmentManager().popBackStack();
                }
            }
        });

        if(episode != null)
        {
            String name = episode.getName();
            Integer season = episode.getSeason();
            Integer number = episode.getNumber();
            String summary = episode.getSummary();
            Image image = episode.getImage();

            if(name != null)
            {
                episodeTitle.setText(name);
            }

            // Both numbers are needed; for season 2, number 5 the line reads "Season 2, Episode
            // 5".
            if(season != null && number != null)
            {
                seasonEpisodeTV.setText("Season " + season + ", Episode " + number);
            }

            if(image != null)
            {
                final String original = image.getOriginal();

                if(original != null)
                {
                    // The image load starts 300 ms after the views are set up. The handler is
                    // created here, so the runnable runs on this thread. The view's context stays
                    // set when the fragment has been left by then.
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            episodeImage.setImageUrl(original, ServiceRequest.getInstance(episodeImage.getContext().getApplicationContext()).getImageLoader());
                        }
                    }, 300);
                }
            }

            // A summary made only of whitespace counts as missing. The summary arrives as HTML, so
            // fromHtml strips the tags and trim drops the surrounding blank lines; "<p>Pilot.</p>"
            // becomes "Pilot.".
            if(summary != null && summary.trim().length() > 0)
            {
                episodeSummary.setGravity(Gravity.LEFT);

                episodeSummary.setTypeface(null, Typeface.NORMAL);
                String summaryTrim = Html.fromHtml(summary).toString().trim();
                episodeSummary.setText(summaryTrim);
            }
            else
            {
                // Gravity and typeface are set in both branches, so the placeholder style
                // (centered, italic) and the summary style (left, normal) do not depend on the
                // layout's defaults.
                episodeSummary.setGravity(Gravity.CENTER_HORIZONTAL);

                episodeSummary.setTypeface(null, Typeface.ITALIC);
                episodeSummary.setText(getResources().getString(R.string.no_preview_available));
            }
        }
    }

    /**
     * Same rule as the back arrow: the parent's child back stack is popped only when it holds an
     * entry.
     */
    @Override
    public void onBackPressed() {
        if(getParentFragment().getChildFragmentManager().getBackStackEntryCount() > 0)
        {
            getParentFragment().getChildFragmentManager().popBackStack();
        }
    }

    private void reportGoogleAnaytics()
    {
        // Any exception while getting the tracker or sending the hit is swallowed, so analytics
        // cannot stop the view from being created.
        try
        {
            TvSeriesTrackerApplication application = (TvSeriesTrackerApplication) getActivity().getApplication();
            mTracker = application.getDefaultTracker();
            mTracker.setScreenName("EpisodeOverview");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        catch(Exception ex)
        {

        }
    }
}
