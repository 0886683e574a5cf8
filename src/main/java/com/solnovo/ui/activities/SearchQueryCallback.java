package com.solnovo.ui.activities;

import com.solnovo.callbacks.SearchResultListener;
import com.solnovo.utils.network.GetChannelsDetailsTask;
import com.solnovo.utils.network.GetVideosTask;

class SearchQueryCallback implements SearchResultListener
{
    final SearchActivity activity;

    SearchQueryCallback(SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSearchResult(final String ids, final String type)
    {
        // Video searches are guarded by isLoadingVideos and channel searches by isLoadingChannels; a search
        // that finds its kind still loading is dropped.
        if (type.equals("video") && !activity.isLoadingVideos)
        {
            activity.isLoadingVideos = true;
            new GetVideosTask(new SearchVideosCallback(this, type)).execute(new String[] { ids, "" });
        }
        else
        {
            if (activity.isLoadingChannels || type.equals("video"))
                return;
            activity.isLoadingChannels = true;
            // The channel lookup takes only the ids.
            new GetChannelsDetailsTask(new SearchChannelsCallback(this, type)).execute(new String[] { ids });
        }
    }
    
}
