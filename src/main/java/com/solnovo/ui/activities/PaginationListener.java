package com.solnovo.ui.activities;

import com.solnovo.ui.fragments.RelatedVideosFragment;

class PaginationListener implements com.solnovo.callbacks.StartStopListener {
    final SearchChannelsCallback callback;

    PaginationListener(SearchChannelsCallback callback) {
        this.callback = callback;
    }

    /**
     * A new search clears the channel list and resets to page 1 before searching, so old results
     * never mix in.
     */
    @Override
    public void onStart2() {
        ((RelatedVideosFragment) callback.parent.parent.currentFragment).showProgress();
        callback.parent.parent.channels.clear();
        callback.parent.parent.channelsPage = 1;
        callback.parent.parent.search(callback.type);
    }

    @Override
    public void onStop2() {
        // Advances one page and repeats the search with the same type.
        callback.parent.parent.channelsPage++;
        callback.parent.parent.search(callback.type);
    }
}
