/*
 * Robolectric tests that build the app's activities and check what the user sees and what gets
 * started. The main screen's options menu and bottom tab bar start other activities. Ad banners
 * appear until the remove-ads product is marked purchased. The push screen reads a message from a
 * JSON extra. Every test first calls TestSupport.restart. The helpers open MainActivity only after
 * saving one show, then read the activities it started from Robolectric's shadow queue.
 */
package com.welnovo.tvshowtracker;

import static com.welnovo.tvshowtracker.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.billing.InAppBilling;
import com.welnovo.tvshowtracker.activities.CreditsActivity;
import com.welnovo.tvshowtracker.activities.MainActivity;
import com.welnovo.tvshowtracker.activities.PushActivity;
import com.welnovo.tvshowtracker.activities.ScheduleActivity;
import com.welnovo.tvshowtracker.activities.SearchActivity;
import com.welnovo.tvshowtracker.activities.SettingsActivity;
import com.welnovo.tvshowtracker.bottomnavigationbar.BottomBarTab;
import com.welnovo.tvshowtracker.bottomnavigationbar.BottomBarUtils;
import com.welnovo.tvshowtracker.bottomnavigationbar.BottomNavigationBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

/**
 * Settings, push messages, the bottom navigation bar, ads and analytics.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        TestSupport.restart();
    }

    /**
     * Saves show 1, named "Shown" with no extra fields, before the activity is built, so
     * MainActivity opens with a saved show. Robolectric's setup drives the activity through
     * create, start and resume.
     */
    private MainActivity openMain() {
        TestSupport.saveShow(1, "Shown", "");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Pops the next started intent from the shadow's queue, so successive calls read successive
     * starts. If nothing was started, getNextStartedActivity returns null and this throws a
     * NullPointerException rather than failing an assertion.
     */
    private static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void optionsMenuOpensSettings() {
        MainActivity main = openMain();
        // clickMenuItem returns whether the activity handled the item, so true means MainActivity
        // consumed action_settings before the started intent is checked.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings));
        assertEquals(SettingsActivity.class.getName(), startedClass(main));
    }

    /**
     * Until remove-ads is purchased the screens carry a banner and report to analytics.
     */
    @Test
    public void adLayoutsFollowTheRemoveAdsPurchase() {
        // The same three screens are built twice, once per purchase state, so the ad layout is
        // checked on fresh activities each time.
        List<Class<? extends AppCompatActivity>> screens = Arrays.asList(SettingsActivity.class, ScheduleActivity.class, SearchActivity.class);
        for (Class<? extends AppCompatActivity> screen : screens) {
            assertNotNull(Robolectric.buildActivity(screen).setup().get().findViewById(R.id.adView));
        }
        // ShadowLog captures log calls per tag. The Tracker checks read the first hit, which comes
        // from SettingsActivity because it is built first. "cd" and "tid" are the Google Analytics
        // screen-name and tracking-id parameters.
        assertFalse(ShadowLog.getLogsForTag("AdView").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("&cd=SettingsRemoveAds"));
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("&tid=" + com.welnovo.tvshowtracker.commons.AppData.GOOGLE_ANALYTICS_TRACKING_ID));

        // Newly built activities must now lack adView, so the banner is decided when a screen is
        // created. Activities built before this call are not checked again.
        InAppBilling.setPurchasedForTest(TvSeriesTrackerApplication.REMOVE_ADS_PRODUCT_ID, true);
        for (Class<? extends AppCompatActivity> screen : screens) {
            assertNull(Robolectric.buildActivity(screen).setup().get().findViewById(R.id.adView));
        }
    }

    /**
     * Wraps the raw JSON string in the PUSH_DATA extra of an intent aimed at PushActivity and runs
     * the activity through setup.
     */
    private PushActivity push(String json) {
        Intent intent = new Intent(TestSupport.app(), PushActivity.class).putExtra(PushActivity.PUSH_DATA, json);
        return Robolectric.buildActivity(PushActivity.class, intent).setup().get();
    }

    @Test
    public void pushMessageShowsItsAlert() {
        // With an "alert" key its text is shown. Without one, as with {"badge":1}, the app name is
        // shown instead. Input that does not parse as JSON leaves the activity finishing.
        assertEquals("New episode tonight", ((TextView) push("{\"alert\":\"New episode tonight\"}").findViewById(R.id.pushMessage)).getText().toString());
        PushActivity withoutAlert = push("{\"badge\":1}");
        assertEquals(withoutAlert.getString(R.string.app_name), ((TextView) withoutAlert.findViewById(R.id.pushMessage)).getText().toString());
        assertTrue(push("{not json").isFinishing());
    }

    @Test
    public void bottomBarOpensTheTabsScreens() {
        MainActivity main = openMain();
        LinearLayout tabs = (LinearLayout) main.findViewById(R.id.tabsContainer);

        // Three tabs: schedule, a middle tab and search. The outer two share a width, and the last
        // tab's separator is GONE so no divider trails the bar.
        assertEquals(3, tabs.getChildCount());
        assertEquals(tabs.getChildAt(0).getLayoutParams().width, tabs.getChildAt(2).getLayoutParams().width);
        assertEquals(View.VISIBLE, tabs.getChildAt(1).findViewById(R.id.tabSeparator).getVisibility());
        assertEquals(View.GONE, tabs.getChildAt(2).findViewById(R.id.tabSeparator).getVisibility());
        // Only the first tab, schedule, starts in the active icon and text colour.
        assertTabDrawn(tabs.getChildAt(0), R.drawable.tab_schedule_active, R.color.tab_text_active);
        assertTabDrawn(tabs.getChildAt(2), R.drawable.tab_search_inactive, R.color.tab_text_inactive);

        // Schedule is the active tab: tapping it opens its screen again without a redraw.
        tabs.getChildAt(0).performClick();
        assertEquals(ScheduleActivity.class.getName(), startedClass(main));
        // Tapping search both starts SearchActivity and moves the active drawing from tab 0 to tab
        // 2.
        tabs.getChildAt(2).performClick();
        assertEquals(SearchActivity.class.getName(), startedClass(main));
        assertTabDrawn(tabs.getChildAt(0), R.drawable.tab_schedule_inactive, R.color.tab_text_inactive);
        assertTabDrawn(tabs.getChildAt(2), R.drawable.tab_search_active, R.color.tab_text_active);

        // The middle tab starts nothing, even after the looper is idled to run any posted work, so
        // the queue is empty.
        tabs.getChildAt(1).performClick();
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void barWithoutAListenerStillSwitchesTabs() {
        // CreditsActivity only hosts a bar built by hand. No listener is set, and attach puts it
        // into the activity's content view.
        CreditsActivity host = Robolectric.buildActivity(CreditsActivity.class).setup().get();
        BottomNavigationBar bar = new BottomNavigationBar(host);
        bar.addTab(new BottomBarTab(BottomBarUtils.TABS.TAB_SCHEDULE, R.drawable.tab_schedule_active, R.drawable.tab_schedule_inactive, "Schedule"));
        bar.addTab(new BottomBarTab(BottomBarUtils.TABS.TAB_SEARCH, R.drawable.tab_search_active, R.drawable.tab_search_inactive, "Search"));
        bar.setActiveTabTextColor(R.color.tab_text_active);
        bar.setInActiveTabTextcolor(R.color.tab_text_inactive);
        bar.attach((ViewGroup) host.findViewById(android.R.id.content));
        LinearLayout tabs = (LinearLayout) bar.findViewById(R.id.tabsContainer);

        // Both clicks must go through without a listener, and the second still leaves the search
        // tab drawn active.
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(1).performClick();
        assertTabDrawn(tabs.getChildAt(1), R.drawable.tab_search_active, R.color.tab_text_active);
    }

    /**
     * The icon is compared by the resource id its background drawable was created from, read
     * through the shadow. The label's colour is compared with the colour resource resolved to an
     * int.
     */
    private static void assertTabDrawn(View tab, int icon, int textColor) {
        assertEquals(icon, shadowOf(((ImageView) tab.findViewById(R.id.tabIcon)).getBackground()).getCreatedFromResId());
        assertEquals(tab.getResources().getColor(textColor), ((TextView) tab.findViewById(R.id.tabName)).getCurrentTextColor());
    }
}
