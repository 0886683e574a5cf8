/*
 * Lists the subscribed channels in pages. onCreateView shows the total id count, resets offset,
 * requests the first page and then builds the list. Each onChannels result is appended both to the
 * channel list kept in AccountPreferences and to the adapter, and then overscroll is re-armed. A
 * bottom overscroll asks loadNextPage for the next page, which reads ids from AccountPreferences
 * starting at offset.
 */
package com.solnovo.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnovo.R;
import com.solnovo.callbacks.ChannelListListener;
import com.solnovo.callbacks.OverscrollListener;
import com.solnovo.items.Channel;
import com.solnovo.ui.adapters.ChannelAdapter;
import com.solnovo.ui.layouts.OverscrollLayoutManager;
import com.solnovo.utils.AccountPreferences;
import com.solnovo.utils.network.GetChannelsDetailsTask;

import java.util.ArrayList;

/**
 * Pages through the subscribed channel ids, 50 per request, and loads the next page when the
 * layout manager reports onBottomOverscroll.
 */
public class SubscriptionsFragment extends Fragment implements ChannelListListener, OverscrollListener {

    /**
     * Index of the first subscribed id not yet requested; it grows by 50 per request even when the
     * last page is shorter.
     */
    int offset = 0;
    boolean hasMore = true;

    RecyclerView channelsList = null;
    ChannelAdapter channelsAdapter = null;
    OverscrollLayoutManager layoutManager = null;

    private void setupList(View root) {
        channelsList = root.findViewById(R.id.subscriptionscontainer);
        channelsList.setHasFixedSize(true);
        layoutManager = new OverscrollLayoutManager(getActivity());
        layoutManager.setListener(this);
        channelsList.setLayoutManager(layoutManager);
        channelsAdapter = new ChannelAdapter(getActivity());
        channelsList.setAdapter(channelsAdapter);
    }

    @Override
    public void onTopOverscroll() {
        if (getView() != null) {
            layoutManager.resetOverscroll();
        }
    }

    @Override
    public void onChannels(ArrayList<Channel> channels) {
        AccountPreferences.getInstance().getChannels().addAll(channels);
        channelsAdapter.addChannels(channels);
        // Re-arms both edges for the next page or a refresh.
        layoutManager.resetOverscroll();
    }

    @Override
    public void onBottomOverscroll() {
        loadNextPage();
    }

    // Requests the details of the next 50 subscribed channel ids as one comma-separated query
    void loadNextPage() {
        int count = 0;
        String query = "";

        // The size is read on every pass. Example: ids a, b, c with offset 0 give the query
        // "a,b,c" and a count of 3.
        while (count <  50 && offset + count < AccountPreferences.getInstance().getSubscribedChannelIds().size()) {
            String id = AccountPreferences.getInstance().getSubscribedChannelIds().get(offset + count);
            query = query.length() > 0 ? query + "," + id : id;
            count++;
        }
        // Once offset is past the end, no id is added and no request is sent; 120 ids, for
        // example, move offset through 0, 50, 100 and then 150.
        if (query.length() > 0) {
            offset += 50;
            new GetChannelsDetailsTask(SubscriptionsFragment.this).execute(new String[] { query });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.subscriptions_fragment, container, false);

        ((TextView)root.findViewById(R.id.totalchannels)).setText(String.valueOf(AccountPreferences.getInstance().getSubscribedChannelIds().size()));

        offset = 0;
        // The request starts before setupList runs, so onChannels relies on channelsAdapter and
        // layoutManager being set by the time the result arrives.
        loadNextPage();

        setupList(root);

        root.findViewById(R.id.channelsettings).setOnClickListener(new ChannelSettingsClickListener(this));

        return root;
    }
}
