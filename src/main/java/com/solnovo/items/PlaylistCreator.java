/*
 * Parcelable.Creator for Playlist: createFromParcel passes the Parcel to the Playlist(Parcel)
 * constructor, and newArray returns a Playlist array with every slot null.
 */
package com.solnovo.items;

import android.os.Parcel;
import android.os.Parcelable;

final class PlaylistCreator implements Parcelable.Creator {

    PlaylistCreator() {
    }

    public Playlist createPlaylist(Parcel parcel) {
        return new Playlist(parcel);
    }

    public Playlist[] newPlaylistArray(int size) {
        return new Playlist[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createPlaylist(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newPlaylistArray(size);
    }
}
