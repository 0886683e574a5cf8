/*
 * Stands in for the video site's data API (/<api>/v3/<resource>), for the tests and the start:
 * videoCategories, videos (ids, most popular chart, getRating, rate), channels, playlists,
 * playlistItems, commentThreads, comments and subscriptions, computed from the seed data and kept
 * per account. The access token is the query parameter access_token; without a valid one the reads
 * give the public data and the writes answer 401. Unknown parameters (key, part, ...) are ignored.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import standin.SiteData.Category;
import standin.SiteData.Channel;
import standin.SiteData.Comment;
import standin.SiteData.Playlist;
import standin.SiteData.Video;
import standin.SiteServer.Failure;
import standin.SiteServer.Reply;

import static standin.SiteData.a;
import static standin.SiteData.o;

final class DataApi {
    private final SiteServer site;
    private final SiteData data;

    DataApi(SiteServer site) {
        this.site = site;
        this.data = site.data;
    }

    Reply handle(String method, String resource, Map<String, String> q, byte[] body) {
        // An unknown or expired token also gives a null account, so such a call runs as signed
        // out, while the real data API answers 401 to any request whose token is not valid and
        // refuses a read that carries neither a key nor a token.
        String account = site.accountOf(q.get("access_token"));
        String call = method + " " + resource;
        JsonObject out = new JsonObject();
        List<JsonObject> items = new ArrayList<>();
        switch (call) {
            case "GET videoCategories":
                for (Category c : data.categories) items.add(o("id", c.id, "snippet", o("title", c.title, "assignable", true)));
                break;
            case "GET videos":
                for (Video v : page(videos(q), q, data.pages.api, out)) items.add(video(v));
                break;
            case "GET videos/getRating":
                // With no valid token every known id is reported as none through rating(), where
                // the real videos.getRating call needs authorization and answers 401 instead.
                for (String id : ids(q, "id")) {
                    if (data.videoById.containsKey(id)) items.add(o("videoId", id, "rating", rating(account, id)));
                }
                break;
            case "POST videos/rate":
                rate(signedIn(account), q.get("id"), q.get("rating"));
                return new Reply(204, null, null);
            case "GET channels":
                for (Channel c : page(channels(q, account), q, Integer.MAX_VALUE, out)) items.add(channel(c));
                break;
            case "GET playlists":
                for (Playlist p : page(playlists(q, account), q, data.pages.api, out)) items.add(playlist(p));
                break;
            case "GET playlistItems": {
                String pl = q.get("playlistId");
                List<String> ids = pl == null ? null : data.playlistVideos(pl);
                if (ids == null) throw new Failure(404, "playlistNotFound", "no such playlist: " + pl);
                // page() hands back only the slice, so the start offset is read again here to
                // number items across the whole playlist: with pageToken P5 the third item is
                // position 7 and gets the id playlistId.7, where the real API's item ids are
                // opaque strings.
                int first = q.containsKey("pageToken") ? offset(q.get("pageToken"), ids.size()) : 0;
                List<String> part = page(ids, q, data.pages.api, out);
                for (int i = 0; i < part.size(); i++) items.add(playlistItem(pl, first + i, part.get(i)));
                break;
            }
            case "GET commentThreads":
                for (Comment t : page(threadsOf(q.get("videoId")), q, data.pages.comments, out)) items.add(thread(t));
                break;
            case "POST commentThreads":
                return json(thread(newThread(signedIn(account), body(body))));
            case "POST comments":
                return json(newReply(signedIn(account), body(body)));
            case "GET subscriptions": {
                String owner = "true".equals(q.get("mine")) ? account : q.get("channelId");
                Map<String, String> subs = owner == null || !data.subscriptions.containsKey(owner)
                        ? Collections.<String, String>emptyMap() : data.subscriptions.get(owner);
                List<String> wanted = q.containsKey("forChannelId") ? ids(q, "forChannelId") : new ArrayList<>(subs.keySet());
                List<String> found = new ArrayList<>();
                for (String ch : wanted) if (subs.containsKey(ch)) found.add(ch);
                for (String ch : page(found, q, data.pages.api, out)) items.add(subscription(owner, subs.get(ch), ch));
                break;
            }
            case "POST subscriptions":
                return json(subscribe(signedIn(account), body(body)));
            case "DELETE subscriptions":
                unsubscribe(signedIn(account), q.get("id"));
                return new Reply(204, null, null);
            default:
                throw new Failure(404, "notFound", "no such call: " + call);
        }
        out.add("items", a(items));
        if (!out.has("pageInfo")) out.add("pageInfo", o("totalResults", items.size(), "resultsPerPage", items.size()));
        return json(out);
    }

    // ---- reads ----

    private List<Video> videos(Map<String, String> q) {
        List<Video> l = new ArrayList<>();
        if (q.containsKey("id")) {
            for (String id : ids(q, "id")) if (data.videoById.containsKey(id)) l.add(data.videoById.get(id));
            return l;
        }
        if (!"mostPopular".equals(q.get("chart"))) throw new Failure(400, "missingRequiredParameter", "id or chart=mostPopular needed");
        String cat = q.containsKey("videoCategoryId") ? q.get("videoCategoryId") : "0";
        boolean known = cat.equals("0");
        for (Category c : data.categories) known |= c.id.equals(cat);
        if (!known) throw new Failure(404, "videoChartNotFound", "no chart for category " + cat);
        for (Video v : data.videos) if (cat.equals("0") || v.category.equals(cat)) l.add(v);
        // The chart here is a plain ranking by view count, most viewed first, which the real
        // mostPopular chart is not.
        l.sort((x, y) -> Long.compare(y.views, x.views));
        return l;
    }

    private List<Channel> channels(Map<String, String> q, String account) {
        List<Channel> l = new ArrayList<>();
        if ("true".equals(q.get("mine"))) {
            // mine=true without a valid token gives an empty list and a 200 here, where the real
            // API needs authorization for mine and answers 401; subscriptions with mine=true
            // behave the same way through a null owner.
            if (account != null) l.add(data.channelById.get(account));
        } else if (q.containsKey("id")) {
            for (String id : ids(q, "id")) if (data.channelById.containsKey(id)) l.add(data.channelById.get(id));
        } else {
            throw new Failure(400, "missingRequiredParameter", "id or mine=true needed");
        }
        return l;
    }

    private List<Playlist> playlists(Map<String, String> q, String account) {
        String owner = "true".equals(q.get("mine")) ? account : q.get("channelId");
        List<String> ids = q.containsKey("id") ? ids(q, "id") : null;
        // With mine=true and no account this check still passes, and since p.channel.equals(null)
        // is false no playlist matches, so the answer is an empty list rather than the real API's
        // 401.
        if (owner == null && ids == null && !"true".equals(q.get("mine"))) throw new Failure(400, "missingRequiredParameter", "channelId, id or mine=true needed");
        List<Playlist> l = new ArrayList<>();
        for (Playlist p : data.playlists) if (ids != null ? ids.contains(p.id) : p.channel.equals(owner)) l.add(p);
        return l;
    }

    private List<Comment> threadsOf(String videoId) {
        if (videoId == null) throw new Failure(400, "missingRequiredParameter", "videoId needed");
        if (!data.threads.containsKey(videoId)) throw new Failure(404, "videoNotFound", "no such video: " + videoId);
        return data.threads.get(videoId);
    }

    private String rating(String account, String videoId) {
        String r = account == null ? null : data.ratings.get(account).get(videoId);
        return r == null ? "none" : r;
    }

    // ---- writes ----

    private void rate(String account, String videoId, String rating) {
        if (!data.videoById.containsKey(videoId)) throw new Failure(404, "videoNotFound", "no such video: " + videoId);
        if (!Arrays.asList("like", "dislike", "none").contains(rating)) throw new Failure(400, "invalidRating", "rating must be like, dislike or none");
        if (rating.equals("none")) data.ratings.get(account).remove(videoId);
        else data.ratings.get(account).put(videoId, rating);
    }

    private Comment newThread(String account, JsonObject body) {
        JsonObject s = body.getAsJsonObject("snippet");
        String videoId = s == null || !s.has("videoId") ? null : s.get("videoId").getAsString();
        String text = s == null || !s.has("topLevelComment") ? null : text(s.getAsJsonObject("topLevelComment"));
        threadsOf(videoId);
        Comment c = comment(account, videoId, text);
        c.id = data.nextId("cm");
        data.threads.get(videoId).add(0, c);
        return c;
    }

    private JsonObject newReply(String account, JsonObject body) {
        String parentId = body.has("snippet") && body.getAsJsonObject("snippet").has("parentId")
                ? body.getAsJsonObject("snippet").get("parentId").getAsString() : null;
        for (List<Comment> l : data.threads.values()) {
            for (Comment t : l) {
                if (t.id.equals(parentId)) {
                    Comment r = comment(account, t.video, text(body));
                    r.id = t.id + ".r" + (t.replies.size() + 1);
                    t.replies.add(r);
                    return o("id", r.id, "snippet", commentSnippet(r, t.id));
                }
            }
        }
        throw new Failure(404, "parentCommentNotFound", "no such comment: " + parentId);
    }

    private Comment comment(String account, String videoId, String text) {
        if (text == null || text.trim().isEmpty()) throw new Failure(400, "commentTextRequired", "textOriginal needed");
        Comment c = new Comment();
        c.video = videoId;
        c.author = account;
        c.text = text;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        c.published = f.format(new Date(System.currentTimeMillis()));
        return c;
    }

    private JsonObject subscribe(String account, JsonObject body) {
        String ch = null;
        try {
            ch = body.getAsJsonObject("snippet").getAsJsonObject("resourceId").get("channelId").getAsString();
        } catch (RuntimeException e) {
            throw new Failure(400, "invalidResource", "snippet.resourceId.channelId needed");
        }
        if (!data.channelById.containsKey(ch)) throw new Failure(404, "publisherNotFound", "no such channel: " + ch);
        if (ch.equals(account)) throw new Failure(400, "subscriptionForbidden", "cannot subscribe to oneself");
        Map<String, String> subs = data.subscriptions.get(account);
        if (subs.containsKey(ch)) throw new Failure(400, "subscriptionDuplicate", "already subscribed to " + ch);
        subs.put(ch, data.nextId("SUB"));
        return subscription(account, subs.get(ch), ch);
    }

    private void unsubscribe(String account, String subscriptionId) {
        if (!data.subscriptions.get(account).values().remove(subscriptionId)) {
            throw new Failure(404, "subscriptionNotFound", "no such subscription: " + subscriptionId);
        }
    }

    // ---- resources ----

    private JsonObject video(Video v) {
        Channel c = data.channelById.get(v.channel);
        long comments = 0;
        for (Comment t : data.threads.get(v.id)) comments += 1 + t.replies.size();
        return o("id", v.id,
                "snippet", o("publishedAt", v.published, "channelId", c.id, "title", v.title, "description", v.description,
                        "thumbnails", thumbnails(v.id), "channelTitle", c.title, "categoryId", v.category,
                        "liveBroadcastContent", v.live ? "live" : "none"),
                "contentDetails", o("duration", v.duration, "definition", v.hd1080 ? "hd" : "sd"),
                "statistics", o("viewCount", "" + v.views, "likeCount", "" + data.likes(v), "dislikeCount", "" + data.dislikes(v),
                        "favoriteCount", "0", "commentCount", "" + comments));
    }

    JsonObject thumbnails(String videoId) {
        String u = site.baseUrl() + "/vi/" + videoId + "/";
        return o("default", o("url", u + "default.jpg", "width", 120, "height", 90),
                "medium", o("url", u + "mqdefault.jpg", "width", 320, "height", 180),
                "high", o("url", u + "hqdefault.jpg", "width", 480, "height", 360));
    }

    String avatar(String channelId) {
        return site.baseUrl() + "/img/" + channelId + "/avatar.png";
    }

    private JsonObject channel(Channel c) {
        JsonObject thumb = o("url", avatar(c.id), "width", 88, "height", 88);
        String banner = site.baseUrl() + "/img/" + c.id + "/banner.png";
        return o("id", c.id,
                "snippet", o("title", c.title, "description", c.description, "thumbnails", o("default", thumb, "medium", thumb, "high", thumb)),
                "contentDetails", o("relatedPlaylists", o("uploads", data.uploadsId(c.id))),
                "statistics", o("viewCount", "" + data.channelViews(c), "subscriberCount", "" + data.subscribers(c),
                        "hiddenSubscriberCount", false, "videoCount", "" + data.channelVideoCount(c)),
                "brandingSettings", o("channel", o("title", c.title, "description", c.description),
                        "image", o("bannerImageUrl", banner, "bannerMobileImageUrl", banner)));
    }

    private JsonObject playlist(Playlist p) {
        Channel c = data.channelById.get(p.channel);
        JsonObject thumbs = p.videos.isEmpty() ? o("default", o("url", avatar(c.id)), "medium", o("url", avatar(c.id)))
                : thumbnails(p.videos.get(0));
        return o("id", p.id,
                "snippet", o("channelId", c.id, "title", p.title, "description", "", "thumbnails", thumbs, "channelTitle", c.title),
                "contentDetails", o("itemCount", p.videos.size()));
    }

    private JsonObject playlistItem(String playlistId, int position, String videoId) {
        Video v = data.videoById.get(videoId);
        return o("id", playlistId + "." + position,
                "snippet", o("playlistId", playlistId, "position", position, "title", v.title, "description", v.description,
                        "thumbnails", thumbnails(v.id), "resourceId", o("videoId", v.id)),
                "contentDetails", o("videoId", v.id, "videoPublishedAt", v.published));
    }

    private JsonObject thread(Comment t) {
        List<JsonObject> replies = new ArrayList<>();
        for (Comment r : t.replies) replies.add(o("id", r.id, "snippet", commentSnippet(r, t.id)));
        return o("id", t.id,
                "snippet", o("channelId", data.videoById.get(t.video).channel, "videoId", t.video,
                        "topLevelComment", o("id", t.id, "snippet", commentSnippet(t, null)),
                        "canReply", true, "totalReplyCount", t.replies.size(), "isPublic", true),
                "replies", replies.isEmpty() ? null : o("comments", a(replies)));
    }

    private JsonObject commentSnippet(Comment c, String parentId) {
        Channel ch = data.channelById.get(c.author);
        String name = ch != null ? ch.title : c.author;
        String picture = ch != null ? avatar(ch.id) : site.baseUrl() + "/img/user/" + name.replaceAll("[^A-Za-z0-9]", "") + ".png";
        return o("videoId", c.video, "parentId", parentId, "textDisplay", c.text, "textOriginal", c.text,
                "authorDisplayName", name, "authorProfileImageUrl", picture,
                "authorChannelId", ch == null ? null : o("value", ch.id), "canRate", true, "viewerRating", "none",
                "likeCount", c.likes, "publishedAt", c.published, "updatedAt", c.published);
    }

    private JsonObject subscription(String owner, String id, String channelId) {
        Channel c = data.channelById.get(channelId);
        return o("id", id,
                "snippet", o("channelId", owner, "title", c.title, "description", c.description,
                        "resourceId", o("channelId", c.id), "thumbnails", o("default", o("url", avatar(c.id)))));
    }

    // ---- helpers ----

    /** One page of a list: at most min(maxResults, cap) items from the pageToken on. */
    private <T> List<T> page(List<T> all, Map<String, String> q, int cap, JsonObject out) {
        int size = cap;
        try {
            if (q.containsKey("maxResults")) size = Math.min(cap, Math.max(1, Integer.parseInt(q.get("maxResults"))));
        } catch (NumberFormatException e) {
            throw new Failure(400, "invalidParameter", "maxResults must be a number");
        }
        int from = q.containsKey("pageToken") ? offset(q.get("pageToken"), all.size()) : 0;
        int to = (int) Math.min(all.size(), (long) from + size);
        // Page tokens are P and an item offset, not the real API's opaque strings: with 12 items,
        // maxResults 5 (under the cap) and pageToken P5, the page holds items 5 to 9,
        // nextPageToken is P10 and prevPageToken is P0.
        if (to < all.size()) out.addProperty("nextPageToken", "P" + to);
        if (from > 0) out.addProperty("prevPageToken", "P" + Math.max(0, from - size));
        out.add("pageInfo", o("totalResults", all.size(), "resultsPerPage", Math.min(size, all.size())));
        return all.subList(from, to);
    }

    private static int offset(String token, int total) {
        if (token.isEmpty()) return 0;
        if (token.matches("P\\d{1,6}") && Integer.parseInt(token.substring(1)) <= total) return Integer.parseInt(token.substring(1));
        throw new Failure(400, "invalidPageToken", "bad page token: " + token);
    }

    private static List<String> ids(Map<String, String> q, String name) {
        List<String> l = new ArrayList<>();
        for (String s : q.get(name).split(",")) if (!s.trim().isEmpty()) l.add(s.trim());
        return l;
    }

    private static String signedIn(String account) {
        if (account == null) throw new Failure(401, "authError", "a valid access_token is needed");
        return account;
    }

    private static JsonObject body(byte[] body) {
        try {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Failure(400, "parseError", "the body is not a JSON object");
        }
    }

    private static String text(JsonObject holder) {
        JsonObject s = holder.getAsJsonObject("snippet");
        return s == null || !s.has("textOriginal") ? null : s.get("textOriginal").getAsString();
    }

    private static Reply json(JsonObject o) {
        return Reply.text(200, "application/json", SiteData.GSON.toJson(o));
    }
}
