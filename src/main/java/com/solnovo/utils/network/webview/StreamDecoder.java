/*
 * Builds a stream list from a JSON stream map. It either hands the list straight to the listener
 * or, when any signature is scrambled, runs it through the player script in a WebView. decode
 * keeps only four itags through getTitle and attaches plain signatures itself. Scrambled
 * signatures stay as "s" for DECIPHER_SCRIPT, whose page reports back through the "droid"
 * interface to the same listener.
 */
package com.solnovo.utils.network.webview;

import android.webkit.WebView;

import com.solnovo.callbacks.VideoDetailsListener;
import com.solnovo.utils.Constants;
import com.solnovo.utils.Logger;
import com.solnovo.utils.network.YouTubeParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns the stored stream map into the four stream URLs [240p, 360p, 720p, 1080p] and hands them
 * to the listener. Scrambled signatures are unscrambled by the player script in the WebView,
 * whose page hands the streams to TAVideoDetailsJSInterface.onStreams instead.
 */
public class StreamDecoder {

    /**
     * Runs after the player script, with "streams" set to [{"title","url","s"?}]. A stream whose
     * signature cannot be unscrambled is left out.
     */
    static final String DECIPHER_SCRIPT = "var out = [];"
            + "for (var i = 0; i < streams.length; i++) {"
            + "var u = streams[i].url;"
            + "if (streams[i].s) {"
            + "try { u = u + '&signature=' + decipher(streams[i].s); } catch (e) { continue; }"
            + "}"
            + "out.push({title: streams[i].title, url: u});"
            + "}"
            + "droid.onStreams(JSON.stringify(out));";

    /**
     * Needs JavaScript enabled and a "droid" interface, or the scrambled path never reports back.
     */
    final WebView webView;
    final VideoDetailsListener listener;

    public StreamDecoder(WebView webView, VideoDetailsListener listener) {
        this.webView = webView;
        this.listener = listener;
    }

    /**
     * @param js        the player script, which defines decipher(s)
     * @param streamMap JSON array of streams with itag, url and either signature or s
     */
    public void decode(String js, String streamMap) {
        // Entries added before a parse failure are kept and still passed on.
        JSONArray streams = new JSONArray();
        // A single scrambled stream sends the whole list through the WebView, including streams
        // that already carry a plain signature.
        boolean scrambled = false;

        try {
            JSONArray map = new JSONArray(streamMap);
            for (int i = 0; i < map.length(); i++) {
                JSONObject stream = map.getJSONObject(i);
                // optString returns a string even when itag is absent, and that string matches
                // none of the four itags, so the stream is skipped.
                String title = getTitle(stream.optString("itag"));
                // Formats outside the four qualities are skipped.
                if (title == null) {
                    continue;
                }
                JSONObject entry = new JSONObject();
                entry.put("title", title);
                // URL and scrambled signature stay separate so the script can join them after
                // deciphering.
                if (stream.has("s")) {
                    entry.put("url", stream.getString("url"));
                    entry.put("s", stream.getString("s"));
                    scrambled = true;
                } else if (stream.has("signature")) {
                    // A plain signature is appended as a signature query parameter, the same form
                    // the script produces for deciphered ones.
                    entry.put("url", stream.getString("url") + "&signature=" + stream.getString("signature"));
                } else {
                    entry.put("url", stream.getString("url"));
                }
                streams.put(entry);
            }
        } catch (Exception e) {
            // Errors are only logged; the streams collected so far still go on below.
            Logger.logError("Error StreamDecoder parsing msg " + e.getMessage());
        }

        if (scrambled) {
            // JSONArray escapes "</" as "<\/", so the streams cannot end the script element.
            String page = "<html><body><script>" + js + "</script>"
                    + "<script>var streams = " + streams.toString() + ";" + DECIPHER_SCRIPT + "</script></body></html>";
            // The base URL gives the page the site's origin instead of an empty one. The result
            // arrives later through onStreams, not from this call.
            webView.loadDataWithBaseURL(Constants.mobileSiteHost, page, "text/html", "UTF-8", null);
        } else {
            // The direct path answers on the calling thread; even an empty list reaches the
            // listener.
            listener.onStreamUrls(YouTubeParser.parseVideoUrls(streams.toString()));
        }
    }

    /**
     * The label parseVideoUrls matches for an itag, or null for any other format.
     */
    static String getTitle(String itag) {
        // Example: "22" gives "720p"; any other string gives null, and decode then drops that
        // stream. itag must be non-null, which optString in decode guarantees.
        if (itag.equals("36")) {
            return "240p";
        } else if (itag.equals("18")) {
            return "360p";
        } else if (itag.equals("22")) {
            return "720p";
        } else if (itag.equals("37")) {
            return "1080p";
        }
        return null;
    }
}
