/*
 * Receives channel details for a search and merges them into the search activity's channel list. A
 * result is used only while the static searchType is still "channel". Page 1 replaces the list and
 * later pages append to it. The list is then drawn on the UI thread, and the results fragment gets
 * a pagination listener.
 */
package com.solnovo.ui.activities;

import com.solnovo.callbacks.ChannelListListener;
import com.solnovo.items.Channel;
import com.solnovo.ui.fragments.SearchResultsFragment;

import java.util.ArrayList;

class SearchChannelsCallback implements ChannelListListener
{
    final SearchQueryCallback parent;
    final String type;

    SearchChannelsCallback(SearchQueryCallback parent, String type)
    {
        this.parent = parent;
        this.type = type;
    }

    @Override
    public void onChannels(ArrayList<Channel> channels)
    {
        // The flag is cleared before the type check, so a later channel search can start even if
        // this result is dropped.
        parent.activity.isLoadingChannels = false;
        // If the user switched to the video tab in the meantime, the arrived channels are dropped.
        if (SearchActivity.searchType.equals("channel"))
        {
            if (parent.activity.currentFragment == null)
                parent.activity.currentFragment = parent.activity.getSupportFragmentManager().findFragmentByTag("tab2");
            // Example: with channelsPage 1 the old results are cleared, and with channelsPage 2
            // the new channels are added after the current ones.
            if (parent.activity.channelsPage == 1)
                parent.activity.channels.clear();
            parent.activity.channels.addAll(channels);
            // The list is changed here, off the UI thread, while the fragment update is posted to
            // the UI thread.
            parent.activity.runOnUiThread(new SearchChannelsUiRunnable(this));
            ((SearchResultsFragment)parent.activity.currentFragment).setListener(new PaginationListener(this));
        }
    }
}
