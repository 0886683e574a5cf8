/*
 * Shows search results for SearchActivity's static query and searchType in one of two
 * RecyclerViews that share a progress bar. onCreateView inflates the layout and shows the spinner
 * when a query is pending. Every onResume clears the current adapter and rebuilds the list for the
 * current mode. The host then pushes results through showVideos or showChannels, which replace the
 * rows, hide the spinner and reset overscroll. setListener may be called before or after setup,
 * because the listener field carries it into newly made layout managers.
 */
package com.solnovo.ui.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.solnovo.R;
import com.solnovo.callbacks.OverscrollListener;
import com.solnovo.items.Channel;
import com.solnovo.items.Video;
import com.solnovo.ui.adapters.ChannelAdapter;
import com.solnovo.ui.adapters.VideoAdapter;
import com.solnovo.ui.activities.SearchActivity;
import com.solnovo.ui.layouts.OverscrollLayoutManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Shows search results in one of two lists, chosen by SearchActivity.searchType. "video" selects
 * the videos list; any other value selects the channels list. Whichever list is active, the other
 * one is hidden.
 */
public class SearchResultsFragment extends Fragment {

    /**
     * Set in onCreateView; showProgress and hideProgress assume the view already exists.
     */
    private ProgressBar progressBar = null;

    /**
     * Video-mode views, null until the first onResume that runs in video mode.
     */
    private RecyclerView videosList = null;
    private VideoAdapter videosAdapter = null;
    private OverscrollLayoutManager videosLayoutManager = null;

    /**
     * Channel-mode views, null until the first onResume that runs in channel mode.
     */
    private RecyclerView channelsList = null;
    private ChannelAdapter channelsAdapter = null;
    private OverscrollLayoutManager channelsLayoutManager = null;

    /**
     * Kept so that layout managers created on later resumes get the same listener.
     */
    OverscrollListener listener = null;

    ArrayList<Video> videos = new ArrayList<>();

    /**
     * Runs on every onResume, so each resume brings a fresh adapter and layout manager, and
     * earlier results are dropped.
     */
    private void setupVideosList(View view) {

        Log.d("Frida", "setupVideosList");
        videosList = view.findViewById(R.id.videosList);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // re-measuring itself.
        videosList.setHasFixedSize(true);
        videosLayoutManager = new OverscrollLayoutManager(view.getContext());
        // listener may still be null here; setListener passes it on later.
        videosLayoutManager.setListener(listener);
        videosList.setLayoutManager(videosLayoutManager);
        videosAdapter = new VideoAdapter(view.getContext(), null);
        videosList.setAdapter(videosAdapter);
        videosList.setVisibility(View.VISIBLE);
        // The other list is found by id because its field may still be null.
        view.findViewById(R.id.channelsList).setVisibility(View.GONE);
    }

    /**
     * Channel-mode counterpart of setupVideosList, with the same rebuild on every resume.
     */
    private void setupChannelsList(View view) {
        Log.d("Frida", "setupChannelsList");
        channelsList = view.findViewById(R.id.channelsList);
        channelsList.setHasFixedSize(true);
        channelsLayoutManager = new OverscrollLayoutManager(view.getContext());
        channelsLayoutManager.setListener(listener);
        channelsList.setLayoutManager(channelsLayoutManager);
        channelsAdapter = new ChannelAdapter(view.getContext());
        channelsList.setAdapter(channelsAdapter);
        channelsList.setVisibility(View.VISIBLE);
        view.findViewById(R.id.videosList).setVisibility(View.GONE);
    }

    /**
     * Requires onCreateView to have run, since progressBar is null before then.
     */
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Layout managers that already exist receive the listener now, later ones when they are made.
     */
    public void setListener(OverscrollListener listener) {
        // Stored even when no layout manager exists yet, so the setup methods can apply it.
        this.listener = listener;
        if (channelsLayoutManager != null) {
            channelsLayoutManager.setListener(listener);
        }
        if (videosLayoutManager != null) {
            videosLayoutManager.setListener(listener);
        }
    }

    /**
     * Ignored when videos is null or the videos list has not been set up, for example in channel
     * mode. The copy keeps the set's insertion order.
     */
    public void showVideos(LinkedHashSet<Video> videos) {
        if (videos != null && videosAdapter != null) {
            clearAdapter();
            ArrayList<Video> videosToAdd = new ArrayList<>();
            // The set has already merged duplicates by equals, so each video appears once in the
            // copy.
            videosToAdd.addAll(videos);
            // Cleared explicitly because clearAdapter above clears the channels adapter instead
            // when searchType has switched to another mode without a resume.
            videosAdapter.clear();
            videosAdapter.addVideos(videosToAdd);
            // The spinner is hidden only when results are delivered; a null set or a missing
            // adapter leaves it spinning.
            hideProgress();
            // Reset after the new items are in, so the next overscroll starts from the refreshed
            // list.
            videosLayoutManager.resetOverscroll();
        }
    }

    public void hideProgress () {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * clearAdapter runs before the null check, so a null set still empties the active list.
     */
    public void showChannels(LinkedHashSet<Channel> channels) {
        clearAdapter();
        Log.d("Frida", "refreshChannels cleared");
        // Both null cases are only logged, and the spinner stays visible.
        if (channels != null && channelsAdapter != null) {
            Log.d("Frida", "refreshChannels it is null");
            ArrayList<Channel> channelsToAdd = new ArrayList<>();
            channelsToAdd.addAll(channels);
            // Cleared explicitly because in video mode clearAdapter above cleared the videos
            // adapter instead.
            channelsAdapter.clear();
            channelsAdapter.addChannels(channelsToAdd);
            hideProgress();
            // Reset after the rows are added, as in showVideos.
            channelsLayoutManager.resetOverscroll();
        } else if (channelsAdapter == null) {
            Log.d("Frida", "refreshChannels channelsListAdapter is null");
        } else {
            Log.d("Frida", "refreshChannels channels is null");
        }
    }

    /**
     * searchType must be non-null. The adapter for the current mode is cleared only if it has been
     * created.
     */
    public void clearAdapter() {
        // The match is exact and case-sensitive; any other string, such as "Video", selects
        // channel mode.
        if (SearchActivity.searchType.equals("video")) {
            if (videosAdapter != null) {
                videosAdapter.clear();
            }
        } else {
            if (channelsAdapter != null) {
                channelsAdapter.clear();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the layout named relatedvideos_fragment, which must contain the videosList,
        // channelsList and progressbar ids.
        View root = inflater.inflate(R.layout.relatedvideos_fragment, container, false);

        progressBar = root.findViewById(R.id.progressbar);
        // MULTIPLY tints the indeterminate spinner with the blue colour resource.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.MULTIPLY);
        // The spinner starts visible only when a query is pending; query must be non-null.
        if (!SearchActivity.query.equals("")) {
            showProgress();
        }
        return root;
    }

    @Override
    public void onResume() {
        // getView is non-null by now because onCreateView has returned the root.
        super.onResume();
        // Clears the adapters from before the pause; setup then replaces them.
        clearAdapter();
        // The mode is read again on each resume, so a change to searchType takes effect at the
        // next resume.
        if (SearchActivity.searchType.equals("video")) {
            setupVideosList(getView());
        } else {
            setupChannelsList(getView());
        }
    }
}
