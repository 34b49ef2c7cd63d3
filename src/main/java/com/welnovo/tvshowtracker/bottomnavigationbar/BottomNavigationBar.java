package com.welnovo.tvshowtracker.bottomnavigationbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnovo.tvshowtracker.R;

import java.util.ArrayList;

/**
 * Bottom navigation bar. Works with custom tabs.
 * Main method of the class is "attach" where custom view is added to the given parent view.
 */

public class BottomNavigationBar extends FrameLayout {

    private Context mContext; // App Context.
    private int mBackgroundColor; // Background color for bottom bar.
    private int activeTabTextColor; // Color for active tab text.
    private int inActiveTabTextColor; // Color for inactive tab text.
    private ArrayList<BottomBarTab> mTabs = new ArrayList<>(); // Tabs in bottom nav bar.
    private OnTabSelectedListener mOnTabSelectedListener; // Tab selected listener.
    private LayoutInflater mLayoutInflater; // For rendering bottom nav bar layout.
    /**
     * The tab with this id is drawn active when the bar is first built.
     */
    private BottomBarUtils.TABS currentSelectedTab = BottomBarUtils.TABS.TAB_SCHEDULE;

    /**
     * This constructor sets neither a background color nor a listener, so tab clicks only redraw
     * the tabs.
     */
    public BottomNavigationBar(Context context) {

        super(context);
        mContext = context;
    }

    /**
     * Constructor for bottom nav bar.
     *
     * @param context                 App context.
     * @param backgroundColor         Background color for bottom bar.
     * @param onTabSelectedListener   Tab selected listener.
     */

    public BottomNavigationBar(Context context, int backgroundColor, OnTabSelectedListener onTabSelectedListener) {

        super(context);

        mContext = context;
        mBackgroundColor = backgroundColor;
        mOnTabSelectedListener = onTabSelectedListener;
    }

    /**
     * Add tab to bottom nav bar.
     *
     * @param tab Tab object
     */

    public void addTab(BottomBarTab tab) {

        mTabs.add(tab);
    }

    /**
     * This is a color resource id, not a color value. It is passed to getResources().getColor when
     * tabs are drawn.
     */
    public void setActiveTabTextColor(int activeTabTextColor) {

        this.activeTabTextColor = activeTabTextColor;
    }

    public void setInActiveTabTextcolor(int inActiveTabTextColor) {

        this.inActiveTabTextColor = inActiveTabTextColor;
    }

    /**
     * Method where custom view is added to the parent view.
     *
     * @param parent Parent view to add this custom view.
     */

    public void attach(ViewGroup parent) {

        // Tabs and text colors must be set before attach. The layout is only built here, so tabs
        // added later are not drawn.
        init();

        parent.addView(this);
    }

    /**
     * Calls necessary methods to implement the view.
     */

    private void init() {

        // Set background color to view.
        setBackgroundColor(mBackgroundColor);

        // Set width and height.
        setWidthAndHeight();

        // Render inner tabs.
        createTabLayout();
    }

    /**
     * Set width and height to the view.
     * Width matches the parent and height wraps the inner tab layout.
     */

    private void setWidthAndHeight() {

        // Existing layout params are reused so any other fields on them are kept. Only the width
        // and height are forced.
        ViewGroup.LayoutParams params = getLayoutParams();

        if (params == null) {

            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        } else {

            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        setLayoutParams(params);
    }

    /**
     * Render custom view and its inner linear layout container for tabs.
     */

    private void createTabLayout() {

        // Clears earlier content so building the layout again does not stack a second tab row.
        removeAllViews();

        if (mLayoutInflater == null) {

            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // Inflating against this view without attaching lets the XML layout params resolve before
        // the explicit addView.
        LinearLayout bottomNavLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.bottom_navigation_bar, this, false);

        addView(bottomNavLayout);

        LinearLayout tabContainer = (LinearLayout) bottomNavLayout.findViewById(R.id.tabsContainer);

        // Add each tab to the tab container.
        for (int i = 0; i < mTabs.size(); i++) {

            BottomBarTab tab = mTabs.get(i);

            RelativeLayout tabLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.bottom_bar_tab, this, false);
            // Every tab gets an equal share of the full screen width, not of the parent's width.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    BottomBarUtils.getInstance(mContext).getTabWidth(mTabs.size()),
                    BottomBarUtils.getInstance(mContext).getTabHeight());

            tabLayout.setLayoutParams(params);

            ImageView tabIcon = (ImageView) tabLayout.findViewById(R.id.tabIcon);
            TextView tabName = (TextView) tabLayout.findViewById(R.id.tabName);
            View tabSeparator = tabLayout.findViewById(R.id.tabSeparator);

            if (tab.getTabId() ==  currentSelectedTab) {

                tabIcon.setBackgroundResource(tab.getActiveIconResourceId());
                tabName.setTextColor(getResources().getColor(activeTabTextColor));

            } else {

                tabIcon.setBackgroundResource(tab.getInActiveIconResourceId());
                tabName.setTextColor(getResources().getColor(inActiveTabTextColor));
            }

            // Only the last tab hides its separator, so no line appears after the final tab.
            if (i == mTabs.size() - 1) {

                tabSeparator.setVisibility(GONE);

            } else {

                tabSeparator.setVisibility(VISIBLE);
            }

            tabName.setText(tab.getTabName());

            // The click listener reads this tag back as a TABS value to tell which tab was
            // pressed.
            tabLayout.setTag(tab.getTabId());
            tabLayout.setOnClickListener(tabClickListener);

            tabContainer.addView(tabLayout);
        }
    }

    /**
     * On click listener for tabs.
     */

    private OnClickListener tabClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            BottomBarUtils.TABS tab = (BottomBarUtils.TABS) v.getTag();

            // Pressing the active tab again does not redraw the tabs. It only notifies the
            // listener.
            if (tab == currentSelectedTab) {

                if (mOnTabSelectedListener != null) {
                    mOnTabSelectedListener.onActiveTabSelectedAgain(tab);
                }

            } else {

                // The selection is stored before updateTabs, because updateTabs compares each tab
                // against it.
                currentSelectedTab = tab;
                updateTabs();
                if (mOnTabSelectedListener != null) {
                    mOnTabSelectedListener.onTabSelected(tab);
                }
            }
        }
    };

    /**
     * Called when user selected tab. Updates the layout of the views.
     * Active tab icon and text colors are changed.
     */

    private void updateTabs() {

        // Child i is assumed to be the view for mTabs.get(i), matching the order createTabLayout
        // added them in.
        LinearLayout tabContainer = (LinearLayout) findViewById(R.id.tabsContainer);

        // Update each tab in the tab container.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {

            BottomBarTab tab = mTabs.get(i);

            RelativeLayout tabLayout = (RelativeLayout) tabContainer.getChildAt(i);

            ImageView tabIcon = (ImageView) tabLayout.findViewById(R.id.tabIcon);
            TextView tabName = (TextView) tabLayout.findViewById(R.id.tabName);

            if (tab.getTabId() ==  currentSelectedTab) {

                tabIcon.setBackgroundResource(tab.getActiveIconResourceId());
                tabName.setTextColor(getResources().getColor(activeTabTextColor));

            } else {

                tabIcon.setBackgroundResource(tab.getInActiveIconResourceId());
                tabName.setTextColor(getResources().getColor(inActiveTabTextColor));
            }
        }
    }
}
