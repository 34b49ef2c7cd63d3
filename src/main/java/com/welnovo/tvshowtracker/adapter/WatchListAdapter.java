/*
 * Binds episode rows and show-name headers for a sticky-header list, and saves watched state when
 * a checkbox is tapped. getView fills each row from the episode at its position and attaches a
 * click listener that flips the episode's watched flag and then calls updateDB. updateDB finds the
 * saved show and episode that match that episode and copies the flag to them before saving the
 * show through AppData. getCount, getItem and getHeaderId all read the list reference given to the
 * constructor, so later changes to that list show up here.
 */
package com.welnovo.tvshowtracker.adapter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnovo.tvshowtracker.R;
import com.welnovo.tvshowtracker.commons.AppData;
import com.welnovo.tvshowtracker.data.Show;
import com.welnovo.tvshowtracker.service.response.AllEpisodesResponse;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Watch list adapter.
 *
 * Watch list adapter is used as list adapter for episode lists. It uses stickyListHeaderAdapter so this adapter has some
 * additional methods for header.
 *
 * Headers are the name of the shows the list contains.
 */

public class WatchListAdapter extends ArrayAdapter<AllEpisodesResponse> implements StickyListHeadersAdapter {

    private LayoutInflater inflater; // Inflater to inflate views.

    /**
     * The same list instance handed to the ArrayAdapter superclass, so getCount, getItem and
     * getHeaderId read it without going through the superclass.
     */
    private ArrayList<AllEpisodesResponse> watchListData; // List data to display.

    private Context mContext; // Context for app's activity.
    private int layoutResourceId; // Layout file id for each list item.


    public WatchListAdapter(Context context, int resource, ArrayList<AllEpisodesResponse> objects) {

        super(context, resource, objects);

        inflater = LayoutInflater.from(context);

        watchListData = objects;
        mContext = context;
        layoutResourceId = resource;
    }

    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated; it is
     * stored as the row's tag and read back when the row is recycled.
     */
    static class ViewHolder {

        RelativeLayout rowTextContainer;
        CheckBox cbWatched;
        TextView tvSeasonEpisode;
        TextView tvEpisodeName;
        TextView tvEpisodeAired;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null) {

            // The cast means the constructor's context must be an AppCompatActivity for rows to
            // inflate; headers use the inflater built from the plain context instead.
            convertView = ((AppCompatActivity) mContext).getLayoutInflater().inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();

            holder.rowTextContainer = (RelativeLayout) convertView.findViewById(R.id.rowTextContainer);
            holder.cbWatched = (CheckBox) convertView.findViewById(R.id.cbWatched);
            holder.tvSeasonEpisode = (TextView) convertView.findViewById(R.id.tvSeasonEpisode);
            holder.tvEpisodeName = (TextView) convertView.findViewById(R.id.tvEpisodeName);
            holder.tvEpisodeAired = (TextView) convertView.findViewById(R.id.tvEpisodeAired);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        final AllEpisodesResponse episode = getItem(position);

        if (episode != null) {

            String epName = episode.getName();
            Integer season = episode.getSeason();
            Integer epNumber = episode.getNumber();
            String airDate = episode.getAirdate();

            // Both parts are needed, e.g. season 2 and number 5 give "Season 2, Episode 5";
            // otherwise the text is cleared so a recycled row does not keep an earlier episode's
            // label.
            if (season != null && epNumber != null) {

                holder.tvSeasonEpisode.setText("Season " + season + ", " + "Episode " + epNumber);

            } else {

                holder.tvSeasonEpisode.setText("");
            }

            if (epName != null) {

                holder.tvEpisodeName.setText(epName);

            } else {

                holder.tvEpisodeName.setText("");
            }

            // Set from the model on every bind, as the checkbox may belong to a recycled row.
            holder.cbWatched.setChecked(episode.isWatched());

            if (airDate != null) {

                holder.tvEpisodeAired.setVisibility(View.VISIBLE);
                holder.tvEpisodeAired.setText("Aired " + airDate);

            } else {

                // GONE removes the date line's space entirely, rather than leaving a blank line as
                // INVISIBLE would.
                holder.tvEpisodeAired.setVisibility(View.GONE);
            }
        }

        // A new listener is set on every bind so it captures this position's episode and holder
        // and replaces the one left by the row's earlier episode.
        holder.cbWatched.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The model's flag, not the checkbox's current state, decides the new value; the
                // checkbox is then set to match it.
                if (episode.isWatched()) {

                    holder.cbWatched.setChecked(false);
                    episode.setIsWatched(false);

                } else {

                    holder.cbWatched.setChecked(true);
                    episode.setIsWatched(true);
                }

                // Runs after the flag has changed, so the saved copy receives the new value.
                updateDB(episode);
            }
        });

        return convertView;
    }

    /**
     * Update the episode data on db.
     *
     * @param episode Edited episode. Mostly changes isWatched value.
     */

    private void updateDB(AllEpisodesResponse episode) {

        // Searches every saved show whose id, as a string, matches the episode's show id, e.g.
        // show id 42 matches "42". Any exception while handling one show, such as parseInt failing
        // on a non-numeric show id, is swallowed and the loop moves on to the next show.
        ArrayList<Show> savedShows = AppData.getInstance(mContext.getApplicationContext()).getSavedShows();

        if (savedShows != null) {

            for (int i = 0; i < savedShows.size(); i++) {

                Show show = savedShows.get(i);
                String id = String.valueOf(show.getId());
                String showID = episode.getShowId();

                try {

                    if (id != null && showID != null) {

                        // If ids are equal
                        if (id.equalsIgnoreCase(showID)) {

                            // The parsed comparison confirms the match numerically after the
                            // string comparison has already passed.
                            if (show != null && show.getId() == Integer.parseInt(showID)) {

                                // Get all episodes array list of the show from the model class
                                ArrayList<AllEpisodesResponse> allEpisodesResponses = show.getAllEpisodes();

                                if (allEpisodesResponses != null && allEpisodesResponses.size() > 0) {

                                    // Edited episode and corresponding episode on shows array list
                                    // have the same id. So find that episode from array list,
                                    // copy the watched state to it and update db as well.

                                    for (int k = 0; k < allEpisodesResponses.size(); k++) {

                                        AllEpisodesResponse allEpisodesResponse = allEpisodesResponses.get(k);

                                        // Null entries in the show's episode list are skipped; the
                                        // match is by episode id, not by list position.
                                        if (allEpisodesResponse != null && allEpisodesResponse.getId() == episode.getId()) {

                                            allEpisodesResponse.setIsWatched(episode.isWatched());
                                            // The whole show is saved after the flag is copied,
                                            // and the break stops the search at the first matching
                                            // episode, so each matching show is saved at most
                                            // once.
                                            AppData.getInstance(mContext.getApplicationContext()).addToSavedShowsAndSaveToDB(show);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception exception) {
                }
            }
        }
    }

    /**
     * Adapter methods and methods for sticky list header implementation.
     * Header for each episodes in the listView is the name of the show.
     */

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        return watchListData == null ? 0 : watchListData.size();
    }

    @Override
    public AllEpisodesResponse getItem(int position) {
        return watchListData.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever items shift in the list.
        return i;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        HeaderViewHolder holder;

        if (convertView == null) {

            holder = new HeaderViewHolder();
            // Uses the inflater built in the constructor, which works from any context rather than
            // needing an activity.
            convertView = inflater.inflate(R.layout.header_watchlist, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text);

            convertView.setTag(holder);

        } else {

            holder = (HeaderViewHolder) convertView.getTag();
        }

        // A header shows the show name of the episode at the given position, and an empty label
        // when the episode or its show name is null.
        final AllEpisodesResponse episode = getItem(position);

        if (episode != null) {

            String name = episode.getShowName();

            if (name != null) {

                holder.text.setText(name);

            } else {

                holder.text.setText("");
            }

        } else {

            holder.text.setText("");
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {

        // Episodes with the same numeric show id share one header, e.g. "123" gives 123. A null,
        // empty or non-numeric show id leaves 0, so all such episodes fall into a single header
        // group.
        long headerId = 0;

        if (watchListData != null) {

            final AllEpisodesResponse episode = watchListData.get(position);

            if (episode != null) {

                String showID = episode.getShowId();

                if (showID != null && showID.length() > 0) {

                    try {

                        headerId = Long.parseLong(showID);

                    } catch (Exception exception) {
                    }
                }
            }
        }

        return headerId;
    }

    /**
     * Holds the header's text view and is stored as the header view's tag so it can be reused when
     * the header is recycled.
     */
    class HeaderViewHolder {

        TextView text;
    }
}
