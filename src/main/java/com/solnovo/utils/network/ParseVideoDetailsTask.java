/*
 * Fetches a video page with Jsoup on a background thread, finds the first script whose unescaped
 * text contains the bootstrap_data marker, and hands the text between that marker and the next
 * `";` to YouTubeParser to build a VideoDetails. The page's full HTML and that same details object
 * are then passed to parsePlayerUrl. The details object sits in a field that the background step
 * writes and onPostExecute reads, after which it goes to the listener on the UI thread. The
 * returned list of links is created empty and nothing adds to it.
 */
package com.solnovo.utils.network;

import android.os.AsyncTask;

import com.solnovo.callbacks.VideoDetailsListener;
import com.solnovo.items.VideoDetails;
import com.solnovo.utils.Logger;

import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ParseVideoDetailsTask extends AsyncTask<String, Void, ArrayList<String>> {

    VideoDetailsListener listener;
    /**
     * Starts non-null, so a failed fetch or a page without the marker still reaches the listener.
     * It becomes null only if parseDetailedVideo returns null, and then deliverResult skips the
     * callback.
     */
    VideoDetails details = new VideoDetails();

    public ParseVideoDetailsTask(VideoDetailsListener l) {
        super();
        listener = l;
    }

    protected ArrayList<String> parseVideoDetails(String... params) {
        ArrayList<String> links = new ArrayList<String>();
        String urlString = params[0];
        Document doc;
        try {
            Logger.logInfo("Connecting to [" + urlString + "]");
            // Uses a fixed tablet user agent and a 10,000 ms timeout. Any connection or HTTP error
            // goes to the catch below and leaves details as the empty object.
            doc = Jsoup.connect(urlString).userAgent("Mozilla/5.0 (iPad; CPU iPad OS 8_3 like Mac OS X) AppleWebKit/600.1.4 (KHTML, like Gecko) Mobile/12F70").timeout(10000).get();
            Logger.logInfo("Connected to [" + urlString + "]");

            doc.data();

            Elements scripts = doc.getElementsByTag("script");
            for (Element script : scripts) {
                // unescapeJava turns escaped sequences in the script body, such as \", into plain
                // characters, so the marker and its quote can be matched literally.
                String scriptText = StringEscapeUtils.unescapeJava(script.data());
                Logger.logInfo("script to " + scriptText);
                int idx = scriptText.indexOf("bootstrap_data = \")]}'");
                if (idx != -1) {
                    // The marker is 22 characters long, so a marker found at index 100 gives start
                    // = 122, the first character of the payload.
                    int start = idx + "bootstrap_data = \")]}'".length();
                    // end is the first "\";" after start. If it is missing, substring throws and
                    // the outer catch handles it.
                    int end = scriptText.indexOf("\";", start);

                    Logger.logVerbose(scriptText.toString());

                    String payload = scriptText.substring(start, end);

                    // Log long payloads in 4000-character chunks
                    if (payload.length() > 4000) {
                        // For a 9,000-character payload chunks = 2, so i runs from 0 to 2: chunks
                        // 0 and 1 take 4,000 characters each, and chunk 2 takes the last 1,000
                        // through the open-ended substring. At exactly 8,000 characters, i = 1
                        // already reaches the end, and i = 2 logs an empty substring(8000).
                        int chunks = (payload.length() / 4000);
                        for (int i = 0; i <= chunks; i++) {
                            if (((i + 1) * 4000) >= payload.length()) {
                                Logger.logVerbose("chunk " + i + " of " + chunks + ":" + payload.substring(i * 4000));

                            } else {
                                Logger.logVerbose("chunk " + i + " of " + chunks + ":" + payload.substring(i * 4000, (i + 1) * 4000));

                            }
                        }
                    } else {
                        Logger.logVerbose(payload.toString());

                    }

                    // Only the first matching script is parsed; the break ends the search.
                    details = YouTubeParser.parseDetailedVideo(payload);
                    YouTubeParser.parsePlayerUrl(doc.html(), details);
                    break;
                }
            }

            return links;

        } catch (Throwable e) {
            Logger.logError("Error ParseVideoDetailsTask  " + urlString + " msg " + e.getMessage());
            e.printStackTrace();
        }

        return links;
    }

    /**
     * Runs on the UI thread through onPostExecute, after the background step has finished writing
     * details.
     */
    protected void deliverResult(ArrayList<String> result) {
        super.onPostExecute(result);
        // Without a parsed payload the listener gets the empty VideoDetails, which has no stream
        // map and so shows as unavailable.
        if (null != details) {
            listener.onVideoDetails(details);
        }
        Logger.logInfo("Parse URL result: " + result.toString());
    }

    @Override
    protected ArrayList<String> doInBackground(String... params) {
        return parseVideoDetails(params);
    }

    @Override
    protected void onPostExecute(ArrayList<String> result) {
        deliverResult(result);
    }
}
