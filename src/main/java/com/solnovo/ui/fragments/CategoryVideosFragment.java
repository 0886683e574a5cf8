/*
 * Shows the videos of one category in a list that pages when the user pulls past either end. On
 * creation it either fetches the category id table first, through CategoryIdsTask and
 * CategoryLoadCallback, or requests the first page at once with an empty page argument. Every page
 * arrives in onVideosPack. A pull past the top requests the first page again and replaces the
 * list, and a pull past the bottom requests nextUrl and appends. The selected category is static,
 * so every instance shares it and it outlives the view.
 */
package com.solnovo.ui.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.solnovo.R;
import com.solnovo.callbacks.OverscrollListener;
import com.solnovo.callbacks.VideosPackListener;
import com.solnovo.items.Video;
import com.solnovo.items.VideosPack;
import com.solnovo.ui.adapters.VideoAdapter;
import com.solnovo.ui.layouts.OverscrollLayoutManager;
import com.solnovo.utils.AccountPreferences;
import com.solnovo.utils.network.CategoryIdsTask;
import com.solnovo.utils.network.CategoryVideosTask;

import java.util.ArrayList;

public class CategoryVideosFragment extends Fragment implements VideosPackListener, OverscrollListener {

    private RecyclerView recyclerView;

    ArrayList<Video> videos = new ArrayList<Video>();

    VideoAdapter adapter = null;
    OverscrollLayoutManager layoutManager = null;

    ProgressBar progressBar = null;



    /**
     * Next-page token from the last pack. When it is null or empty, bottom pulls request nothing.
     */
    String nextUrl = "";

    /**
     * Set by a pull past the top, so the first page that arrives replaces the shown videos.
     */
    boolean loading = false;

    /**
     * Static, so setCategory on any instance changes it for all. onCreateView turns an empty value
     * into "Popular".
     */
    public static String category = "";

    private void setupRecyclerView(View v) {
        recyclerView = v.findViewById(R.id.videoscontainer);
        recyclerView.setHasFixedSize(true);
        layoutManager = new OverscrollLayoutManager(getActivity());
        layoutManager.setListener(this);


        recyclerView.setLayoutManager(layoutManager);

        adapter = new VideoAdapter(getActivity(), null);

        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onTopOverscroll() {
        progressBar.setVisibility(View.VISIBLE);
        // The first page replaces what is shown. An empty second argument requests it.
        loading = true;
        new CategoryVideosTask(this).execute(AccountPreferences.getInstance().getCategories().get(category), "");
    }

    @Override
    public void onVideosPack(VideosPack pack) {
        // A pack that arrives after the view is gone is dropped, and the overscroll latch is not
        // reset.
        if (getView() != null) {
            progressBar.setVisibility(View.GONE);
            // loading is cleared on every pack, so only the first pack after a top pull empties
            // the adapter.
            if (loading) adapter.clear();
            loading = false;
            adapter.addVideos(pack.videos);
            nextUrl = pack.nextUrl;
            // Re-arms the layout manager so the next pull past either end is reported again.
            layoutManager.resetOverscroll();
        }
    }

    public void setCategory(String category) {
        CategoryVideosFragment.category = category;
    }


    @Override
    public void onBottomOverscroll() {

        // Without a token nothing is requested. Because resetOverscroll runs only in onVideosPack,
        // further pulls are not reported until a later pack arrives.
        if (nextUrl != null && nextUrl.length() > 0) {
            new CategoryVideosTask(this).execute(AccountPreferences.getInstance().getCategories().get(category), nextUrl);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.categoryvideos_fragment, container, false);
        progressBar = view.findViewById(R.id.progressbar);
        // Tints the spinner's indeterminate drawable blue using MULTIPLY.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.MULTIPLY);
        setupRecyclerView(view);

        if (category.length() == 0) category = "Popular";

        // An empty id table means the ids have not been fetched yet. CategoryLoadCallback then
        // requests the videos once they have.
        if (AccountPreferences.getInstance().getCategories().isEmpty())
            new CategoryIdsTask(new CategoryLoadCallback(this)).execute();
        else {
            new CategoryVideosTask(this).execute(AccountPreferences.getInstance().getCategories().get(category), "");
        }
        return view;
    }
}
