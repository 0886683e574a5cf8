/*
 * Holds a playlist's four string fields and carries them across process boundaries as one string
 * array. writeToParcel packs id, title, thumbnail URL and count in that order, and the Parcel
 * constructor unpacks them by the same indices. CREATOR is what the platform uses to rebuild
 * instances from a parcel.
 */
package com.solnovo.items;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable playlist model; videosCount is display text such as "12 Videos".
 */
public class Playlist implements Parcelable {

	String id;
	String title;
	String thumbnailUrl;
	String videosCount;

	/**
	 * Parcelable requires this static CREATOR field; the instances it makes come from
	 * PlaylistCreator.
	 */
	public static final Creator CREATOR = new PlaylistCreator();

	/**
	 * Leaves every field null until the setters run.
	 */
	public Playlist() {

	}

	public Playlist(Parcel in) {
		// Four slots in the order writeToParcel writes them; both must change together.
		String[] data = new String[4];
		in.readStringArray(data);
		id = data[0];
		title = data[1];
		thumbnailUrl = data[2];
		videosCount = data[3];
	}

	@Override
	public int describeContents() {
		// The parcel holds no file descriptors, so no content flags are reported.
		return 0;
	}

	public String getId() {
		return id;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getVideosCount() {
		return videosCount;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVideosCount(String videosCount) {
		this.videosCount = videosCount;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeStringArray(new String[]{id, title, thumbnailUrl, videosCount});
	}

}
