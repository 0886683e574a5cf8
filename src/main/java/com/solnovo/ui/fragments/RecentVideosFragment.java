/*
 * Lists the watched-video history from AppStorage once, when the view is created, using the
 * category videos layout. It uses a plain linear layout manager, so there is no overscroll paging
 * or refresh. The layout's progress bar is hidden because nothing is loading.
 */
package com.solnovo.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnovo.R;
import com.solnovo.items.Video;
import com.solnovo.ui.adapters.VideoAdapter;
import com.solnovo.utils.history.AppStorage;

import java.util.ArrayList;

public class RecentVideosFragment extends Fragment {

    private RecyclerView recyclerView;


    VideoAdapter adapter = null;


    private void setupRecyclerView(View v) {
        recyclerView = v.findViewById(R.id.videoscontainer);
        recyclerView.setHasFixedSize(true);


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new VideoAdapter(getActivity(), null);

        recyclerView.setAdapter(adapter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is the same layout as CategoryVideosFragment, so it provides the videoscontainer
        // and progressbar ids used below.
        View view = inflater.inflate(R.layout.categoryvideos_fragment, container, false);
        setupRecyclerView(view);

        ArrayList<Video> watched = AppStorage.getInstance().getHistory();
        // A null history leaves the list empty.
        if (watched != null)
            adapter.addVideos(watched);

        View progressBar = view.findViewById(R.id.progressbar);
        progressBar.setVisibility(View.GONE);
        return view;
    }
}
