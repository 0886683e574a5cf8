/*
 * Parcelable.Creator for Channel: createFromParcel builds a Channel from the Parcel, and newArray
 * allocates a Channel array, each through a typed helper.
 */
package com.solnovo.items;

import android.os.Parcel;
import android.os.Parcelable;

final class ChannelCreator implements Parcelable.Creator {

    ChannelCreator() {
    }

    public Channel createChannel(Parcel parcel) {
        return new Channel(parcel);
    }

    public Channel[] newChannelArray(int size) {
        // The returned array has every slot null.
        return new Channel[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createChannel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newChannelArray(size);
    }
}
