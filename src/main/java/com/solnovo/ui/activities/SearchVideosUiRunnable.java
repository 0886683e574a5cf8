/*
 * Runnable posted to the UI thread that shows the search activity's video list in the current
 * results fragment.
 */
package com.solnovo.ui.activities;

import com.solnovo.ui.fragments.SearchResultsFragment;

class SearchVideosUiRunnable implements Runnable
{
    final SearchVideosCallback parent;

    SearchVideosUiRunnable(SearchVideosCallback parent)
    {
        this.parent = parent;
    }

    @Override
    public void run()
    {
        // On page 1 the adapter is emptied first so no old results stay; on later pages the
        // adapter is not cleared before the accumulated list is passed in.
        if (parent.parent.activity.videosPage == 1)
            ((SearchResultsFragment)parent.parent.activity.currentFragment).clearAdapter();
        ((SearchResultsFragment)parent.parent.activity.currentFragment).showVideos(parent.parent.activity.videos);
    }
}
