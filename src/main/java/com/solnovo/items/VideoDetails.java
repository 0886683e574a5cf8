/*
 * Video subclass that adds a description, a publish time, channel data, counts, player and stream
 * strings, a related-videos list and a streaming flag. Its Parcel form is the Video string array,
 * then a ten-string array, then the related list, then an int flag, and the constructor reads them
 * back in exactly that order. Equality is still inherited from Video and compares titles only.
 */
package com.solnovo.items;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VideoDetails extends Video implements Parcelable {

    /**
     * Defaults are non-null: the three count fields start as "0" and the other strings start
     * empty, so a default instance holds no null strings.
     */
    String description = "";
    String published = "";
    String channelThmUrl = "";
    String channelId = "";

    String likeCount = "0";
    String dislikeCount = "0";
    String commentCount = "0";
    String subscribeCountTxt = "";

    String playerUrl = "";
    String streamMap = "";

    boolean isStreaming = false;

    /**
     * Starts as an empty list; getRelated returns this same list, not a copy.
     */
    ArrayList<Video> related = new ArrayList<>();

    /**
     * Declared here so that this class's own CREATOR builds a VideoDetails rather than a plain
     * Video.
     */
    public static final Creator CREATOR = new VideoDetailsCreator();

    public VideoDetails() {
    }

    /**
     * Reads the inherited Video fields, then this class's ten strings, related and isStreaming.
     */
    public VideoDetails(Parcel in) {
        // Video(Parcel) consumes its six-string array first, so this class's data must follow that
        // array in the Parcel.
        super(in);
        String[] data = new String[10];
        in.readStringArray(data);

        description = data[0];
        published = data[1];
        channelThmUrl = data[2];
        channelId = data[3];

        likeCount = data[4];
        dislikeCount = data[5];

        commentCount = data[6];
        subscribeCountTxt = data[7];

        playerUrl = data[8];
        streamMap = data[9];

        // The class loader lets the Parcel resolve the Video elements; a null list written by
        // writeList reads back as null.
        related = in.readArrayList(Video.class.getClassLoader());
        // The flag travels as an int: 1 reads as true, and any other value reads as false.
        isStreaming = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelThmUrl() {
        return channelThmUrl;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getDescription() {
        return description;
    }

    public String getDislikeCount() {
        return dislikeCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getPlayerUrl() {
        return playerUrl;
    }

    public String getPublished() {
        return published;
    }

    public ArrayList<Video> getRelated() {
        return related;
    }

    public String getStreamMap() {
        return streamMap;
    }

    public String getSubscribeCountTxt() {
        return subscribeCountTxt;
    }

    public boolean isStreaming() {
        return isStreaming;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelThmUrl(String channelThmUrl) {
        this.channelThmUrl = channelThmUrl;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDislikeCount(String dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public void setPlayerUrl(String playerUrl) {
        this.playerUrl = playerUrl;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public void setRelated(ArrayList<Video> related) {
        this.related = related;
    }

    public void setStreamMap(String streamMap) {
        this.streamMap = streamMap;
    }

    public void setStreaming(boolean isStreaming) {
        this.isStreaming = isStreaming;
    }

    public void setSubscribeCountTxt(String subscribeCountTxt) {
        this.subscribeCountTxt = subscribeCountTxt;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Order must match VideoDetails(Parcel).
        super.writeToParcel(out, flags);
        // Ten values in the exact slot order the constructor reads, from description at index 0 to
        // streamMap at index 9.
        out.writeStringArray(new String[]{description, published, channelThmUrl, channelId, likeCount, dislikeCount, commentCount, subscribeCountTxt, playerUrl, streamMap});
        out.writeList(related);
        // Written last, matching the readInt that ends the constructor.
        out.writeInt(isStreaming ? 1 : 0);
    }

}
