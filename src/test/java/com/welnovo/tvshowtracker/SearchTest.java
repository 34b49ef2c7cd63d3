/*
 * Robolectric tests for SearchActivity. Typing in the action bar's search box fetches suggestions
 * into a SearchAdapter, using a local TvMazeServer. Picking a suggestion saves the show and its
 * episodes through AppData and lists it. Removing the last show brings up the empty view. Failures
 * surface as a toast. Tests that need the network start the server into the shared field, and
 * tearDown stops it. One test also checks AppData's saved-show table rules directly.
 */
package com.welnovo.tvshowtracker;

import static com.welnovo.tvshowtracker.TestSupport.appData;
import static com.welnovo.tvshowtracker.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welnovo.tvshowtracker.activities.CreditsActivity;
import com.welnovo.tvshowtracker.activities.SearchActivity;
import com.welnovo.tvshowtracker.adapter.SearchAdapter;
import com.welnovo.tvshowtracker.customview.ClearableAutoCompleteTextView;
import com.welnovo.tvshowtracker.data.Show;
import com.welnovo.tvshowtracker.database.SavedShowsDbHelper;
import com.welnovo.tvshowtracker.service.response.AllEpisodesResponse;
import com.welnovo.tvshowtracker.service.response.SearchShowResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import tvmaze.TvMazeServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Stays null in tests that never start a server, which is why tearDown checks before stopping
     * it.
     */
    private TvMazeServer server;
    private SearchActivity activity;
    private ClearableAutoCompleteTextView searchBox;

    @Before
    public void setUp() throws Exception {
        TestSupport.restart();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private void open() {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The search box lives in the support action bar's custom view, not in the activity's
        // content layout, so it is found there.
        searchBox = (ClearableAutoCompleteTextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.search_box);
    }

    /**
     * Taps the icon to reveal the box, then types. The wait ends once the box has an adapter,
     * which the tests treat as results having arrived. On a second search the adapter already
     * exists, so the wait returns at once.
     */
    private SearchAdapter search(String text) throws InterruptedException {
        activity.getSupportActionBar().getCustomView().findViewById(R.id.search_icon).performClick();
        searchBox.setText(text);
        waitFor(() -> searchBox.getAdapter() != null);
        return (SearchAdapter) searchBox.getAdapter();
    }

    @Test
    public void typingDropsDownTheMatchingShowsAndClearHidesTheBox() throws Exception {
        server = TestSupport.startServer();
        open();
        SearchAdapter suggestions = search("harbour");

        assertEquals(View.VISIBLE, searchBox.getVisibility());
        assertTrue(searchBox.isPopupShowing());
        // "harbour" yields two shows, in this order.
        assertEquals(2, suggestions.getCount());
        assertEquals("Harbour Lights", suggestions.getItem(0).getShow().getName());
        assertEquals("Harbour Patrol", suggestions.getItem(1).getShow().getName());
        // The server matched already: filtering on the box's text keeps every result.
        suggestions.getFilter().filter("xyz");
        TestSupport.idle();
        assertEquals(2, suggestions.getCount());

        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at x = width - 1, y = 5 lands at the box's right edge. That touch clears it
        // and hides the whole box.
        searchBox.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, searchBox.getWidth() - 1, 5, 0));
        assertEquals(View.GONE, searchBox.getVisibility());
    }

    @Test
    public void pickingASuggestionSavesTheShowWithItsEpisodes() throws Exception {
        server = TestSupport.startServer();
        open();
        search("lights");
        ArrayList<String> messages = new ArrayList<>();
        ((ViewGroup) activity.findViewById(R.id.parent)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                messages.add(((TextView) child.findViewById(R.id.fadeOutTitle)).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // Selects the first suggestion and completes as if it were tapped. The progress view shows
        // at once, and its return to GONE marks the save as finished.
        searchBox.setListSelection(0);
        searchBox.performCompletion();
        View progress = activity.findViewById(R.id.progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> progress.getVisibility() == View.GONE);

        ArrayList<Show> saved = appData().getAllSavedShows();
        assertEquals(1, saved.size());
        ArrayList<AllEpisodesResponse> episodes = saved.get(0).getAllEpisodes();
        // Five episodes were stored, each tied back to show id "101".
        assertEquals(5, episodes.size());
        for (AllEpisodesResponse episode : episodes) {
            assertEquals("101", episode.getShowId());
        }
        // The message showed, then faded out.
        assertEquals(activity.getString(R.string.show_saved), messages.get(0));
        // After the fade the message view is no longer in the hierarchy.
        assertEquals(null, activity.findViewById(R.id.fadeOutTitle));
        ListView list = (ListView) activity.findViewById(R.id.savedShows);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Harbour Lights", ((Show) list.getAdapter().getItem(0)).getName());

        // Picking it again updates the saved show, which stays listed once.
        search("lights");
        // The adapter from the first search is still set, so search returned at once. Waiting for
        // the popup is what syncs with the new results.
        waitFor(searchBox::isPopupShowing);
        searchBox.setListSelection(0);
        searchBox.performCompletion();
        waitFor(() -> progress.getVisibility() == View.GONE);
        // The second pick updates the same show, so the list still holds one row, not two.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void pickingASuggestionWithoutAShowSavesNothing() {
        open();
        activity.getSupportActionBar().getCustomView().findViewById(R.id.search_icon).performClick();
        ArrayList<SearchShowResponse> results = new ArrayList<>();
        // Gson leaves absent fields null, so this result has a score but no show. The adapter is
        // set by hand, so no server is needed.
        results.add(new Gson().fromJson("{\"score\":1}", SearchShowResponse.class));
        searchBox.setAdapter(new SearchAdapter(activity, R.layout.search_item_row, results));
        searchBox.showDropDown();
        // Lets the drop-down lay out its row before it is selected.
        TestSupport.idle();
        searchBox.setListSelection(0);
        searchBox.performCompletion();

        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        assertEquals(0, appData().getAllSavedShows().size());
    }

    @Test
    public void unreachableApiShowsTheConnectionToast() throws Exception {
        open();
        activity.getSupportActionBar().getCustomView().findViewById(R.id.search_icon).performClick();
        // No server runs in this test, so the request fails. The test waits for the toast rather
        // than for results.
        searchBox.setText("harbour");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.check_internet_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removingTheLastShowShowsTheNoShowsView() throws Exception {
        // Saved before the activity opens, so the list starts with exactly one row.
        TestSupport.saveShow(7, "Gone Soon", "");
        open();
        ListView list = (ListView) activity.findViewById(R.id.savedShows);
        ListAdapter adapter = list.getAdapter();
        // getView builds a fresh row bound to position 0, not the one on screen. Its remove button
        // still acts on the adapter's data, so the count drops to 0.
        adapter.getView(0, null, list).findViewById(R.id.removeShow).performClick();

        assertEquals(0, appData().getAllSavedShows().size());
        assertEquals(0, adapter.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noShowsView).getVisibility());
    }

    @Test
    public void creditsTextOpensTheCreditsScreen() {
        open();
        activity.findViewById(R.id.creditsImages).performClick();
        assertEquals(CreditsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Saving updates the show's row, or inserts one; deleting a missing row answers -1; rows
     * that do not parse are skipped and the rest sorted by name.
     */
    @Test
    public void savedShowsRules() {
        Show show = TestSupport.saveShow(7, "Beta", "");
        // Show 7 is already stored by saveShow, so saving it again takes the update path and
        // returns 1. Show 8 is new, so the insert returns 0.
        assertEquals(1, appData().addToSavedShowsAndSaveToDB(show));
        assertEquals(0, appData().addToSavedShowsAndSaveToDBWithoutChangingPagerData(new Gson().fromJson("{\"id\":8,\"name\":\"Alpha\"}", Show.class)));
        SQLiteDatabase db = new SavedShowsDbHelper(TestSupport.app()).getWritableDatabase();
        // Rows 9 (text that is not JSON) and 10 (NULL data) go straight into the table, bypassing
        // AppData, which makes four rows in all.
        db.execSQL("INSERT INTO savedShows (showid, showdata) VALUES (?, ?), (?, NULL)", new Object[]{9, "not json", 10});

        assertEquals(4, DatabaseUtils.queryNumEntries(db, "savedShows"));
        // Only one show is in the list getSavedShows returns, since Alpha was saved through the
        // variant that leaves it unchanged. getAllSavedShows returns the two rows that parse,
        // Alpha before Beta.
        assertEquals(1, appData().getSavedShows().size());
        ArrayList<Show> saved = appData().getAllSavedShows();
        assertEquals(2, saved.size());
        assertEquals("Alpha", saved.get(0).getName());
        assertEquals("Beta", saved.get(1).getName());

        // "99" matches no row and gives -1. "7" deletes one row and gives 1.
        assertEquals(-1, appData().deleteShowFromDB("99"));
        assertEquals(1, appData().deleteShowFromDB("7"));
    }
}
