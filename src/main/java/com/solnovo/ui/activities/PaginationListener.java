/*
 * Pages search results when the list is pulled past either end, through the activity reached via
 * callback.parent. Past the top, it shows progress, drops the loaded channels and reloads page 1.
 * Past the bottom, it requests the next page of the same search type.
 */
package com.solnovo.ui.activities;

import com.solnovo.ui.fragments.SearchResultsFragment;

class PaginationListener implements com.solnovo.callbacks.OverscrollListener {
    final SearchChannelsCallback callback;

    PaginationListener(SearchChannelsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onTopOverscroll() {
        ((SearchResultsFragment) callback.parent.activity.currentFragment).showProgress();
        callback.parent.activity.channels.clear();
        // The counter starts again at 1, so the reload asks for the first page.
        callback.parent.activity.channelsPage = 1;
        callback.parent.activity.search(callback.type);
    }

    @Override
    public void onBottomOverscroll() {
        callback.parent.activity.channelsPage++;
        callback.parent.activity.search(callback.type);
    }
}
