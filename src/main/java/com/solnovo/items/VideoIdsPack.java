/*
 * A list of video id strings, starting empty, plus a nextUrl that starts null.
 */
package com.solnovo.items;

import java.util.ArrayList;

public class VideoIdsPack {
    public ArrayList<String> videoIds;
    public String nextUrl;

    public VideoIdsPack() {
        videoIds = new ArrayList<>();
    }
}
