/*
 * Parcelable model of a video whose six string fields are flattened to a Parcel as one string
 * array in a fixed order. Equality and hashing use only the title, so two videos with equal titles
 * are equal even when their URLs differ.
 */
package com.solnovo.items;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Video implements Parcelable {

	private String title;
	private String channelName;
	private String duration;
	private String views;
	private String thumbnailURL;
	private String videoURL;

	public static final Creator CREATOR = new VideoCreator();

	public Video() {

	}

	public Video(Parcel in) {
		// Slots are read in writeToParcel's order: title, channel name, duration, views, thumbnail
		// URL, then video URL.
		String[] data = new String[6];
		in.readStringArray(data);
		title = data[0];
		channelName = data[1];
		duration = data[2];
		views = data[3];
		thumbnailURL = data[4];
		videoURL = data[5];
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Video) {
			Video video = (Video) obj;
			// Two videos with null titles compare equal, because TextUtils.equals treats two nulls
			// as equal.
			if (TextUtils.equals(video.getTitle(), title)) {
				return true;
			}
		}
		return false;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getDuration() {
		return duration;
	}

	public String getThumbnailURL() {
		return thumbnailURL;
	}

	public String getTitle() {
		return title;
	}

	public String getVideoURL() {
		return videoURL;
	}

	public String getViews() {
		return views;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null title hashes to 31 (31 * 1 + 0), which agrees with equals for null titles.
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		return result;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setThumbnailURL(String thumbnailURL) {
		this.thumbnailURL = thumbnailURL;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVideoURL(String videoURL) {
		this.videoURL = videoURL;
	}

	public void setViews(String views) {
		this.views = views;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// VideoDetails writes its own fields after this array, so this array must stay first in
		// the Parcel.
		out.writeStringArray(new String[]{title, channelName, duration, views, thumbnailURL, videoURL});
	}

}
