/*
 * Parcelable.Creator for VideoDetails: createFromParcel runs VideoDetails(Parcel), which reads the
 * Video part before the subclass part, and newArray allocates a VideoDetails array of the
 * requested size.
 */
package com.solnovo.items;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoDetailsCreator implements Parcelable.Creator {

    VideoDetailsCreator() {
    }

    public VideoDetails createVideoDetails(Parcel parcel) {
        return new VideoDetails(parcel);
    }

    public VideoDetails[] newVideoDetailsArray(int size) {
        return new VideoDetails[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createVideoDetails(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newVideoDetailsArray(size);
    }
}
