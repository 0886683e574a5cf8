/*
 * Turns overscroll on the video search results into paging. Pulling past the top reloads page 1 on
 * the UI thread, and pulling past the bottom asks for the next page.
 */
package com.solnovo.ui.activities;

import com.solnovo.callbacks.OverscrollListener;

class SearchPagingCallback implements OverscrollListener
{
    final SearchVideosCallback parent;

    SearchPagingCallback(SearchVideosCallback parent)
    {
        this.parent = parent;
    }

    @Override
    public void onTopOverscroll()
    {
        parent.parent.activity.runOnUiThread(new SearchPagingUiRunnable(this));       
    }

    @Override
    public void onBottomOverscroll()
    {
        // The page is incremented before search runs, so search sees the new number; for example,
        // page 3 becomes 4 and SearchVideosCallback then appends.
        parent.parent.activity.videosPage++;
        parent.parent.activity.search(parent.type);
    }
}
