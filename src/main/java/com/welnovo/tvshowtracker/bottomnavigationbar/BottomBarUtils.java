package com.welnovo.tvshowtracker.bottomnavigationbar;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.welnovo.tvshowtracker.R;

/**
 * Bottom navigation bar utils.
 * Util file for bottom nav bar.
 */

public class BottomBarUtils {

    private Context mContext; // App context.
    /**
     * Only the first context is kept. Later getInstance calls ignore their context.
     */
    private static BottomBarUtils mInstance = null; // A singleton instance of this utils class to access it easily each time it is needed.

    /**
     * Constructor.
     *
     * @param context App context.
     *
     */

    private BottomBarUtils(Context context) {

        mContext = context;
    }

    /**
     * BottomNavigationBar utils class as a singleton.
     *
     * @param context App context.
     *
     * @return Singleton instance of BottomNavigationBar utils.
     */

    public static BottomBarUtils getInstance(Context context) {

        // getScreenWidth casts the stored context to AppCompatActivity, so the first caller must
        // pass an activity.
        if (mInstance == null) {

            mInstance = new BottomBarUtils(context);
        }

        return mInstance;
    }

    /**
     * Returns screen width.
     *
     * @return Screen width.
     */

    public int getScreenWidth() {

        DisplayMetrics dm = new DisplayMetrics();

        ((AppCompatActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }

    /**
     * Returns tab height coming from the XML.
     *
     * @return Tab height.
     */

    public int getTabHeight() {

        // getDimension returns pixels as a float, and the cast truncates the fraction.
        return (int) mContext.getResources().getDimension(R.dimen.bottom_bar_height);
    }

    /**
     * Calculate tab width according to screen width and number of tabs.
     * Each tab gets the same width.
     *
     * @param tabCount Number of tabs.
     *
     * @return Tab width for each tab.
     */

    public int getTabWidth(int tabCount) {

        // Integer division, so leftover pixels are dropped: 1081 px across 3 tabs gives 360 each.
        // A tabCount of 0 throws ArithmeticException.
        return getScreenWidth() / tabCount;
    }

    public enum TABS {

        TAB_SCHEDULE,
        TAB_TOP_SERIES,
        TAB_SEARCH
    }
}
