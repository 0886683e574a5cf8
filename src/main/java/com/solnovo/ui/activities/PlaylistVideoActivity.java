/*
 * Shows the videos of one playlist in a single list, with the same search toolbar handling as
 * ChannelActivity. onCreate reads the Playlist from the intent and asks GetChannelVideosTask for
 * its first page of ids. onVideoIdsPack turns up to 50 of them into a GetVideosTask, and
 * onVideosRefreshed hides the progress bar and appends the videos. Both overscroll callbacks are
 * empty, so only the first page is loaded.
 */
package com.solnovo.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solnovo.ActivityTheme;
import com.solnovo.R;
import com.solnovo.callbacks.SearchListener;
import com.solnovo.callbacks.OverscrollListener;
import com.solnovo.callbacks.VideoIdsPackListener;
import com.solnovo.callbacks.VideosPackRefreshListener;
import com.solnovo.items.Playlist;
import com.solnovo.items.VideoIdsPack;
import com.solnovo.items.VideosPack;
import com.solnovo.ui.adapters.VideoAdapter;
import com.solnovo.ui.layouts.OverscrollLayoutManager;
import com.solnovo.utils.network.GetChannelVideosTask;
import com.solnovo.utils.network.GetVideosTask;

public class PlaylistVideoActivity extends SearchBaseActivity implements VideoIdsPackListener, VideosPackRefreshListener,
        OverscrollListener, SearchListener {

    RecyclerView videosView = null;
    VideoAdapter videosAdapter = null;
    OverscrollLayoutManager videosLayoutManager = null;

    Playlist playlist = null;
    int offset = 0;
    String nextUrl = "";
    View actionBar = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playlistvideo_activity);

        // The launching intent must carry a Playlist under "playlist". Its id goes to
        // GetChannelVideosTask with an empty token for the first page.
        playlist = (Playlist) getIntent().getExtras().get("playlist");
        findViewById(R.id.progressbar).setVisibility(View.VISIBLE);

        ActivityTheme.setStatusBarColor(this, getResources().getColor(R.color.statusbar));
        setupVideosList();
        findViewById(R.id.back).setOnClickListener(new PlaylistVideoCloseListener(this));
        new GetChannelVideosTask(this).execute(playlist.getId(), "");
        ((TextView) findViewById(R.id.channelname)).setText(playlist.getTitle());
        setupActionBar();

        searchListener = this;
    }

    private void setupVideosList() {
        videosView = findViewById(R.id.videosList);
        videosView.setHasFixedSize(true);
        videosLayoutManager = new OverscrollLayoutManager(this);
        videosLayoutManager.setListener(this);
        videosView.setLayoutManager(videosLayoutManager);
        videosAdapter = new VideoAdapter(this, null);
        videosView.setAdapter(videosAdapter);
    }

    private void setupActionBar() {
        actionBar = findViewById(R.id.actionbar);
        findViewById(R.id.searchBtn).setOnClickListener(new PlaylistVideoSearchListener(this));

        setupToolbar();
        hideToolbar();
        searchListener = this;
    }

    @Override
    public void onTopOverscroll() {

    }

    @Override
    public void onVideoIdsPack(VideoIdsPack pack) {
        // Builds a comma-separated list of at most the first 50 ids, with offset staying 0 in this
        // class; two ids x and y become "x,y". A request is sent even when the list is empty.
        String ids = "";
        for (int i = 0; i < 50; i++) {
            if(offset + i < pack.videoIds.size()) {
                if(ids.length() > 0)
                    ids += "," + pack.videoIds.get(i);
                else
                    ids = pack.videoIds.get(i);
            }
        }
        nextUrl = pack.nextUrl;
        new GetVideosTask(this).execute(ids, "");
    }

    @Override
    public void onVideosRefreshed(VideosPack pack) {
        findViewById(R.id.progressbar).setVisibility(View.GONE);
        videosAdapter.addVideos(pack.videos);
    }

    @Override
    public void onBottomOverscroll() {

    }

    @Override
    public void onSearchQuery(String query) {
        // Finishes this screen after starting SearchActivity, so going back from the results skips
        // it.
        Intent i = new Intent(this, SearchActivity.class);
        i.putExtra("query", query);
        startActivity(i);
        finish();
    }

    @Override
    public void onSearchCollapsed() {
        hideToolbar();
        clearSearchText();
        actionBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSearchCleared() {
        clearSearchText();
    }

    @Override
    public void onStop() {
        super.onStop();

        System.gc();
    }
}
