/*
 * Shows one channel's header, subscribe button and two paged lists (uploads and playlists), and
 * hands searches off to SearchActivity. onCreate reads the Channel from the intent, wires the
 * lists and buttons, and starts the first uploads request, or a details request first when the
 * details are missing. Network results come back through the listener methods. onVideoIdsPack
 * turns a page of ids into a GetVideosTask, onVideosRefreshed appends the videos, and
 * onPlaylistPack appends playlists. Each list's next-page token is kept in a field and sent again
 * when the OverscrollLayoutManager reports a bottom overscroll.
 */
package com.solnovo.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvefen.api.j;
import com.solnovo.ActivityTheme;
import com.solnovo.R;
import com.solnovo.callbacks.SearchListener;
import com.solnovo.callbacks.PlaylistPackListener;
import com.solnovo.callbacks.OverscrollListener;
import com.solnovo.callbacks.VideoIdsPackListener;
import com.solnovo.callbacks.VideosPackRefreshListener;
import com.solnovo.items.Channel;
import com.solnovo.items.PlaylistPack;
import com.solnovo.items.VideoIdsPack;
import com.solnovo.items.VideosPack;
import com.solnovo.ui.adapters.PlaylistAdapter;
import com.solnovo.ui.adapters.VideoAdapter;
import com.solnovo.ui.layouts.OverscrollLayoutManager;
import com.solnovo.utils.AccountPreferences;
import com.solnovo.utils.network.GetChannelPlaylistsTask;
import com.solnovo.utils.network.GetChannelVideosTask;
import com.solnovo.utils.network.GetChannelsDetailsTask;
import com.solnovo.utils.network.GetVideosTask;
import com.solnovo.utils.network.ImageLoader;

public class ChannelActivity extends SearchBaseActivity implements PlaylistPackListener, VideoIdsPackListener,
        VideosPackRefreshListener, OverscrollListener, SearchListener {

    RecyclerView videosView = null;
    VideoAdapter videosAdapter = null;
    OverscrollLayoutManager videosLayoutManager = null;

    RecyclerView playlistView = null;
    PlaylistAdapter playlistAdapter = null;

    Channel channel = null;
    /**
     * Added to the loop index in onVideoIdsPack when testing against the id count. This class
     * never changes it from 0.
     */
    int offset = 0;
    /**
     * Next-page tokens for playlists and uploads, each replaced by every arriving pack. Both start
     * empty, like the token onCreate passes for the first uploads page.
     */
    String playlistNextUrl = "";
    String videosNextUrl = "";
    View actionBar = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_activity);

        // The launching intent must carry a Channel under "channel" and may carry the
        // "isInfoMissing" flag. The progress bar stays visible until a result arrives.
        channel = (Channel) getIntent().getExtras().get("channel");
        findViewById(R.id.progressbar).setVisibility(View.VISIBLE);

        j.a().a("whosThat");
        ActivityTheme.setStatusBarColor(this, getResources().getColor(R.color.statusbar));
        // When the channel details are incomplete, they are fetched first through
        // ChannelListCallback. The banner and first video page are loaded here only when the
        // details are already present.
        if (getIntent().getExtras().getBoolean("isInfoMissing")) {
            new GetChannelsDetailsTask(new ChannelListCallback(this)).execute(channel.getChannelId());
        }
        else {
            if (findViewById(R.id.channelbanner) != null) {
                ImageLoader.loadImage(this, (ImageView) findViewById(R.id.channelbanner), channel.getBannerUrl());
            }
            new GetChannelVideosTask(this).execute(channel.getPlaylistId(), "");
        }
        // The thumbnail is loaded in both branches from whatever the intent's Channel holds. The
        // banner and thumbnail views may be absent from the layout, hence the null checks.
        if (findViewById(R.id.channelthumbnail) != null) {
            ImageLoader.loadImage(this, (ImageView) findViewById(R.id.channelthumbnail), channel.getThumbnailUrl());
        }
        ImageView imageView = findViewById(R.id.subscribe);
        // The subscribe button shows the unsubscribe image when this channel's id is already in
        // the stored subscribed channel ids.
        if (AccountPreferences.getInstance().getSubscribedChannelIds().contains(channel.getChannelId())) {
            imageView.setImageResource(R.drawable.unsubscribe);
        }
        else {
            imageView.setImageResource(R.drawable.subscribebtn);
        }
        imageView.setOnClickListener(new SubscribeClickListener(this, imageView));
        findViewById(R.id.back).setOnClickListener(new ChannelCloseListener(this));
        setupUploadsButton();
        setupPlaylistButton();
        setupPlaylistList();
        setupVideosList();
        setupHeader();
        ((TextView) findViewById(R.id.subscribers)).setText(channel.getTotalSubscribers());
        ((TextView) findViewById(R.id.channelname)).setText(channel.getTitle());
    }

    /**
     * The OverscrollLayoutManager calls back into this activity's onTopOverscroll and
     * onBottomOverscroll. The adapter starts empty until onVideosRefreshed adds pages.
     */
    private void setupVideosList() {
        videosView = findViewById(R.id.videosList);
        videosView.setHasFixedSize(true);
        videosLayoutManager = new OverscrollLayoutManager(this);
        videosLayoutManager.setListener(this);
        videosView.setLayoutManager(videosLayoutManager);
        videosAdapter = new VideoAdapter(this, null);
        videosView.setAdapter(videosAdapter);
    }

    /**
     * A plain LinearLayoutManager reports no overscroll itself. onBottomOverscroll picks the
     * playlist branch only when the uploads view is not visible.
     */
    private void setupPlaylistList() {
        playlistView = findViewById(R.id.playlistList);
        playlistView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        playlistView.setLayoutManager(layoutManager);
        playlistAdapter = new PlaylistAdapter(this);
        playlistView.setAdapter(playlistAdapter);
    }

    /**
     * The toolbar is created and then hidden, so only the action bar shows until search is opened.
     * onSearchCollapsed later brings the action bar back.
     */
    private void setupHeader() {
        actionBar = findViewById(R.id.actionbar);
        findViewById(R.id.searchBtn).setOnClickListener(new ChannelSearchListener(this));

        setupToolbar();
        hideToolbar();
        searchListener = this;
    }

    @Override
    public void onTopOverscroll() {

    }

    @Override
    public void onPlaylistPack(PlaylistPack pack) {
        // Hides the progress bar, appends the playlists after the existing ones and keeps the
        // pack's token for the next onBottomOverscroll.
        findViewById(R.id.progressbar).setVisibility(View.GONE);
        playlistAdapter.addPlaylists(pack.playlists);
        this.playlistNextUrl = pack.nextUrl;
    }

    @Override
    public void onVideoIdsPack(VideoIdsPack pack) {
        // Joins at most the first 50 ids with commas. With offset 0 and ids a, b, c the loop
        // yields "a,b,c"; with 120 ids only the first 50 go into the request.
        String ids = "";
        for (int i = 0; i < 50; i++) {
            if(offset + i < pack.videoIds.size()) {
                if(ids.length() > 0)
                    ids += "," + pack.videoIds.get(i);
                else
                    ids = pack.videoIds.get(i);
            }
        }
        // The token is stored even when no request follows, so a later overscroll can still ask
        // for the next page.
        videosNextUrl = pack.nextUrl;
        if (ids.length() != 0) {
            new GetVideosTask(this).execute(ids, "");
        }
        else {
            // No ids means no GetVideosTask will call onVideosRefreshed, so the progress bar is
            // hidden here instead.
            findViewById(R.id.progressbar).setVisibility(View.GONE);
        }
    }

    @Override
    public void onVideosRefreshed(VideosPack pack) {
        findViewById(R.id.progressbar).setVisibility(View.GONE);
        videosAdapter.addVideos(pack.videos);
        // Re-armed only while a next page exists, so the end of the list asks for nothing more.
        if (videosNextUrl != null && videosNextUrl.length() > 0) {
            videosLayoutManager.resetOverscroll();
        }
    }

    @Override
    public void onBottomOverscroll() {
        // Loads the next page of whichever list is on screen, using the matching stored next URL;
        // the uploads ask only while a next page exists, since an empty token means the first.
        if(videosView.getVisibility() == View.VISIBLE) {
            if (videosNextUrl != null && videosNextUrl.length() > 0)
                new GetChannelVideosTask(this).execute(channel.getPlaylistId(), videosNextUrl);
        }
        else
            new GetChannelPlaylistsTask(this).execute(channel.getChannelId(), playlistNextUrl);
    }

    @Override
    public void onSearchQuery(String query) {
        // Opens SearchActivity with the query and finishes this screen, so going back from the
        // results does not return here.
        Intent i = new Intent(this, SearchActivity.class);
        i.putExtra("query", query);
        startActivity(i);
        finish();
    }

    @Override
    public void onSearchCollapsed() {
        // Restores the channel action bar that the search toolbar replaced and empties the search
        // text.
        hideToolbar();
        clearSearchText();
        actionBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSearchCleared() {
        clearSearchText();
    }

    void setupUploadsButton() {
        findViewById(R.id.uploads).setOnClickListener(new ChannelUploadsTabListener(this));
    }

    void setupPlaylistButton() {
        findViewById(R.id.playlist).setOnClickListener(new ChannelPlaylistTabListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();

        // System.gc only requests a collection; the VM is free to ignore it.
        System.gc();
    }
}
