/*
 * Shows playlists in a vertical list. onCreateView inflates the layout and gives the RecyclerView
 * a linear layout manager. It then starts a GetChannelPlaylistsTask with "mine" and an empty
 * string, and PlaylistPackCallback later builds the adapter from the result and attaches it. Until
 * that callback runs, the list has no adapter.
 */
package com.solnovo.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.solnovo.R;
import com.solnovo.items.Playlist;
import com.solnovo.ui.adapters.PlaylistAdapter;
import com.solnovo.utils.network.GetChannelPlaylistsTask;

import java.util.ArrayList;

public class MyPlaylistsFragment extends Fragment {
    RecyclerView playlistsList = null;
    LinearLayoutManager layoutManager = null;
    /**
     * Stays null until PlaylistPackCallback assigns it from the task result.
     */
    PlaylistAdapter adapter = null;
    private ProgressBar progressBar = null;
    ArrayList<Playlist> playlistItems = new ArrayList<Playlist>();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.myplaylists_fragment, container, false);

        playlistsList = root.findViewById(R.id.my_playlists);
        // Fixed size tells the RecyclerView that its own size does not change with the adapter's
        // contents.
        playlistsList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        playlistsList.setLayoutManager(layoutManager);
        // The list is set up before the request starts, because the callback writes into
        // playlistsList. The container goes along so the callback can take a context from it.
        new GetChannelPlaylistsTask(new PlaylistPackCallback(this, container)).execute(new String[] { "mine", "" });

        return root;
    }
}
