/*
 * Resets the search screen when its tab changes. It clears both result lists and sets both pages
 * to 1. It then sets the static searchType and the current fragment for the new tab and runs the
 * search again.
 */
package com.solnovo.ui.activities;

import android.widget.TabHost;

class SearchTabChangeListener implements TabHost.OnTabChangeListener
{
    final SearchActivity activity;

    SearchTabChangeListener(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId)
    {
        int index = activity.tabHost.getCurrentTab();
        activity.videos.clear();
        activity.channels.clear();
        activity.videosPage = 1;
        activity.channelsPage = 1;
        // Tab 0 is videos; every other index is treated as channels, and the callbacks drop
        // results whose type no longer matches searchType.
        if (index == 0)
        {
            SearchActivity.searchType = "video";
            activity.currentFragment = activity.getSupportFragmentManager().findFragmentByTag("tab1");
        }
        else
        {
            SearchActivity.searchType = "channel";
            activity.currentFragment = activity.getSupportFragmentManager().findFragmentByTag("tab2");
        }
        activity.search(SearchActivity.searchType);
    }
}
