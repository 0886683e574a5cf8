/*
 * Callback interface that receives one PlaylistPack through onPlaylistPack.
 */
package com.solnovo.callbacks;

import com.solnovo.items.PlaylistPack;

public interface PlaylistPackListener {
    void onPlaylistPack(PlaylistPack playlistPack);
}
