package com.solnovo.ui.activities;

import com.solnovo.ui.fragments.RelatedVideosFragment;

class LoadMoreRunnable implements Runnable {
    final SearchChannelsCallback callback;

    LoadMoreRunnable(SearchChannelsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

        // On page 1 the fragment's adapter is cleared before channels are shown; later pages skip
        // the clear. currentFragment must be a RelatedVideosFragment.
        if (callback.parent.activity.channelsPage == 1)
            ((RelatedVideosFragment) callback.parent.activity.currentFragment).clearAdapter();

        ((RelatedVideosFragment) callback.parent.activity.currentFragment).showChannels(callback.parent.activity.channels);
    }
}
