package com.welnovo.tvshowtracker.bottomnavigationbar;

/**
 * On tab selected listener for BottomNavigationBar.
 * When a tab is selected on BottomNavigationBar the listener is notified.
 */

public interface OnTabSelectedListener {

    /**
     * Called after the bar has already redrawn with the new active tab.
     */
    void onTabSelected(BottomBarUtils.TABS tab); // A different tab is selected.

    /**
     * The bar does not redraw before this call.
     */
    void onActiveTabSelectedAgain(BottomBarUtils.TABS tab); // Active tab selected again by user.
}
