/*
 * Robolectric tests for a saved show's page inside MainActivity. They cover the header line and
 * the episode list, ticking watched episodes, the episode overview, and the back and quit dialogs.
 * They also cover reloading pages after returning from search and formatting the schedule line.
 * openShowWithEpisodes fills the shared controller, main and episodes fields that the helpers
 * read, so it must run before text(int) or row. The schedule tests instead host a ShowFragment by
 * itself.
 */
package com.welnovo.tvshowtracker;

import static com.welnovo.tvshowtracker.TestSupport.appData;
import static com.welnovo.tvshowtracker.TestSupport.date;
import static com.welnovo.tvshowtracker.TestSupport.idle;
import static com.welnovo.tvshowtracker.TestSupport.latestDialog;
import static com.welnovo.tvshowtracker.TestSupport.latestDialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welnovo.tvshowtracker.activities.CreditsActivity;
import com.welnovo.tvshowtracker.activities.MainActivity;
import com.welnovo.tvshowtracker.activities.SearchActivity;
import com.welnovo.tvshowtracker.customview.FadeInNetworkImageView;
import com.welnovo.tvshowtracker.data.Show;
import com.welnovo.tvshowtracker.fragments.ShowFragment;
import com.welnovo.tvshowtracker.service.ServiceRequest;
import com.welnovo.tvshowtracker.service.response.AllEpisodesResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;

import tvmaze.TvMazeServer;

@RunWith(RobolectricTestRunner.class)
public class ShowPageTest {

    /**
     * Kept so a test can drive the activity's lifecycle past setup, as the destroy test does.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ListView episodes;

    @Before
    public void setUp() {
        TestSupport.restart();
    }

    private void openShowWithEpisodes() {
        // Show 101 has a network, a Monday 21:00 schedule, a rating and a poster under the API
        // base. It gets three episodes dated date(-30), date(-20) and date(30). The field strings
        // are JSON fragments ending in a comma, as every saveShow call here passes them.
        TestSupport.saveShow(101, "Harbour Lights",
                "\"network\":{\"name\":\"North Coast TV\"},\"schedule\":{\"time\":\"21:00\",\"days\":[\"Monday\"]},"
                        + "\"rating\":{\"average\":8.1},\"image\":{\"medium\":\"" + System.getProperty(ServiceRequest.API_BASE_PROPERTY) + "/images/harbour-lights.png\"},",
                "\"name\":\"Pilot\",\"airdate\":\"" + date(-30) + "\",\"summary\":\"<p>It <b>begins</b>.</p>\",\"image\":{\"original\":\"" + System.getProperty(ServiceRequest.API_BASE_PROPERTY) + "/images/harbour-lights.png\"}",
                "\"name\":\"Second\",\"airdate\":\"" + date(-20) + "\",\"summary\":\" \"",
                "\"name\":\"Later\",\"airdate\":\"" + date(30) + "\"");
        TestSupport.restart();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        episodes = (ListView) main.findViewById(R.id.episodesList);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String text(int id) {
        // Searches the whole decor view, so it finds views inside the pager's fragments and the
        // overview too.
        return text(main.getWindow().getDecorView(), id);
    }

    private View row(int position) {
        // Builds a fresh row view for the position from the adapter, rather than reading the one
        // on screen.
        return episodes.getAdapter().getView(position, null, episodes);
    }

    private ArrayList<AllEpisodesResponse> storedEpisodes() {
        return appData().getAllSavedShows().get(0).getAllEpisodes();
    }

    @Test
    public void pageShowsTheShowAndItsEpisodes() throws Exception {
        // The server is needed only for the poster, so it is stopped in finally even if the wait
        // times out. The assertions after it read only what has already loaded.
        TvMazeServer server = TestSupport.startServer();
        try {
            openShowWithEpisodes();
            FadeInNetworkImageView poster = (FadeInNetworkImageView) main.findViewById(R.id.showImage);
            // The image view holding a TransitionDrawable marks that the poster arrived and its
            // fade-in began.
            TestSupport.waitFor(() -> poster.getDrawable() instanceof TransitionDrawable);
        } finally {
            server.stop();
        }

        assertEquals("HARBOUR LIGHTS", text(R.id.showTitle));
        assertEquals("Monday 21:00 on North Coast TV", text(R.id.showDaysHours));
        assertEquals("8.1", text(R.id.ratingTV));
        // All three episodes count, including the one dated 30 days ahead. That one shows no
        // checkbox, since its row's cbWatched is INVISIBLE.
        assertEquals("3 episodes to watch", text(R.id.showEpisodesToWatch));
        assertEquals(3, episodes.getAdapter().getCount());
        assertEquals("Season 1, Episode 1", text(row(0), R.id.tvSeasonEpisode));
        assertEquals("Pilot", text(row(0), R.id.tvEpisodeName));
        // substring(8) keeps the day part of the date string, which is what tvDay shows.
        assertEquals(date(-30).substring(8), text(row(0), R.id.tvDay));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.cbWatched).getVisibility());
        assertEquals(View.INVISIBLE, row(2).findViewById(R.id.cbWatched).getVisibility());
    }

    @Test
    public void tickingEpisodesSavesThemAndAsksAboutEarlierOnes() {
        openShowWithEpisodes();

        // The first episode has nothing unwatched before it, so ticking it asks nothing. The count
        // goes from 3 to 2, and ticking again restores 3.
        row(0).findViewById(R.id.cbWatched).performClick();
        assertNull(latestDialog());
        assertTrue(storedEpisodes().get(0).isWatched());
        assertEquals("2 episodes to watch", text(R.id.showEpisodesToWatch));

        row(0).findViewById(R.id.cbWatched).performClick();
        assertFalse(storedEpisodes().get(0).isWatched());
        assertEquals("3 episodes to watch", text(R.id.showEpisodesToWatch));

        // The second episode has an unwatched one before it, so the mark-all question appears. Yes
        // ticks episodes 0 and 1 but not the future one, leaving 1.
        row(1).findViewById(R.id.cbWatched).performClick();
        assertEquals(main.getString(R.string.mark_all_as_seen), latestDialogMessage());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(storedEpisodes().get(0).isWatched());
        assertTrue(storedEpisodes().get(1).isWatched());
        assertFalse(storedEpisodes().get(2).isWatched());
        assertEquals("1 episodes to watch", text(R.id.showEpisodesToWatch));
    }

    @Test
    public void tappingAnEpisodeOpensItsOverviewAndBackReturns() {
        openShowWithEpisodes();

        // Opens the overview for the first episode. Its HTML summary is shown as the plain text
        // "It begins.", and opening it logs under InterstitialAd.
        episodes.performItemClick(row(0), 0, 0);
        idle();
        assertEquals("Pilot", text(R.id.episodeTitle));
        assertEquals("Season 1, Episode 1", text(R.id.seasonEpisodeTV));
        assertEquals("It begins.", text(R.id.episodeSummary));
        assertFalse(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        main.findViewById(R.id.backButton).performClick();
        idle();
        assertNull(main.findViewById(R.id.episodeTitle));

        ListView list = (ListView) main.findViewById(R.id.episodesList);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        idle();
        TextView summary = (TextView) main.findViewById(R.id.episodeSummary);
        // The second episode's summary is a single space. That counts as no summary, so the
        // fallback text is shown in italic.
        assertEquals(main.getString(R.string.no_preview_available), summary.getText().toString());
        assertEquals(Typeface.ITALIC, summary.getTypeface().getStyle());
        main.onBackPressed();
        idle();
        assertNull(main.findViewById(R.id.episodeTitle));
        // Back from the overview only closes it and raises no quit dialog.
        assertNull(latestDialog());
    }

    @Test
    public void closingTheScreenRightAfterOpeningAnEpisodeKeepsTheAppRunning() {
        openShowWithEpisodes();
        episodes.performItemClick(row(0), 0, 0);
        idle();
        // Gone, as on a rotation, before the episode's image starts loading.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void anEpisodeWithoutAnAirDateShowsTba() {
        // An episode with only a name has no air date, so its month field shows "TBA".
        TestSupport.saveShow(8, "Undated", "", "\"name\":\"Someday\"");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        episodes = (ListView) main.findViewById(R.id.episodesList);
        assertEquals("TBA", text(row(0), R.id.tvMonth));
    }

    @Test
    public void backOnAShowPageAsksToQuit() {
        openShowWithEpisodes();

        main.onBackPressed();
        assertEquals(main.getString(R.string.want_to_quit), latestDialogMessage());
        // The negative button keeps the app open. A second back then asks again, and the positive
        // button finishes the activity.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void quittingTheSearchScreenWithNothingSavedEndsTheApp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nothing saved, MainActivity starts the search screen at once. That intent is reused
        // to build SearchActivity and later to route its result back to main.
        Intent searchIntent = shadowOf(main).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();

        search.onBackPressed();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(search.isFinishing());
        shadowOf(main).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(main.isFinishing());
    }

    @Test
    public void returningFromSearchShowsTheShowsNowSaved() {
        openShowWithEpisodes();
        // These database changes do not show until main receives the search result. Even
        // RESULT_CANCELED with no data reloads, leaving one page for show 5.
        TestSupport.saveShow(5, "Another", "");
        appData().deleteShowFromDB("101");

        // The search tab is found by its TAB_SEARCH tag rather than its position.
        main.findViewById(R.id.tabsContainer).findViewWithTag(com.welnovo.tvshowtracker.bottomnavigationbar.BottomBarUtils.TABS.TAB_SEARCH).performClick();
        Intent searchIntent = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(searchIntent, Activity.RESULT_CANCELED, null);
        idle();

        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("ANOTHER", text(R.id.showTitle));
    }

    /**
     * The day/time/channel line: the web channel stands in for a missing network, and a show
     * without a channel or without a schedule gets the shorter forms.
     */
    @Test
    public void scheduleLineFollowsWhatTheShowHas() {
        // No network but a web channel, with an empty time and no days, gives "On StreamBox". Only
        // the first of two days is used, giving "Friday 20:00". An empty network object is not
        // missing, so the web channel is ignored and no channel is named.
        assertEquals("On StreamBox", scheduleLine("\"webChannel\":{\"name\":\"StreamBox\"},\"schedule\":{\"time\":\"\",\"days\":[]},"));
        assertEquals("Friday 20:00", scheduleLine("\"schedule\":{\"time\":\"20:00\",\"days\":[\"Friday\",\"Saturday\"]},"));
        assertEquals("Friday 20:00", scheduleLine("\"network\":{},\"webChannel\":{\"name\":\"StreamBox\"},\"schedule\":{\"time\":\"20:00\",\"days\":[\"Friday\"]},"));
    }

    /**
     * Restarts each time because one test calls it three times. It hosts a lone ShowFragment for
     * show 9 in CreditsActivity's content. None of these inputs has a rating, so the rating
     * container must be GONE.
     */
    private String scheduleLine(String showFields) {
        TestSupport.restart();
        Show show = TestSupport.saveShow(9, "Line", showFields);
        CreditsActivity host = Robolectric.buildActivity(CreditsActivity.class).setup().get();
        ShowFragment page = new ShowFragment();
        page.setShow(show);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        idle();
        assertEquals(View.GONE, page.getView().findViewById(R.id.ratingContainer).getVisibility());
        return text(page.getView(), R.id.showDaysHours);
    }
}
