/*
 * Stands in for the video site's web pages, for the tests and the start: search results
 * (/results), search suggestions (/complete/search), the watch page with its bootstrap_data payload
 * (/watch?v=ID), the player script defining decipher(s) (/s/player/.../watch.js) and the signed-in
 * account's home feed (/feed/recommended[?page=N]), computed from the seed data and the state.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.SiteData.Channel;
import standin.SiteData.Video;
import standin.SiteServer.Failure;
import standin.SiteServer.Reply;

import static standin.SiteData.a;
import static standin.SiteData.o;

final class SitePages {
    static final String PLAYER_VERSION = "standin1";
    private final SiteServer site;
    private final SiteData data;

    SitePages(SiteServer site) {
        this.site = site;
        this.data = site.data;
    }

    // ---- search ----

    /** Results for filters=video|channel: items matching most query words first, page=N of them. */
    Reply results(Map<String, String> q) {
        String query = q.containsKey("search_query") ? q.get("search_query") : "";
        boolean channels = "channel".equals(q.get("filters"));
        List<String> words = words(query);
        List<Object> hits = new ArrayList<>();
        List<Integer> scores = new ArrayList<>();
        for (Object x : channels ? data.channels : data.videos) {
            String text = channels ? ((Channel) x).title
                    : ((Video) x).title + " " + data.channelById.get(((Video) x).channel).title;
            int score = 0;
            for (String w : words) for (String t : words(text)) if (t.startsWith(w)) { score++; break; }
            if (score == 0) continue;
            int i = 0;
            while (i < scores.size() && scores.get(i) >= score) i++;
            hits.add(i, x);
            scores.add(i, score);
        }
        int page = 1, size = data.pages.search;
        try {
            page = Math.max(1, Integer.parseInt(q.get("page")));
        } catch (RuntimeException e) {
            page = 1;
        }
        int from = Math.min(hits.size(), (page - 1) * size), to = Math.min(hits.size(), from + size);
        StringBuilder h = new StringBuilder(head(esc(query) + " - Search")).append("<body><ol class=\"results\">\n");
        for (Object x : hits.subList(from, to)) {
            if (channels) {
                Channel c = (Channel) x;
                h.append("<li><div class=\"result channel\"><div class=\"yt-lockup-thumbnail\"><a href=\"/channel/").append(c.id)
                        .append("\" data-ytid=\"").append(c.id).append("\"><img src=\"").append(avatar(c.id)).append("\" width=\"88\" height=\"88\"></a></div>")
                        .append("<div class=\"content\"><h3><a href=\"/channel/").append(c.id).append("\">").append(esc(c.title)).append("</a></h3>")
                        .append("<p>").append(grouped(data.subscribers(c))).append(" subscribers &middot; ")
                        .append(data.channelVideoCount(c)).append(" videos</p></div></div></li>\n");
            } else {
                Video v = (Video) x;
                h.append("<li><div class=\"result video\" data-context-item-id=\"").append(v.id).append("\"><a href=\"/watch?v=").append(v.id)
                        .append("\"><img src=\"").append(site.baseUrl()).append("/vi/").append(v.id).append("/mqdefault.jpg\" width=\"196\" height=\"110\"></a>")
                        .append("<div class=\"content\"><h3><a href=\"/watch?v=").append(v.id).append("\">").append(esc(v.title)).append("</a></h3>")
                        .append("<p>").append(esc(data.channelById.get(v.channel).title)).append(" &middot; ").append(grouped(v.views))
                        .append(" views &middot; ").append(durationText(v)).append("</p></div></div></li>\n");
            }
        }
        h.append("</ol>\n");
        if (to < hits.size()) {
            h.append("<a class=\"next\" href=\"/results?filters=").append(channels ? "channel" : "video").append("&amp;search_query=")
                    .append(esc(enc(query))).append("&amp;page=").append(page + 1).append("\">Next</a>\n");
        }
        return Reply.text(200, "text/html", h.append("</body></html>\n").toString());
    }

    /** Titles starting with q (any case), as ["q",["title",...]]. */
    Reply suggestions(Map<String, String> q) {
        String query = q.containsKey("q") ? q.get("q") : "";
        List<String> titles = new ArrayList<>();
        for (Video v : data.videos) {
            if (!query.isEmpty() && titles.size() < 10 && v.title.toLowerCase(Locale.ROOT).startsWith(query.toLowerCase(Locale.ROOT))) titles.add(v.title);
        }
        return Reply.text(200, "application/json", SiteData.GSON.toJson(a(Arrays.asList(query, a(titles)))));
    }

    // ---- watch page ----

    Reply watch(String videoId) {
        Video v = videoId == null ? null : data.videoById.get(videoId);
        if (v == null) throw new Failure(404, "notFound", "no such video: " + videoId);
        Channel c = data.channelById.get(v.channel);
        List<JsonObject> related = new ArrayList<>();
        for (Video r : relatedTo(v)) {
            related.add(o("encrypted_id", r.id, "title", r.title, "public_name", data.channelById.get(r.channel).title,
                    "duration", durationText(r), "view_count_text", grouped(r.views),
                    "thumbnail_info", o("url", site.baseUrl() + "/vi/" + r.id + "/mqdefault.jpg")));
        }
        StringBuilder map = new StringBuilder();
        for (String itag : itags(v)) {
            String sig = site.signature(v.id, itag);
            map.append(map.length() == 0 ? "" : ",").append("itag=").append(itag).append("&url=").append(enc(site.streamUrl(v.id, itag)))
                    .append("&quality=").append(QUALITY[Arrays.asList(ITAGS).indexOf(itag)])
                    .append("&type=").append(enc(itag.equals("36") ? "video/3gpp" : "video/mp4"))
                    .append(v.scrambled ? "&s=" + enc(SiteServer.scramble(sig)) : "&signature=" + enc(sig));
        }
        JsonObject payload = o("content", o(
                "video", o("encrypted_id", v.id, "title", v.title),
                "video_main_content", o("contents", a(Collections.singletonList(o(
                        "thumbnail", o("url", avatar(c.id)),
                        "date_text", runs((v.live ? "Started streaming on " : "Published on ") + date(v.published)),
                        "like_button", o("like_count", "" + data.likes(v), "dislike_count", "" + data.dislikes(v)),
                        "short_byline_text", runs(c.title),
                        "description", runs(v.description),
                        "subscribe_button", o("channel_id", c.id, "subscriber_count_text", runs(grouped(data.subscribers(c)) + " subscribers")),
                        "view_count_text", runs(grouped(v.views) + (v.live ? " watching now" : " views")))))),
                "related_videos", a(related),
                "swfcfg", o("args", o("video_id", v.id, "url_encoded_fmt_stream_map", map.toString(),
                        "hlsvp", v.live ? site.liveUrl(v.id) : null))));
        String js = json(payload).replace("\\", "\\\\").replace("\"", "\\\"");
        return Reply.text(200, "text/html", head(esc(v.title))
                .replace("</head>", "<script src=\"" + site.baseUrl() + "/s/player/" + PLAYER_VERSION + "/watch.js\"></script>\n</head>")
                + "<body><div id=\"player\" data-video-id=\"" + v.id + "\"></div>\n"
                + "<script>var page_name = \"watch\";var bootstrap_data = \")]}'" + js + "\";</script>\n</body></html>\n");
    }

    /** The player script: decipher(s) turns a stream's scrambled signature into the plain one. */
    Reply playerScript() {
        return Reply.text(200, "application/javascript", "var standinPlayer = {version: \"" + PLAYER_VERSION + "\"};\n"
                + "function decipher(s) {\n"
                + "    var a = s.split(\"\");\n"
                + "    var t = a[0];\n"
                + "    a[0] = a[7];\n"
                + "    a[7] = t;\n"
                + "    return a.reverse().join(\"\");\n"
                + "}\n");
    }

    static final String[] ITAGS = {"36", "18", "22", "37"};
    static final String[] QUALITY = {"small", "medium", "hd720", "hd1080"};

    /** The itags of a video's stream map, best first; none for a live or unavailable video. */
    static List<String> itags(Video v) {
        if (v.live || v.unavailable) return Collections.emptyList();
        return v.hd1080 ? Arrays.asList("37", "22", "18", "36") : Arrays.asList("22", "18", "36");
    }

    private List<Video> relatedTo(Video v) {
        List<Video> l = new ArrayList<>();
        for (Video r : data.videos) if (r != v && r.category.equals(v.category)) l.add(r);
        for (Video r : data.videos) if (r != v && !r.category.equals(v.category)) l.add(r);
        return l.subList(0, Math.min(10, l.size()));
    }

    // ---- home feed ----

    /** The account's home page N: recommended videos (page 1 only) and its subscriptions' videos. */
    Reply feed(Map<String, String> q) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(q.get("page")));
        } catch (RuntimeException e) {
            page = 1;
        }
        String account = data.account.channel;
        Set<String> subs = data.subscriptions.get(account).keySet();
        List<Video> recommended = new ArrayList<>(), fromSubs = new ArrayList<>();
        for (Video v : SiteData.newestFirst(data.videos)) {
            if (subs.contains(v.channel)) fromSubs.add(v);
            else if (!v.channel.equals(account)) recommended.add(v);
        }
        recommended.sort((x, y) -> Long.compare(y.views, x.views));
        int size = data.pages.feed;
        int from = Math.min(fromSubs.size(), (page - 1) * size), to = Math.min(fromSubs.size(), from + size);
        JsonObject rec = o("contents", a(items(page == 1 ? recommended.subList(0, Math.min(size, recommended.size())) : new ArrayList<Video>())));
        JsonObject sub = o("next_url", to < fromSubs.size() ? site.baseUrl() + "/feed/recommended?page=" + (page + 1) : "",
                "channels", a(new ArrayList<>(subs)), "contents", a(items(fromSubs.subList(from, to))));
        return Reply.text(200, "text/html", head("Home") + "<body><h1>Home</h1>\n"
                + "<script type=\"application/json\" id=\"recommended\">" + json(rec) + "</script>\n"
                + "<script type=\"application/json\" id=\"subscriptions\">" + json(sub) + "</script>\n</body></html>\n");
    }

    private List<JsonObject> items(List<Video> videos) {
        List<JsonObject> l = new ArrayList<>();
        for (Video v : videos) {
            l.add(o("title", v.title, "channel_title", data.channelById.get(v.channel).title, "identifier", v.id,
                    "view_count_text", grouped(v.views), "duration_text", durationText(v)));
        }
        return l;
    }

    // ---- helpers ----

    private String avatar(String channelId) {
        return site.baseUrl() + "/img/" + channelId + "/avatar.png";
    }

    private static String head(String title) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n";
    }

    private static JsonObject runs(String text) {
        return o("runs", a(Collections.singletonList(o("text", text))));
    }

    /** JSON text safe inside a script element. */
    private static String json(JsonElement e) {
        return SiteData.GSON.toJson(e).replace("<", "\\u003c");
    }

    private static final Pattern ISO = Pattern.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?");

    /** "PT1H2M3S" -> "1:02:03", "PT4M5S" -> "4:05"; "LIVE" for a live video. */
    static String durationText(Video v) {
        if (v.live) return "LIVE";
        Matcher m = ISO.matcher(v.duration);
        if (!m.matches()) return "";
        int h = m.group(1) == null ? 0 : Integer.parseInt(m.group(1));
        int min = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
        int s = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
        return h > 0 ? String.format(Locale.ROOT, "%d:%02d:%02d", h, min, s) : String.format(Locale.ROOT, "%d:%02d", min, s);
    }

    static String grouped(long n) {
        return new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US)).format(n);
    }

    private static String date(String iso) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            in.setTimeZone(TimeZone.getTimeZone("UTC"));
            SimpleDateFormat out = new SimpleDateFormat("MMM d, yyyy", Locale.US);
            out.setTimeZone(TimeZone.getTimeZone("UTC"));
            return out.format(in.parse(iso));
        } catch (Exception e) {
            return iso;
        }
    }

    private static List<String> words(String s) {
        List<String> l = new ArrayList<>();
        for (String w : s.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) if (!w.isEmpty()) l.add(w);
        return l;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
