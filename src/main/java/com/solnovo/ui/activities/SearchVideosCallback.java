/*
 * Receives a pack of videos for a search and merges them into the search activity's video list. A
 * result is used only while the static searchType is still "video". The list is then drawn on the
 * UI thread, and the results fragment gets an overscroll paging listener.
 */
package com.solnovo.ui.activities;

import com.solnovo.callbacks.VideosPackRefreshListener;
import com.solnovo.items.VideosPack;
import com.solnovo.ui.fragments.SearchResultsFragment;

class SearchVideosCallback implements VideosPackRefreshListener
{
    final SearchQueryCallback parent;
    final String type;

    SearchVideosCallback(SearchQueryCallback parent, String type)
    {
        this.parent = parent;
        this.type = type;
    }

    @Override
    public void onVideosRefreshed(VideosPack refreshedPack)
    {
        // The flag is cleared before the type check, so a later video search can start even if
        // this result is dropped.
        parent.activity.isLoadingVideos = false;
        if (SearchActivity.searchType.equals("video"))
        {
            // If no fragment is set yet, the video tab's fragment is looked up by its "tab1" tag.
            if (parent.activity.currentFragment == null)
                parent.activity.currentFragment = parent.activity.getSupportFragmentManager().findFragmentByTag("tab1");
            // Example: with videosPage 1 the old results are replaced, and after a bottom
            // overscroll raises it to 2 the new pack is appended.
            if (parent.activity.videosPage == 1)
                parent.activity.videos.clear();
            parent.activity.videos.addAll(refreshedPack.videos);
            parent.activity.runOnUiThread(new SearchVideosUiRunnable(this));
            ((SearchResultsFragment)parent.activity.currentFragment).setListener(new SearchPagingCallback(this));
        }
    }
}
