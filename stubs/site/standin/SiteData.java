/*
 * Stands in for the video site's stored data, for the tests and the start: the seed (categories,
 * channels, videos, playlists, comments, the account) read from stubs/site/seed.json, and the state
 * one stand-in server keeps in memory (comments, ratings, subscriptions, sign-in codes and tokens).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


final class SiteData {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static class Category { String id, title; }
    static class Channel { String id, title, description; long subscribers; }
    static class Video {
        String id, title, channel, category, duration, published, description = "";
        long views, likes, dislikes;
        boolean live, unavailable, scrambled, hd1080;
    }
    static class Playlist { String id, channel, title; List<String> videos = new ArrayList<>(); }
    static class Comment {
        String id, video, author, text, published;
        long likes;
        List<Comment> replies = new ArrayList<>();
    }
    static class Account { String channel; List<String> subscriptions = new ArrayList<>(); Map<String, String> ratings = new HashMap<>(); }
    /** Most items one page holds, whatever maxResults asks (the site's own limits). */
    static class Pages { int api = 8, comments = 5, search = 8, feed = 6; }

    Pages pages = new Pages();
    List<Category> categories = new ArrayList<>();
    List<Channel> channels = new ArrayList<>();
    List<Video> videos = new ArrayList<>();
    List<Playlist> playlists = new ArrayList<>();
    List<Comment> comments = new ArrayList<>();
    Account account;

    final transient Map<String, Channel> channelById = new LinkedHashMap<>();
    final transient Map<String, Video> videoById = new LinkedHashMap<>();
    final transient Map<String, Playlist> playlistById = new LinkedHashMap<>();
    /** video id -> comment threads, newest first */
    final transient Map<String, List<Comment>> threads = new HashMap<>();
    /** account channel id -> (video id -> rating) */
    final transient Map<String, Map<String, String>> ratings = new HashMap<>();
    /** account channel id -> (subscribed channel id -> subscription id) */
    final transient Map<String, LinkedHashMap<String, String>> subscriptions = new HashMap<>();
    transient int seq;

    static SiteData load(String seedPath) throws Exception {
        SiteData d;
        try (Reader r = new InputStreamReader(Files.newInputStream(new File(seedPath).toPath()), StandardCharsets.UTF_8)) {
            d = GSON.fromJson(r, SiteData.class);
        }
        for (Channel c : d.channels) d.channelById.put(c.id, c);
        for (Video v : d.videos) d.videoById.put(v.id, v);
        for (Playlist p : d.playlists) d.playlistById.put(p.id, p);
        for (Video v : d.videos) d.threads.put(v.id, new ArrayList<Comment>());
        for (Comment c : d.comments) {
            c.id = d.nextId("cm");
            for (int i = 0; i < c.replies.size(); i++) c.replies.get(i).id = c.id + ".r" + (i + 1);
            d.threads.get(c.video).add(c);
        }
        d.ratings.put(d.account.channel, new HashMap<>(d.account.ratings));
        LinkedHashMap<String, String> subs = new LinkedHashMap<>();
        for (String ch : d.account.subscriptions) subs.put(ch, d.nextId("SUB"));
        d.subscriptions.put(d.account.channel, subs);
        return d;
    }

    String nextId(String prefix) {
        return prefix + String.format("%04d", ++seq);
    }

    String uploadsId(String channelId) {
        return "UP" + channelId;
    }

    /** The uploads list of a channel (newest first), or a seed playlist's videos; null if unknown. */
    List<String> playlistVideos(String playlistId) {
        if (playlistById.containsKey(playlistId)) return playlistById.get(playlistId).videos;
        for (Channel c : channels) {
            if (uploadsId(c.id).equals(playlistId)) {
                List<String> ids = new ArrayList<>();
                for (Video v : newestFirst(videos)) if (v.channel.equals(c.id)) ids.add(v.id);
                return ids;
            }
        }
        return null;
    }

    static List<Video> newestFirst(Collection<Video> in) {
        List<Video> l = new ArrayList<>(in);
        l.sort((a, b) -> b.published.compareTo(a.published));
        return l;
    }

    long count(String videoId, String rating, long base) {
        long n = base;
        for (Map<String, String> r : ratings.values()) if (rating.equals(r.get(videoId))) n++;
        return n;
    }

    long likes(Video v) { return count(v.id, "like", v.likes); }

    long dislikes(Video v) { return count(v.id, "dislike", v.dislikes); }

    long subscribers(Channel c) {
        long n = c.subscribers;
        for (Map<String, String> s : subscriptions.values()) if (s.containsKey(c.id)) n++;
        return n;
    }

    long channelViews(Channel c) {
        long n = 0;
        for (Video v : videos) if (v.channel.equals(c.id)) n += v.views;
        return n;
    }

    long channelVideoCount(Channel c) {
        long n = 0;
        for (Video v : videos) if (v.channel.equals(c.id)) n++;
        return n;
    }

    /** Builds a JSON object from key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], j(kv[i + 1]));
        }
        return o;
    }

    static JsonArray a(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(j(x));
        return a;
    }

    static JsonElement j(Object x) {
        if (x instanceof JsonElement) return (JsonElement) x;
        if (x instanceof Number) return new JsonPrimitive((Number) x);
        if (x instanceof Boolean) return new JsonPrimitive((Boolean) x);
        if (x instanceof Collection) return a((Collection<?>) x);
        return x == null ? JsonNull.INSTANCE : new JsonPrimitive(x.toString());
    }
}
