/*
 * Turns API JSON responses, plus one HTML page, into the app's item objects: videos, channels,
 * playlists, comments, tokens and stream URLs. Nearly every public parser wraps its work in a
 * try/catch that logs the failure and returns whatever object it has built so far, so callers get
 * a partly filled or empty result instead of an exception. The methods share no state. Private
 * helpers shape values for display: fillCommentDetails fills a comment from a snippet, getRunsText
 * picks text out of a "runs" array, and toTimeAgo, formatDuration and stripPublishedPrefix format
 * dates and durations.
 */
package com.solnovo.utils.network;

import com.solnovo.items.Channel;
import com.solnovo.items.Comment;
import com.solnovo.items.CommentsPack;
import com.solnovo.items.Playlist;
import com.solnovo.items.PlaylistPack;
import com.solnovo.items.RefreshTokenPack;
import com.solnovo.items.Video;
import com.solnovo.items.VideoDetails;
import com.solnovo.items.VideoIdsPack;
import com.solnovo.items.VideosPack;
import com.solnovo.utils.Constants;
import com.solnovo.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Module that has methods for parsing various network responses from YouTube
 * and returning the data in items
 */
public class YouTubeParser {
    /**
     * Parse videos list response
     *
     * @param response JSON response
     *
     * @return Array of found videos
     */
    public static VideosPack parseVideos(String response) {
        // Each item must carry id, snippet, statistics and contentDetails; a missing key in any
        // item ends the loop, keeping the videos added before it.
        VideosPack vp = new VideosPack();

        try {
            JSONObject j = new JSONObject(response);
            // Get next url if present
            if (!j.isNull("nextPageToken")) {
                // When the token is absent, nextUrl is left as the pack already holds it.
                vp.nextUrl = j.getString("nextPageToken");
            }
            JSONArray results = j.getJSONArray("items");
            for (int i = 0; i < results.length(); i++) {
                Video v = new Video();
                v.setVideoURL(results.getJSONObject(i).getString("id"));
                JSONObject snip = results.getJSONObject(i).getJSONObject("snippet");
                v.setTitle(snip.getString("title"));
                v.setChannelName(snip.getString("channelTitle"));
                JSONObject thumb = snip.getJSONObject("thumbnails");
                v.setThumbnailURL(thumb.getJSONObject("medium").getString("url"));
                JSONObject stats = results.getJSONObject(i).getJSONObject("statistics");
                // Groups thousands with the default locale's separator, e.g. 1234567 becomes
                // "1,234,567" in an English locale.
                DecimalFormat formatter = new DecimalFormat("#,###,###");
                // The count arrives as a string; a non-numeric value makes parseLong throw and
                // ends parsing at this item.
                v.setViews(formatter.format(Long.parseLong(stats.getString("viewCount"))));
                // Converts an ISO-style period such as "PT4M13S" into "4:13".
                v.setDuration(formatDuration(results.getJSONObject(i).getJSONObject("contentDetails").getString("duration")));
                vp.videos.add(v);
            }
        } catch (Exception ex) {
            Logger.logInfo("Problem parsing videos " + ex.getMessage());
        }

        return vp;
    }

    /**
     * Parse search response that is derived from channel's tab
     *
     * @param response JSON response
     * @param containsMeta Should look for meta data first
     * 
     * @return Array of found videos
     */
    public static VideosPack parseVideosFromTab(String response, boolean containsMeta) {
        VideosPack vp = new VideosPack();

        try {
            JSONObject j = new JSONObject(response);
            // Get meta data if present
            if (containsMeta) { 
                // With containsMeta set, next_url is required: if it is missing the catch is
                // reached before any video is read.
                vp.nextUrl = j.getString("next_url"); 
                if (!j.isNull("channels")) {
                    JSONArray channels = j.getJSONArray("channels");
                    for (int i = 0; i < channels.length(); i++) {
                        vp.channelIds.add(channels.getString(i));
                    }
                }
            }
            JSONArray results = j.getJSONArray("contents");
            for (int i = 0; i < results.length(); i++) {
                JSONObject vid = results.getJSONObject(i);
                Video v = new Video();
                // Duration is optional; all the other keys below are required for the item.
                if (!vid.isNull("duration_text")) {
                    v.setDuration(vid.getString("duration_text"));
                }
                v.setChannelName(vid.getString("channel_title"));
                v.setVideoURL(vid.getString("identifier"));
                // The thumbnail URL is built from the image host and the video id, not read from
                // the response.
                v.setThumbnailURL(Constants.imageHost + "/vi/" + v.getVideoURL() + "/mqdefault.jpg");
                v.setViews(vid.getString("view_count_text"));
                v.setTitle(vid.getString("title"));
                vp.videos.add(v);
            }
        } catch (Exception ex) {
            Logger.logInfo("Problem parsing videos from tab " + ex.getMessage());
        }

        return vp;
    }

    /**
     * Returns the text of the first run whose text is not null, or "" when none has one; a missing
     * "runs" array throws to the calling parser's catch.
     */
    private static String getRunsText(JSONObject json) throws JSONException {
        String res = "";
        JSONArray runs = json.getJSONArray("runs");
        for (int i = 0; i < runs.length(); i++) {
            if (!runs.getJSONObject(i).isNull("text")) {
                res = runs.getJSONObject(i).getString("text");
                break;
            }
        }
        return res;
    }

    /**
     * Parse Player URL from HTML page of the video page of YT
     *
     * @param site HTML page of video
     * 
     * @param details The details pack of the video to be filled in
     */
    public static void parsePlayerUrl(String site, VideoDetails details) {
        String url = "";

        // end points just past "watch.js" (8 characters), and start just after the last src="
        // before it, so a tag like src="/a/watch.js" yields "/a/watch.js". Unlike the other
        // parsers, nothing here is caught, so a malformed page can throw to the caller.
        int end = site.indexOf("watch.js") + 8;
        final String temp = site.substring(0, end);
        int start = temp.lastIndexOf("src=\"") + 5;
        url = temp.substring(start, end);
        url = site.substring(0, end);
        start = url.lastIndexOf("src=\"") + 5;
        url = url.substring(start, end);
        details.setPlayerUrl(url);
    }

    /**
     * Sets fields in order, so a missing key stops at that point and leaves later fields unset;
     * the exception is logged here rather than passed up, so the caller carries on with the next
     * comment.
     */
    private static void fillCommentDetails(JSONObject mainSnip, Comment c) {
        try {
            c.setAuthorName(mainSnip.getString("authorDisplayName"));
            c.setAuthorProfileUrl(mainSnip.getString("authorProfileImageUrl"));
            c.setPublishedAt(toTimeAgo(mainSnip.getString("publishedAt")));
            c.setDisplayText(mainSnip.getString("textDisplay"));
            // Falls back to textOriginal when the display text is empty and the original is
            // present.
            if (c.getDisplayText().length() == 0 && !mainSnip.isNull("textOriginal")) {
                c.setDisplayText(mainSnip.getString("textOriginal"));
            }
            c.setLikeCount(mainSnip.getString("likeCount"));
        } catch (Exception ex) {
            Logger.logInfo("Problem parsing comment details " + ex.getMessage());
        }
    }
    
    /**
     * Parse Comment model from JSON response
     *
     * @param comment Single comment JSON response
     *
     * @param isReply Single comment is a child reply of a parent
     * 
     * @return Comment item
     */
    public static Comment parseComment(String comment, boolean isReply) {
        Comment c = new Comment();
        
        try {
            JSONObject item = new JSONObject(comment);
            
            // A reply carries its snippet directly, while a thread nests it under
            // snippet.topLevelComment.snippet; the id is taken from the outer item in both cases.
            JSONObject mainSnip = isReply ? item.getJSONObject("snippet") : item.getJSONObject("snippet").getJSONObject("topLevelComment").getJSONObject("snippet");
            c.setId(item.getString("id"));
            fillCommentDetails(mainSnip, c);
        } catch (Exception ex) {
            Logger.logInfo("Problem parsing comments " + ex.getMessage());
        }
        
        return c;
    }

    /**
     * Parse video category ids JSON
     *
     * @param response JSON response
     *
     * @return Hash map of category names and ids
     */
    public static HashMap<String, String> parseCategoryIds(String response) {
        HashMap<String, String> categories = new HashMap<>();

        try {
            JSONObject j = new JSONObject(response);
            JSONArray results = j.getJSONArray("items");
            for (int i = 0; i < results.length(); i++) {
                final String id = results.getJSONObject(i).getString("id");
                final String title = results.getJSONObject(i).getJSONObject("snippet").getString("title");
                // Keyed by title, so when two categories share a title the first id seen is kept.
                if (!categories.containsKey(title)) {
                    categories.put(title, id);
                }
            }
        } catch (Exception ex) {
            Logger.logInfo("Problem parsing category ids " + ex.getMessage());
        }

        return categories;
    }

    /**
     * Parse access token JSON
     *
     * @param response JSON response
     *
     * @return token pack containing the token and expiry
     */
    public static RefreshTokenPack parseToken(String response) {
        RefreshTokenPack tp = new RefreshTokenPack();

        try {
            JSONObject j = new JSONObject(response);
            tp.setToken(j.getString("access_token"));
            // The token is set before the expiry, so a response without expires_in still yields a
            // pack holding the token.
            tp.setExpire(j.getInt("expires_in"));
        } catch (Exception ex) {
            Logger.logInfo("Problem parsing category ids " + ex.getMessage());
        }

        return tp;
    }
    /**
     * Parse refresh token JSON
     *
     * @param response JSON response
     *
     * @return refresh token pack containing the token, expiry and refresh token
     */
    public static RefreshTokenPack parseRefreshToken(String response) {
        RefreshTokenPack rtp = new RefreshTokenPack();

        try {
            JSONObject j = new JSONObject(response);
            // The refresh token is read first; if it is missing, neither the access token nor the
            // expiry is set.
            rtp.refreshToken = j.getString("refresh_token");
            rtp.setToken(j.getString("access_token"));
            rtp.setExpire(j.getInt("expires_in"));
        } catch (Exception ex) {
            Logger.logInfo("Problem parsing category ids " + ex.getMessage());
        }

        return rtp;
    }

    /**
     * Parse JSON array of video stream urls
     *
     * @param response JSON response
     *
     * @return String  with mux urls [240, 360, 720, 1080]
     */
    public static ArrayList<String> parseVideoUrls(String response) {
        ArrayList<String> urls = new ArrayList<>();
        // Four fixed slots in the order 240, 360, 720, 1080; an empty string marks a quality the
        // response did not supply.
        urls.add("");
        urls.add("");
        urls.add("");
        urls.add("");

        try {
            JSONArray resp = new JSONArray(response);
            for (int i = 0; i < resp.length(); i++) {
                String title = resp.getJSONObject(i).getString("title");
                // Matching is by substring, and each check is independent, e.g. a title "720p"
                // fills slot 2; a later entry for the same quality overwrites an earlier one.
                if (title.contains("240")) {
                    urls.set(0, resp.getJSONObject(i).getString("url"));
                }
                if (title.contains("360")) {
                    urls.set(1, resp.getJSONObject(i).getString("url"));
                }
                if (title.contains("720")) {
                    urls.set(2, resp.getJSONObject(i).getString("url"));
                }
                if (title.contains("1080")) {
                    urls.set(3, resp.getJSONObject(i).getString("url"));
                }
            }
        } catch (Exception ex) {
            Logger.logInfo("Problem video url " + ex.getMessage());
        }
        return urls;
    }

    /**
     * Parse JSON response with the details of a single video
     *
     * @param response JSON response with the details and streams
     * of a single video
     *
     * @return A video model populated with all the available details
     * (+ others such as direct video streams, player url, subscribercount)
     */
    public static VideoDetails parseVideoDetails(String response) {
        VideoDetails vd = new VideoDetails();

        try {
            JSONObject json = new JSONObject(response);

            // Every key read here is required; the first missing one stops parsing, leaving later
            // fields and the related list unfilled.
            vd.setChannelThmUrl(json.getString("channel_thumbnailUrl"));
            vd.setTitle(json.getString("title"));
            vd.setCommentCount(json.getString("comment_count"));
            vd.setPublished(json.getString("time_created_text"));
            DecimalFormat formatter = new DecimalFormat("#,###,###");
            // Like and dislike counts come as numeric strings and are regrouped, e.g. "15000"
            // becomes "15,000".
            vd.setDislikeCount(formatter.format(Long.parseLong(json.getString("dislike_count"))));
            vd.setLikeCount(formatter.format(Long.parseLong(json.getString("like_count"))));
            vd.setChannelName(json.getString("channel_title"));
            vd.setDescription(json.getString("description"));
            vd.setSubscribeCountTxt(json.getString("subscriber_count_text"));
            vd.setViews(json.getString("view_count_text"));
            vd.setChannelId(json.getString("channel_id"));

            vd.setPlayerUrl(json.getString("player_js_url"));
            // The stream map is stored exactly as received, with no decoding.
            vd.setStreamMap(json.getString("fmt_stream_map"));

            // Related videos
            JSONArray relatedVids = json.getJSONArray("related_videos");
            for (int i = 0; i < relatedVids.length(); i++) {
                JSONObject o = relatedVids.getJSONObject(i);
                Video vid = new Video();
                vid.setVideoURL(o.getString("encrypted_id"));
                vid.setThumbnailURL(o.getJSONObject("thumbnail_info").getString("url"));
                vid.setDuration(o.getString("duration"));
                vid.setViews(o.getString("view_count_text"));
                vid.setTitle(o.getString("title"));
                vid.setChannelName(o.getString("public_name"));
                vd.getRelated().add(vid);
            }
        } catch (Exception ex) {
            Logger.logInfo("Problem parsing videos " + ex.getMessage());
        }

        return vd;
    }

    /**
     * Parse JSON response of a video page
     *
     * @param site JSON response of the video page
     * of a single video
     *
     * @return A video model populated with all the available details
     * (+ others such as direct video streams, subscribercount)
     */
    public static VideoDetails parseDetailedVideo(String site) {
        VideoDetails vd = new VideoDetails();

        try {
            JSONObject d = new JSONObject(site);
            // Fields come from two places: content.video for the title and the first entry of
            // content.video_main_content.contents for everything else shown on the page.
            JSONObject vid = d.getJSONObject("content").getJSONObject("video");
            JSONObject vid_main = d.getJSONObject("content").getJSONObject("video_main_content").getJSONArray("contents").getJSONObject(0);
            
            vd.setTitle(vid.getString("title"));
            
            vd.setChannelThmUrl(vid_main.getJSONObject("thumbnail").getString("url"));
            // The date is the first run of date_text with any known localized "published" prefix
            // removed.
            vd.setPublished(stripPublishedPrefix(getRunsText(vid_main.getJSONObject("date_text"))));
            DecimalFormat formatter = new DecimalFormat("#,###,###");
            vd.setDislikeCount(formatter.format(Long.parseLong(vid_main.getJSONObject("like_button").getString("dislike_count"))));
            vd.setLikeCount(formatter.format(Long.parseLong(vid_main.getJSONObject("like_button").getString("like_count"))));
            vd.setChannelName(getRunsText(vid_main.getJSONObject("short_byline_text")));
            vd.setDescription(getRunsText(vid_main.getJSONObject("description")));
            vd.setSubscribeCountTxt(getRunsText(vid_main.getJSONObject("subscribe_button").getJSONObject("subscriber_count_text")));
            vd.setViews(getRunsText(vid_main.getJSONObject("view_count_text")));
            vd.setChannelId(vid_main.getJSONObject("subscribe_button").getString("channel_id"));

            // Related videos
            JSONArray relatedVids = d.getJSONObject("content").getJSONArray("related_videos");
            for (int i = 0; i < relatedVids.length(); i++) {
                JSONObject o = relatedVids.getJSONObject(i);
                Video v = new Video();
                v.setVideoURL(o.getString("encrypted_id"));
                v.setThumbnailURL(o.getJSONObject("thumbnail_info").getString("url"));
                v.setDuration(o.getString("duration"));
                v.setViews(o.getString("view_count_text"));
                v.setTitle(o.getString("title"));
                v.setChannelName(o.getString("public_name"));
                vd.getRelated().add(v);
            }

            // Stream map
            String encodedStreamMap = d.getJSONObject("content").getJSONObject("swfcfg").getJSONObject("args").getString("url_encoded_fmt_stream_map");
            // Commas separate streams, '&' separates pairs and '=' separates key from value; both
            // sides are URL-decoded into one JSON object per stream, e.g. "a=1&b=x%20y,a=2"
            // becomes [{"a":"1","b":"x y"},{"a":"2"}].
            if (encodedStreamMap.length() > 0) {
                String[] fmtStreamMapUrls = encodedStreamMap.split(",");
                JSONArray streams = new JSONArray();
                ArrayList<String> fmtStreamMap = new ArrayList<>();
                for (int i = 0; i < fmtStreamMapUrls.length; i++) {
                    HashMap<String,String> stream = new HashMap<>();
                    final String[] codes = fmtStreamMapUrls[i].split("&");
                    JSONObject eachMap = new JSONObject();
                    for (int j = 0; j < codes.length; j++) {
                        // A pair without '=' has no keyVal[1], so it throws; the outer catch logs
                        // it and the stream map stays unset.
                        final String[] keyVal = codes[j].split("=");
                        final String key = urlDecode(keyVal[0]);
                        final String value = urlDecode(keyVal[1]);
                        stream.put(key, value);
                        eachMap.put(key, value);
                    }
                    streams.put(eachMap);
                }
                vd.setStreamMap(streams.toString());
            } else {
                // only hls video urls
                vd.setStreamMap(d.getJSONObject("content").getJSONObject("swfcfg").getJSONObject("args").getString("hlsvp"));
                vd.setStreaming(true);
            }
        } catch (Exception ex) {
            Logger.logInfo("Problem parsing videos " + ex.getMessage());
        }

        return vd;
    }

    /**
     * Returns null for null input; otherwise decodes percent escapes as UTF-8 and turns '+' into a
     * space, e.g. "a+b%2Cc" becomes "a b,c".
     */
    public static String urlDecode(String s) {
        String result = null;
        if (s == null) {
            result = null;
        } else {
            try {
                result = URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                // Keep the input undecoded
                result = s;
            }
        }
        return result;
    }

    /**
     * Parse channel details JSON response
     *
     * @param response
     *
     * @return Array of channel items
     */
    public static ArrayList<Channel> parseChannels(String response) {
        // Every item needs snippet, contentDetails, statistics and brandingSettings; one missing
        // key ends the loop, keeping the channels added before it.
        ArrayList<Channel> channels = new ArrayList<>();

        try {
            JSONObject j = new JSONObject(response);
            JSONArray results = j.getJSONArray("items");
            for (int i = 0; i < results.length(); i++) {
                JSONObject snip = results.getJSONObject(i).getJSONObject("snippet");
                Channel c = new Channel();
                c.setChannelId(results.getJSONObject(i).getString("id"));
                c.setTitle(snip.getString("title"));
                c.setDescription(snip.getString("description"));
                JSONObject thumb = snip.getJSONObject("thumbnails");
                c.setThumbnailUrl(thumb.getJSONObject("default").getString("url"));
                // Stores the id of the channel's uploads playlist, taken from its related
                // playlists.
                final String playlistId = results.getJSONObject(i).getJSONObject("contentDetails").getJSONObject("relatedPlaylists").getString("uploads");
                c.setPlaylistId(playlistId);
                // Statistics
                JSONObject stats = results.getJSONObject(i).getJSONObject("statistics");
                DecimalFormat fmt = new DecimalFormat("#,###,###");
                // Subscriber, video and view counts arrive as strings and are regrouped the same
                // way, e.g. "2500" becomes "2,500".
                c.setTotalSubscribers(fmt.format(Long.parseLong(stats.getString("subscriberCount"))));
                c.setTotalUploads(fmt.format(Long.parseLong(stats.getString("videoCount"))));
                c.setTotalViews(fmt.format(Long.parseLong(stats.getString("viewCount"))));
                // Channel img
                JSONObject banner = results.getJSONObject(i).getJSONObject("brandingSettings").getJSONObject("image");
                c.setBannerUrl(banner.getString("bannerImageUrl"));

                channels.add(c);
            }
        } catch (Exception ex) {
            Logger.logInfo("Problem parsing channel details " + ex.getMessage());
        }

        return channels;
    }

    /**
     * Parse video id from playlist details JSON response
     *
     * @param response
     *
     * @return Array of video ids
     */
    public static VideoIdsPack parseVideoIds(String response) {
        VideoIdsPack vp = new VideoIdsPack();

        try {
            JSONObject j = new JSONObject(response);
            
            // Reset to "" once the JSON parses, so an absent token reads as the empty string; if
            // the JSON itself fails to parse, nextUrl is left untouched.
            vp.nextUrl = "";
            // Get next url if present
            if (!j.isNull("nextPageToken")) {
                vp.nextUrl = j.getString("nextPageToken");
            }
            JSONArray results = j.getJSONArray("items");
            for (int i = 0; i < results.length(); i++) {
                JSONObject contDetails = results.getJSONObject(i).getJSONObject("contentDetails");
                // Only the video id is kept from each item's contentDetails.
                vp.videoIds.add(contDetails.getString("videoId"));
            }
        } catch (Exception ex) {
            Logger.logInfo("Problem parsing channel details " + ex.getMessage());
        }

        return vp;
    }

    /**
     * Parse playlist details JSON response
     *
     * @param response
     *
     * @return Array of playlist items
     */
    public static PlaylistPack parsePlaylists(String response) {
        PlaylistPack pp = new PlaylistPack();

        try {
            JSONObject j = new JSONObject(response);

            // Get next url if present
            if (!j.isNull("nextPageToken")) {
                pp.nextUrl = j.getString("nextPageToken");
            }
            JSONArray results = j.getJSONArray("items");
            for (int i = 0; i < results.length(); i++) {
                Playlist p = new Playlist();
                p.setId(results.getJSONObject(i).getString("id"));
                JSONObject snip = results.getJSONObject(i).getJSONObject("snippet");
                JSONObject thumb = snip.getJSONObject("thumbnails");
                p.setThumbnailUrl(thumb.getJSONObject("medium").getString("url"));
                p.setTitle(snip.getString("title"));
                JSONObject details = results.getJSONObject(i).getJSONObject("contentDetails");
                // The count is shown as text with a suffix, e.g. itemCount "12" gives "12 Videos".
                p.setVideosCount(details.getString("itemCount") + " Videos");

                pp.playlists.add(p);
            }
        } catch (Exception ex) {
            Logger.logInfo("Problem parsing playlists details " + ex.getMessage());
        }

        return pp;
    }

    /**
     * Parse JSON comment tree list
     *
     * @param response
     *
     * @return A Comments model that represents a comment tree
     * with its root, replies, text, likes, authors
     */
    public static CommentsPack parseComments(String response) {
        CommentsPack cp = new CommentsPack();
        // Logs the whole raw response before parsing.
        Logger.logInfo("Comments: " + response);

        try {
            JSONObject j = new JSONObject(response);
            // items is read before the page token, so a response without items leaves nextUrl
            // unset as well.
            JSONArray commentThreads = j.getJSONArray("items");
            // Get next url if present
            if (!j.isNull("nextPageToken")) {
                cp.nextUrl = j.getString("nextPageToken");
            }

            for (int i = 0; i < commentThreads.length(); i++) {
                // For root comment
                JSONObject topLevelComment = commentThreads.getJSONObject(i).getJSONObject("snippet").getJSONObject("topLevelComment");
                JSONObject mainSnip = topLevelComment.getJSONObject("snippet");
                Comment root = new Comment();
                root.setId(topLevelComment.getString("id"));
                fillCommentDetails(mainSnip, root);

                // If has child replies as well
                if (!commentThreads.getJSONObject(i).getJSONObject("snippet").getString("totalReplyCount").equals("0")) {
                    JSONArray replies = commentThreads.getJSONObject(i).getJSONObject("replies").getJSONArray("comments");
                    for (int j2 = 0; j2 < replies.length(); j2++) {
                        Comment c = new Comment();
                        c.setReply(true);
                        c.setId(topLevelComment.getString("id"));
                        
                        mainSnip = replies.getJSONObject(j2).getJSONObject("snippet");
                        fillCommentDetails(mainSnip, c);
                        root.getReplies().add(c);
                    }
                }
                // The root is added only after its replies, so a structural key missing midway
                // drops that whole thread but keeps the earlier ones; missing comment fields do
                // not, because fillCommentDetails swallows its own errors.
                cp.comments.add(root);
            }
        } catch (Exception ex) {
            Logger.logInfo("Problem parsing comments " + ex.getMessage());
        }

        return cp;
    }

    /**
     * Parse subscription id from subscriptions JSON response
     *
     * @param response
     *
     * @return Subscription id
     */
    public static String parseSubscriptionId(String response) {
        String subscriptionId = "";

        try {
            JSONObject j = new JSONObject(response);
            JSONArray resultsSub = j.getJSONArray("items");
            // Takes the id of the first item only; with no items the result stays "".
            if (resultsSub.length() > 0) {
                subscriptionId = resultsSub.getJSONObject(0).getString("id");
            }
        } catch (Exception ex) {
            Logger.logInfo("Problem parsing Subscription Id " + ex.getMessage());
        }

        return subscriptionId;
    }
    /**
     * Converts a publish date from yyyy-MM-dd'T'HH:mm:ss.SSS'Z' to 
     * "x units ago"
     *
     * @param dateIn Publish date in yyyy-MM-dd'T'HH:mm:ss.SSS'Z' format
     *
     * @return "x units ago" string format of a publish date
     */
    static String toTimeAgo(String dateIn) {
        // The 'Z' in the pattern is a literal, so parse reads the UTC time as local time;
        // subtracting the current zone offset corrects this, e.g. at UTC+2 an instant read as 2
        // hours too early gains 7200 seconds of elapsed time and loses them again here.
        String result = "";
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        try {
            final long inputDate = formatter1.parse(dateIn).getTime();
            final int offset = TimeZone.getDefault().getOffset(new Date().getTime()) / 1000;
            final long elapsedSeconds = (System.currentTimeMillis() - inputDate) / 1000 - offset;
            // Splits the elapsed seconds into whole days plus the remaining hours, minutes and
            // seconds, e.g. 90061 seconds gives 1 day, 1 hour, 1 minute, 1 second.
            final int day          = (int)TimeUnit.SECONDS.toDays(elapsedSeconds);
            final long hours        = TimeUnit.SECONDS.toHours(elapsedSeconds) - (day * 24);
            final long minute       = TimeUnit.SECONDS.toMinutes(elapsedSeconds) - (TimeUnit.SECONDS.toHours(elapsedSeconds) * 60);
            final long second       = TimeUnit.SECONDS.toSeconds(elapsedSeconds) - (TimeUnit.SECONDS.toMinutes(elapsedSeconds)* 60);
            String time = "now";
            
            // Only the largest unit is reported, using 365-day years and 30-day months: 400 days
            // gives "1 year ago", 45 days "1 month ago" and 360 days "12 months ago".
            if(day > 364) {
                final int year = day / 365;
                time = (year == 1) ? (String.valueOf(year) + " year ago") : (String.valueOf(year)+" years ago");
            } else if(day > 30) {
                final int month = day / 30;
                time = (month == 1) ? (String.valueOf(month) + " month ago") : (String.valueOf(month)+" months ago");
            } else if(day >= 1) {
                time = (day == 1) ? (String.valueOf(day) + " day ago") : (String.valueOf(day)+" days ago");
            } else if (hours > 0) {
                time = (hours == 1) ? (String.valueOf(hours) + " hour ago") : (String.valueOf(hours)+" hours ago");
            } else if(minute > 0) {
                time = (minute == 1) ? (String.valueOf(minute) + " minute ago") : (String.valueOf(minute)+" minutes ago");    
            } else if (second > 0) {
                time = (second == 1) ? (String.valueOf(second) + " second ago") : (String.valueOf(second)+" seconds ago");    
            } else if (second < 0) {
                // A date in the future leaves a negative second count and yields ""; exactly zero
                // elapsed seconds keeps "now".
                time = "";
            }
            result = time;
        } catch (ParseException e) {
            // An unparseable date, including one written without milliseconds, returns "".
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Parse video rating
     *
     * @param response
     *
     * @return rating of the first item
     */
    public static String parseRating(String response) {
        String rating = "";

        try {
            JSONObject j = new JSONObject(response);
            // Reads the rating of the first item; an empty items array throws, and the result
            // stays "".
            rating = j.getJSONArray("items").getJSONObject(0).getString("rating");
        } catch (Exception ex) {
            Logger.logInfo("Problem parsing comments " + ex.getMessage());
        }

        return rating;
    }

    /**
     * Converts a duration period of a video
     * to format of 5:06 or 25:13
     *
     * @param rawTime string representing the duration period
     *
     * @return string parsed time in the given format
     */
    private static String formatDuration(String rawTime) {
        // Drops the first two characters, expected to be "PT". A unit the period leaves out counts
        // as zero and every unit after the first has two digits: "PT1H5S" gives "1:00:05" and
        // "PT3M" gives "3:00".
        rawTime = rawTime.substring(2, rawTime.length());
        // Slots hold hours, minutes and seconds, indexed by the letter's position in "HMS".
        int[] units = new int[3];
        String digits = "";
        for (int i = 0; i < rawTime.length(); i++) {
            if ("HMS".indexOf(rawTime.charAt(i)) >= 0) {
                // Digits accumulate until a unit letter closes them, e.g. "1H5S" stores 1 in slot
                // 0 and 5 in slot 2.
                units["HMS".indexOf(rawTime.charAt(i))] = Integer.parseInt(digits);
                digits = "";
            } else if (Character.isDigit(rawTime.charAt(i))) {
                digits = digits + rawTime.charAt(i);
            }
            System.err.println("");
        }
        // Hours are printed only when non-zero; otherwise the result is minutes and two-digit
        // seconds, e.g. 0:04:13 is shown as "4:13".
        return units[0] > 0 ? String.format("%d:%02d:%02d", units[0], units[1], units[2])
                : String.format("%d:%02d", units[1], units[2]);
    }
    
    /**
     * Removes each listed localized "published" phrase wherever it occurs, one after another; text
     * containing none of them is returned unchanged.
     */
    private static String stripPublishedPrefix(String sourceDateStr) {
        String destDateStr = sourceDateStr.replace("Published on ", "");
        destDateStr = destDateStr.replace("Veröffentlicht am ", "");
        destDateStr = destDateStr.replace("Ajoutée le ", "");
        destDateStr = destDateStr.replace("Publicado el ", "");
        destDateStr = destDateStr.replace("Pubblicato il ", "");
        destDateStr = destDateStr.replace(" に公開", "");
        destDateStr = destDateStr.replace("Опубликовано: ", "");
        destDateStr = destDateStr.replace("게시일: ", "");
        destDateStr = destDateStr.replace("發佈日期：", "");
        destDateStr = destDateStr.replace("发布", "");
        
        return destDateStr;
    }

}
