/*
 * A playlist list plus nextUrl; both start non-null, with nextUrl set to an empty string.
 */
package com.solnovo.items;

import java.util.ArrayList;

public class PlaylistPack {
    public String nextUrl;
    public ArrayList<Playlist> playlists;

    public PlaylistPack() {
        nextUrl = "";
        playlists = new ArrayList<>();
    }
}
