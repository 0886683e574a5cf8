/*
 * Runnable posted to the UI thread that restarts a video search from its first page while showing
 * the fragment's progress indicator.
 */
package com.solnovo.ui.activities;

import com.solnovo.ui.fragments.SearchResultsFragment;

class SearchPagingUiRunnable implements Runnable
{
    final SearchPagingCallback parent;

    SearchPagingUiRunnable(SearchPagingCallback parent)
    {
        this.parent = parent;
    }

    @Override
    public void run()
    {
        ((SearchResultsFragment)parent.parent.parent.activity.currentFragment).showProgress();                    
        // With videosPage set to 1, the next result replaces the list and SearchVideosUiRunnable
        // clears the adapter.
        parent.parent.parent.activity.videosPage = 1;
        parent.parent.parent.activity.search(parent.parent.type);                    
    }
}
