/*
 * Lists saved shows and adds new ones found through a search box in the action bar. Typing feeds a
 * debounced search request, and its SearchShowResponse array fills the box's dropdown. Picking a
 * suggestion stores it in selectedShow and requests all its episodes; the AllEpisodesResponse
 * array that follows is attached to that show, saved through AppData and appended to the list.
 * onSuccess tells the two replies apart only by runtime array type. Whether the saved-show list is
 * empty decides both whether the list or the empty view is shown and what the back key does.
 */
package com.welnovo.tvshowtracker.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.welnovo.tvshowtracker.R;
import com.welnovo.tvshowtracker.TvSeriesTrackerApplication;
import com.welnovo.tvshowtracker.adapter.SavedShowsListAdapter;
import com.welnovo.tvshowtracker.adapter.SearchAdapter;
import com.welnovo.tvshowtracker.commons.AppData;
import com.welnovo.tvshowtracker.commons.Utils;
import com.welnovo.tvshowtracker.customview.ClearableAutoCompleteTextView;
import com.welnovo.tvshowtracker.data.Show;
import com.welnovo.tvshowtracker.service.ServiceRequest;
import com.welnovo.tvshowtracker.service.response.AllEpisodesResponse;
import com.welnovo.tvshowtracker.service.response.ResponseListener;
import com.welnovo.tvshowtracker.service.response.SearchShowResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener, ClearableAutoCompleteTextView.OnClearListener, AdapterView.OnItemClickListener {

    public static final int SEARCH_CODE = 11;

    private RelativeLayout parent;
    private TextView creditsTV;
    private ProgressBar progress;
    private RelativeLayout noShowsView;

    private ClearableAutoCompleteTextView searchBox;
    private SearchAdapter searchAdapter;
    /**
     * Replaced by each non-empty search reply; it backs the dropdown's adapter.
     */
    private ArrayList<SearchShowResponse> suggestedShows;
    /**
     * Set in onItemClick and read when the episodes reply arrives, so the episodes branch of
     * onSuccess depends on a selection having been made first.
     */
    private Show selectedShow;

    /**
     * Reloaded from AppData after every save; whether it is empty decides if back leaves directly
     * or asks to quit.
     */
    private ArrayList<Show> savedShows;
    private ListView savedShowsLV;
    private SavedShowsListAdapter savedShowsAdapter;

    private View search_bar;
    private TextView titleTV;
    private ImageView searchIcon;

    private AdView adView;

    private Tracker mTracker;


    /**
     * Debounces typing. Each change to two or more characters restarts a 500 ms timer, so only the
     * text still present after a pause is searched. Shorter text schedules nothing and cancels the
     * search pending for earlier text.
     */
    private TextWatcher searchBoxTextChangedListener = new TextWatcher() {
        // Kept in the watcher so each keystroke can cancel the search that the previous keystroke
        // left pending.
        private Timer timer = new Timer();
        private final long DELAY = 500; // milliseconds

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            if (s != null && s.length() >= 2) {
                timer.cancel();
                // A cancelled java.util.Timer rejects further schedule calls with
                // IllegalStateException, so each new search needs a fresh Timer.
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // Runs on the timer's own background thread, not the UI thread;
                                // pending requests tagged search_request are cancelled before the
                                // new search is issued.
                                Log.d("AUTOCOMPLETE", s.toString());
                                ServiceRequest.getInstance(getApplicationContext()).cancelPendingRequests("search_request");
                                ServiceRequest.getInstance(getApplicationContext()).makeSearchRequest(s.toString(), SearchActivity.this);

                            }
                        },
                        DELAY
                );
            } else {
                // The cancelled timer is left in place; the next change to two or more characters
                // replaces it.
                timer.cancel();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TvSeriesTrackerApplication application = (TvSeriesTrackerApplication) getApplication();
        if (application.canDisplayAds()) {
            setContentView(R.layout.activity_search);
        } else {
            setContentView(R.layout.activity_search_noads);
        }
        adView = (AdView) findViewById(R.id.adView);
        if (adView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        parent = (RelativeLayout) findViewById(R.id.parent);
        progress = (ProgressBar) findViewById(R.id.progress);
        noShowsView = (RelativeLayout) findViewById(R.id.noShowsView);
        savedShowsLV = (ListView) findViewById(R.id.savedShows);
        creditsTV = (TextView) findViewById(R.id.creditsImages);
        creditsTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SearchActivity.this, CreditsActivity.class);
                SearchActivity.this.startActivity(i);
            }
        });

        // getAllSavedShows may give null or an empty list, and both cases show the empty view
        // instead of the list.
        savedShows = AppData.getInstance(getApplicationContext()).getAllSavedShows();
        if (savedShows == null || savedShows.size() == 0) {
            savedShowsLV.setVisibility(View.GONE);
            noShowsView.setVisibility(View.VISIBLE);
        } else {
            savedShowsLV.setVisibility(View.VISIBLE);
            noShowsView.setVisibility(View.GONE);
        }
        // The listener field is set by an instance initializer, so it already exists when onCreate
        // runs even though it is declared further down; when called, it hides the list and shows
        // the empty view.
        savedShowsAdapter = new SavedShowsListAdapter(this, R.layout.list_row_saved_shows, savedShows, noShowsRemainedListener);
        savedShowsLV.setAdapter(savedShowsAdapter);
        initSearchBar();
    }

    private void initSearchBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#7A0009")));
        actionBar.show();
        actionBar.setTitle(R.string.app_name);
        // DISPLAY_SHOW_CUSTOM is needed for the view passed to setCustomView to appear.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_USE_LOGO);

        LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        search_bar = inflator.inflate(R.layout.actionbar_search, null);

        titleTV = (TextView) search_bar.findViewById(R.id.titleTV);
        searchIcon = (ImageView) search_bar.findViewById(R.id.search_icon);
        searchBox = (ClearableAutoCompleteTextView) search_bar.findViewById(R.id.search_box);

        // The box starts hidden, so only the title and search icon show until the icon is tapped.
        searchBox.setVisibility(View.GONE);
        // The widget's own dropdown threshold is one character, while network searches start only
        // at two characters, through the watcher.
        searchBox.setThreshold(1);

        searchIcon.setOnClickListener(this);

        searchBox.setOnClearListener(this);
        searchBox.setOnItemClickListener(this);
        searchBox.addTextChangedListener(searchBoxTextChangedListener);

        actionBar.setCustomView(search_bar);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.search_icon:
                // Passing false opens the search box in place of the title.
                toggleSearch(search_bar, false);
                break;

        }

    }

    @Override
    public void onClear() {
        // Clearing the box closes search mode and restores the title.
        toggleSearch(search_bar, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Utils.getInstance(getApplicationContext()).hideKeyboard(searchBox);
        progress.setVisibility(View.VISIBLE);
        toggleSearch(search_bar, true);
        // The clicked item comes from the adapter set by the latest search reply.
        SearchShowResponse showResponse = (SearchShowResponse) parent.getAdapter().getItem(position);
        // Setting empty text fires the watcher with a length of 0, which cancels any search still
        // waiting on its timer.
        searchBox.setText("");
        selectedShow = showResponse.getShow();
        // A suggestion without a show stops here: the progress bar hides and no episodes request
        // is made.
        if (selectedShow == null) {
            progress.setVisibility(View.GONE);
            return;
        }
        if (selectedShow.getName() != null) {
            sendEvent(selectedShow.getName());
        }
        // The show id is sent as a string, and the reply is expected back in onSuccess as an
        // AllEpisodesResponse array.
        ServiceRequest.getInstance(getApplicationContext()).makeGetAllEpisodesRequest(String.valueOf(selectedShow.getId()), this);
    }

    protected void toggleSearch(View v, boolean reset) {
        // These views are looked up inside v and shadow the fields of the same name, while titleTV
        // is still the field.
        ClearableAutoCompleteTextView searchBox = (ClearableAutoCompleteTextView) v.findViewById(R.id.search_box);
        ImageView searchIcon = (ImageView) v.findViewById(R.id.search_icon);
        if (reset) {
            // hide search box and show original title
            searchBox.setText("");
            searchBox.setVisibility(View.GONE);
            titleTV.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.VISIBLE);
            // Any exception from the input method service is swallowed, and the visibility changes
            // above have already been made by then.
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
            } catch (Exception e) {
                // ignore
            }
        } else {
            // show search box and hide original title
            searchIcon.setVisibility(View.GONE);
            titleTV.setVisibility(View.GONE);
            searchBox.setVisibility(View.VISIBLE);
            // Focus comes first because showSoftInput acts on a view that has focus.
            searchBox.requestFocus();
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    @Override
    public void onSuccess(Object response) {
        // A null response matches neither instanceof test and is ignored, as is any other type.
        if (response instanceof SearchShowResponse[]) {
            SearchShowResponse[] resp = (SearchShowResponse[]) response;
            // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList that can
            // be modified.
            suggestedShows = new ArrayList<>(Arrays.asList(resp));
            // An empty reply leaves the previous adapter and dropdown in place.
            if (suggestedShows != null && suggestedShows.size() > 0) {
                searchAdapter = new SearchAdapter(this, R.layout.search_item_row, suggestedShows);
                searchAdapter.setNotifyOnChange(true);
                // Exceptions from attaching the adapter or showing the dropdown are only logged.
                try {
                    searchBox.setAdapter(searchAdapter);
                    searchBox.showDropDown();
                } catch (Exception e) {
                    Log.d("AUTOCOMPLETE", "ERROR");
                }
            }
        } else if (response instanceof AllEpisodesResponse[]) {
            AllEpisodesResponse[] resp = (AllEpisodesResponse[]) response;
            ArrayList<AllEpisodesResponse> allEpisodes = new ArrayList<>(Arrays.asList(resp));
            selectedShow.setAllEpisodes(allEpisodes);
            int count = AppData.getInstance(getApplicationContext()).addToSavedShowsAndSaveToDBWithoutChangingPagerData(selectedShow);
            progress.setVisibility(View.GONE);
            // A count below 0 means the save failed, and above 0 that the show was already saved.
            // Only a newly inserted show, at 0, is added to the visible list below.
            if (count > -1) {
                // Both 0 and positive counts give the success dialog. For example, a count of 1
                // shows it without adding the show again below, while -1 shows the error dialog.
                Utils.getInstance(getApplicationContext()).showFadeOutDialog(parent, this, getResources().getString(R.string.show_saved), getResources().getString(R.string.succesfully), R.drawable.tick);
            } else {
                Utils.getInstance(getApplicationContext()).showFadeOutDialog(parent, this, getResources().getString(R.string.an_error_occured), getResources().getString(R.string.please_try_again), R.drawable.error);
            }
            // Reloaded so the visibility toggle and later back presses see the list as it stands
            // after the save.
            savedShows = AppData.getInstance(getApplicationContext()).getAllSavedShows();
            if (savedShows != null && savedShows.size() > 0) {
                noShowsView.setVisibility(View.GONE);
                savedShowsLV.setVisibility(View.VISIBLE);
            } else {
                noShowsView.setVisibility(View.VISIBLE);
                savedShowsLV.setVisibility(View.GONE);
            }
            if (count == 0) {
                savedShowsAdapter.add(selectedShow);
            }
            savedShowsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError() {
        // runOnUiThread posts the UI changes to the main thread, so this callback can be invoked
        // from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.check_internet_connection), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // With saved shows, back leaves normally with the slide-out exit; with none, a dialog asks
        // whether to quit.
        if (savedShows != null && savedShows.size() > 0) {
            super.onBackPressed();
            overridePendingTransition(0, R.anim.slide_top_out);
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(getResources().getString(R.string.want_to_quit))
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent returnIntent = new Intent();
                            // The EXIT extra with RESULT_OK reports the quit choice to the
                            // activity that started this one for a result.
                            returnIntent.putExtra("EXIT", true);
                            setResult(RESULT_OK, returnIntent);
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        // Choosing no closes only the dialog, and the activity stays open.
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so each return to this screen logs another screen view.
        reportGoogleAnaytics();
    }

    /**
     * Reports a "MainScreen" view, and any tracker failure is swallowed so analytics cannot break
     * resuming.
     */
    private void reportGoogleAnaytics() {
        try {
            TvSeriesTrackerApplication application = (TvSeriesTrackerApplication) getApplication();
            mTracker = application.getDefaultTracker();
            mTracker.setScreenName("MainScreen");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Logs a Search / Show Chosen event labelled with the chosen show's name; it is called only
     * when that name is not null.
     */
    private void sendEvent(String showName) {
        TvSeriesTrackerApplication application = (TvSeriesTrackerApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Search")
                .setAction("Show Chosen")
                .setLabel(showName)
                .build());
    }

    /**
     * The null checks guard against a call before onCreate has looked the views up.
     */
    private SavedShowsListAdapter.NoShowsRemainedListener noShowsRemainedListener = new SavedShowsListAdapter.NoShowsRemainedListener() {
        @Override
        public void noShowsRemained() {
            if (savedShowsLV != null) {
                savedShowsLV.setVisibility(View.GONE);
            }
            if (noShowsView != null) {
                noShowsView.setVisibility(View.VISIBLE);
            }
        }
    };

}
