/*
 * Receives the playlist pack from the playlists task and wraps its playlists in a PlaylistAdapter
 * that is set on the fragment's list, using the fragment and view container it was given.
 */
package com.solnovo.ui.fragments;

import android.view.ViewGroup;

import com.solnovo.callbacks.PlaylistPackListener;
import com.solnovo.items.PlaylistPack;
import com.solnovo.ui.adapters.PlaylistAdapter;

class PlaylistPackCallback implements PlaylistPackListener {
    final MyPlaylistsFragment fragment;
    final ViewGroup container;

    PlaylistPackCallback(MyPlaylistsFragment fragment, final ViewGroup container) {
        this.fragment = fragment;
        this.container = container;
    }
    @Override
    public void onPlaylistPack(PlaylistPack playlistPack) {
        // Needs onCreateView to have run already, because fragment.playlistsList is dereferenced
        // directly.
        fragment.adapter = new PlaylistAdapter(container.getContext(), playlistPack.playlists);
        // The new adapter replaces any earlier one on the list.
        fragment.playlistsList.setAdapter(fragment.adapter);
    }
}
