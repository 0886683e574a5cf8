/*
 * Parcelable creator for Video: createFromParcel delegates to Video's Parcel constructor, and
 * newArray returns a typed Video array. Both untyped interface methods forward to their typed
 * counterparts.
 */
package com.solnovo.items;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoCreator implements Parcelable.Creator {

    VideoCreator() {
    }

    public Video createVideo(Parcel parcel) {
        return new Video(parcel);
    }

    /**
     * Returns a typed Video array so callers casting the result to Video[] do not fail.
     */
    public Video[] newVideoArray(int size) {
        return new Video[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createVideo(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newVideoArray(size);
    }
}
