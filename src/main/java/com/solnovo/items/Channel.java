/*
 * Parcelable model of a channel whose nine string fields are set through setters or rebuilt from a
 * Parcel by CREATOR. Identity rests on channelId alone: equals and hashCode both use only that
 * field, so two channels with the same id count as equal in sets and lists whatever their other
 * fields hold.
 */
package com.solnovo.items;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Channel implements Parcelable {

	String channelId;
	String playlistId;
	String title;
	String description;
	String totalViews;
	String totalUploads;
	String totalSubscribers;
	String thumbnailUrl;
	String bannerUrl;

	public static final Creator CREATOR = new ChannelCreator();

	public Channel() {

	}

	public Channel(Parcel in) {
		// The array size must equal the nine values writeToParcel writes, and the slots are read
		// in that same order; reordering either side silently swaps fields.
		String[] data = new String[9];
		in.readStringArray(data);
		channelId = data[0];
		playlistId = data[1];
		title = data[2];
		description = data[3];
		totalViews = data[4];
		totalUploads = data[5];
		totalSubscribers = data[6];
		thumbnailUrl = data[7];
		bannerUrl = data[8];
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		// TextUtils.equals treats two null ids as equal, so two channels without an id are equal;
		// a null obj fails instanceof and yields false.
		if (obj instanceof Channel) {
			Channel channel = (Channel) obj;
			if (TextUtils.equals(channel.getChannelId(), channelId)) {
				return true;
			}
		}
		return false;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getDescription() {
		return description;
	}

	public String getPlaylistId() {
		return playlistId;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getTotalSubscribers() {
		return totalSubscribers;
	}

	public String getTotalUploads() {
		return totalUploads;
	}

	public String getTotalViews() {
		return totalViews;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null id contributes 0, giving 31 * 1 + 0 = 31, which keeps the hash consistent with
		// equals for null ids.
		result = prime * result + ((channelId == null) ? 0 : channelId.hashCode());
		return result;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPlaylistId(String playlistId) {
		this.playlistId = playlistId;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotalSubscribers(String totalSubscribers) {
		this.totalSubscribers = totalSubscribers;
	}

	public void setTotalUploads(String totalUploads) {
		this.totalUploads = totalUploads;
	}

	public void setTotalViews(String totalViews) {
		this.totalViews = totalViews;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This field order is the contract with Channel(Parcel); both sides must change together.
		out.writeStringArray(new String[]{channelId, playlistId, title, description, totalViews, totalUploads, totalSubscribers, thumbnailUrl, bannerUrl});
	}

}
