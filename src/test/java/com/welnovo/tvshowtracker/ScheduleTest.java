package com.welnovo.tvshowtracker;

import static com.welnovo.tvshowtracker.TestSupport.appData;
import static com.welnovo.tvshowtracker.TestSupport.date;
import static com.welnovo.tvshowtracker.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welnovo.tvshowtracker.activities.ScheduleActivity;
import com.welnovo.tvshowtracker.service.response.AllEpisodesResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    private ScheduleActivity activity;

    @Before
    public void setUp() {
        TestSupport.restart();
    }

    private static String episode(String name, int daysFromToday, String more) {
        return "\"name\":\"" + name + "\",\"airdate\":\"" + date(daysFromToday) + "\"" + more;
    }

    private void open() {
        activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<String> names(ArrayList<AllEpisodesResponse> episodes) {
        List<String> names = new ArrayList<>();
        for (AllEpisodesResponse episode : episodes) {
            names.add(episode.getName());
        }
        return names;
    }

    @Test
    public void scheduleListsTheComingWeekUnderDayHeaders() {
        TestSupport.saveShow(3, "Weekly", "\"network\":{\"name\":\"Coastline\"},",
                episode("Soon", 2, ",\"airtime\":\"21:00\""), episode("Tonight", 0, ",\"airtime\":\"20:00\""), episode("Far", 10, ""),
                "\"airdate\":\"" + date(3) + "\"");
        open();
        StickyListHeadersListView list = (StickyListHeadersListView) activity.findViewById(R.id.scheduleList);
        StickyListHeadersAdapter adapter = list.getAdapter();

        assertEquals(View.GONE, activity.findViewById(R.id.noScheduleTV).getVisibility());
        assertEquals(3, adapter.getCount());
        String today = new SimpleDateFormat("EEEE, MMMM dd", Locale.US).format(Calendar.getInstance().getTime());
        assertEquals(today, text(adapter.getHeaderView(0, null, list), R.id.text));
        assertNotEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        View row = adapter.getView(0, null, list);
        assertEquals("20:00", text(row, R.id.tvHour));
        assertEquals("Coastline", text(row, R.id.tvChannel));
        assertEquals("Weekly", text(row, R.id.tvShowName));
        assertEquals("Season 1, Episode 2", text(row, R.id.tvSeasonEpisode));
        assertEquals("Tonight", text(row, R.id.tvEpisodeName));
        // A recycled row keeps nothing of the episode it showed before.
        assertEquals("", text(adapter.getView(2, row, list), R.id.tvEpisodeName));
    }

    @Test
    public void watchListGroupsAiredUnwatchedEpisodesByShow() {
        TestSupport.saveShow(3, "Alpha", "", episode("Seen", -9, ",\"watched\":true"), episode("Missed", -3, ""));
        TestSupport.saveShow(4, "Beta", "", episode("Yesterday", -1, ""), episode("Next", 1, ""));
        open();
        activity.findViewById(R.id.watchlist).performClick();
        idle();
        ExpandableStickyListHeadersListView list = (ExpandableStickyListHeadersListView) activity.findViewById(R.id.watchList);
        StickyListHeadersAdapter adapter = list.getAdapter();

        assertEquals(2, adapter.getCount());
        assertEquals("Alpha", text(adapter.getHeaderView(0, null, list), R.id.text));
        assertEquals("Missed", ((AllEpisodesResponse) adapter.getItem(0)).getName());
        assertEquals("Beta", text(adapter.getHeaderView(1, null, list), R.id.text));

        ListView rows = list.getWrappedList();
        View header = ((WrapperView) rows.getAdapter().getView(0, null, rows)).getHeader();
        header.performClick();
        assertTrue(list.isHeaderCollapsed(3));
        assertEquals(R.drawable.arrow_down, shadowOf(header.findViewById(R.id.downArrow).getBackground()).getCreatedFromResId());

        View row = adapter.getView(1, null, list);
        row.findViewById(R.id.cbWatched).performClick();
        assertTrue(appData().getAllSavedShows().get(1).getAllEpisodes().get(0).isWatched());
        assertFalse(((CheckBox) adapter.getView(0, row, list).findViewById(R.id.cbWatched)).isChecked());
    }

    @Test
    public void emptyListsShowTheirTexts() {
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noScheduleTV).getVisibility());
        activity.findViewById(R.id.watchlist).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noWatchListTV).getVisibility());
    }

    @Test
    public void radioButtonsAndSwipesSwitchThePages() {
        open();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.schedulePager);

        activity.findViewById(R.id.watchlist).performClick();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.schedule).performClick();
        assertEquals(0, pager.getCurrentItem());

        pager.setCurrentItem(1);
        assertTrue(((RadioButton) activity.findViewById(R.id.watchlist)).isChecked());
        pager.setCurrentItem(0);
        assertTrue(((RadioButton) activity.findViewById(R.id.schedule)).isChecked());
    }

    /**
     * Aired means up to today; the schedule runs from today through six days ahead, in day order
     * from today, so yesterday's episode is aired but not scheduled; an episode can be in both;
     * watched episodes and unparsable dates are in neither.
     */
    @Test
    public void listsFollowAirDates() {
        TestSupport.saveShow(3, "Dates", "", episode("Six", 6, ""), episode("Seven", 7, ""), episode("Today", 0, ""),
                episode("Three", 3, ""), episode("Yesterday", -1, ""), episode("Watched", -1, ",\"watched\":true"),
                "\"name\":\"Bad\",\"airdate\":\"20x6-01-01\"", "\"name\":\"Empty\",\"airdate\":\"\"", "\"name\":\"None\"");
        appData().updateScheduleAndWatchlistData();

        assertEquals(List.of("Today", "Yesterday"), names(appData().getReadyWatchListData()));
        assertEquals(List.of("Today", "Three", "Six"), names(appData().getReadyScheduleListData()));
    }
}
