package com.welnovo.tvshowtracker.bottomnavigationbar;

/**
 * Bottom bar tab.
 * BottomBarTab in BottomNavigationBar.
 */

public class BottomBarTab {

    private BottomBarUtils.TABS tabId; // Tab id. Used to find the active tab and to report tab events.
    private int activeIconResourceId; // Active icon resourceId for tab.
    private int inActiveIconResourceId; // Inactive icon resourceId for tab.
    private String tabName; // Name of the tab. Shown in the app UI.

    /**
     * This constructor leaves tabId null and both icon ids 0, so setters must fill them before the
     * bar is drawn. A null id never matches the selected tab.
     */
    public BottomBarTab() { }

    /**
     * Constructor.
     *
     * @param tabId             Tab id. Used to find the active tab and to report tab events.
     * @param activeIconResourceId Active icon resourceId for tab.
     * @param inActiveIconResourceId Inactive icon resourceId for tab.
     * @param tabName           Name of the tab. Shown in the app UI.
     *
     */

    public BottomBarTab(BottomBarUtils.TABS tabId, int activeIconResourceId, int inActiveIconResourceId, String tabName) {

        // The values are stored unchecked. Both icon ids are later passed to
        // setBackgroundResource, so they must be drawable resource ids.
        this.tabId = tabId;
        this.activeIconResourceId = activeIconResourceId;
        this.inActiveIconResourceId = inActiveIconResourceId;
        this.tabName = tabName;
    }

    public BottomBarUtils.TABS getTabId() {
        return tabId;
    }

    public void setTabId(BottomBarUtils.TABS tabId) {
        this.tabId = tabId;
    }

    public int getActiveIconResourceId() {
        return activeIconResourceId;
    }

    public void setActiveIconResourceId(int activeIconResourceId) {
        this.activeIconResourceId = activeIconResourceId;
    }

    public int getInActiveIconResourceId() {
        return inActiveIconResourceId;
    }

    public void setInActiveIconResourceId(int inActiveIconResourceId) {
        this.inActiveIconResourceId = inActiveIconResourceId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }
}
