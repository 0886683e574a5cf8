/*
 * Refreshes the search results fragment with the activity's channel set, reached through
 * callback.parent.activity. It calls into the fragment's adapters, so it is meant to run on the UI
 * thread.
 */
package com.solnovo.ui.activities;

import com.solnovo.ui.fragments.SearchResultsFragment;

class SearchChannelsUiRunnable implements Runnable {
    final SearchChannelsCallback callback;

    SearchChannelsUiRunnable(SearchChannelsCallback callback) {
        this.callback = callback;
    }

    /**
     * showChannels receives the activity's whole channels set, which the fragment shows in place
     * of its current rows.
     */
    @Override
    public void run() {

        // On page 1 the fragment's adapter is cleared before channels are shown; later pages skip
        // the clear. currentFragment must be a SearchResultsFragment.
        if (callback.parent.activity.channelsPage == 1)
            ((SearchResultsFragment) callback.parent.activity.currentFragment).clearAdapter();

        ((SearchResultsFragment) callback.parent.activity.currentFragment).showChannels(callback.parent.activity.channels);
    }
}
