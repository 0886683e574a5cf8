/*
 * Groups videos and channel id strings, both starting as empty lists, with a nextUrl that starts
 * null.
 */
package com.solnovo.items;

import java.util.ArrayList;

public class VideosPack {
    public ArrayList<Video> videos;
    public ArrayList<String> channelIds;
    public String nextUrl;

    public VideosPack() {
        channelIds = new ArrayList<>();
        videos = new ArrayList<>();
    }
}
