/*
 * Runs a results-page search off the main thread and reports the matching ids as one
 * comma-separated string. The caller executes the task with three strings: filter, query and page.
 * doInBackground hands them to searchIds, which builds the results URL, downloads the HTML with
 * Jsoup and reads the ids from element attributes. The filter is kept in a field so that
 * onPostExecute, through deliverResult, can pass both the joined ids and that filter to the
 * listener.
 */
package com.solnovo.utils.network;

import android.net.Uri;
import android.os.AsyncTask;

import com.google.api.client.repackaged.com.google.common.base.Joiner;
import com.solnovo.callbacks.SearchResultListener;
import com.solnovo.utils.Constants;
import com.solnovo.utils.Logger;

import java.net.URI;
import java.util.ArrayList;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Task that searches with a given filter, query and page (all as strings)
 * and returns the found video or channel ids joined by commas
 */
public class ParseSearchTask extends AsyncTask<String, Void, String> {
    /**
     * Receives the result on completion; set once by the constructor.
     */
    private SearchResultListener listener = null;
    /**
     * Filter from the first execute argument, written in searchIds on the background thread and
     * read back in deliverResult.
     */
    private String searchType;
           
    public ParseSearchTask(SearchResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... p) {
        return searchIds(p);
    }

    /**
     * Expects params[0] as filter, params[1] as raw query and params[2] as page; fewer arguments
     * throw ArrayIndexOutOfBoundsException before the try block is reached.
     */
    protected String searchIds(String... params) {
        ArrayList<String> ids = new ArrayList<String>();
        this.searchType = params[0];
        // The query is percent-encoded, so reserved characters such as '&' stay part of it.
        String site = Constants.siteHost + "/results?filters=" + this.searchType + "&search_query=" + Uri.encode(params[1]) + "&search_sort=relevance&page=" + params[2] + "&hl=" + Locale.getDefault().getLanguage();

        try {
            Logger.logInfo("Connecting to [" + site + "]");
            // The filter and page are not encoded, and a space in them would make URI.create
            // throw, so spaces are escaped first; toASCIIString then percent-encodes any non-ASCII
            // characters.
            site = site.replaceAll(" ", "%20");
            final String asciiSite = URI.create(site).toASCIIString();
            final Document doc = Jsoup.connect(asciiSite).userAgent("Mozilla").timeout(10 * 1000).get();
            Logger.logInfo("Connected to [" + asciiSite + "]");

            Elements vidsSelect;
            // Classes to parse search for ids
            if (params[0].equals("video")) {
                // Only the exact filter "video" takes this branch; any other filter value is
                // treated as a channel search.
                vidsSelect = doc.select("div[data-context-item-id]");
                Logger.logInfo("We got " + vidsSelect.size() + " videos");
                for (Element vid : vidsSelect) {
                    final String id = vid.attributes().get("data-context-item-id");
                    ids.add(id);
                    Logger.logInfo("Video id: " + id);
                }
            } else {
                // Channel ids are read from the anchor that sits directly inside each thumbnail
                // container.
                vidsSelect = doc.select("div.yt-lockup-thumbnail > a[data-ytid]");
                Logger.logInfo("We got " + vidsSelect.size() + " channels");
                for (Element chan : vidsSelect) {
                    final String channelId = chan.attributes().get("data-ytid");
                    ids.add(channelId);
                    Logger.logInfo("Channel id: " + channelId);
                }
            }
        } catch (Throwable t) {
            // Any failure, network or parsing, is logged and swallowed, so the ids gathered before
            // it are still returned.
            Logger.logError("Error ParseSearchTask parsing " + " " + site + " msg " + t.getMessage());
            t.printStackTrace();
        }

        // Joins in document order, e.g. ["a1","b2"] gives "a1,b2"; with no matches or an early
        // failure the result is the empty string.
        return Joiner.on(",").join(ids);
    }

    protected void deliverResult(String res) {
        super.onPostExecute(res);
        // Runs on the main thread after doInBackground, so the listener receives the filter that
        // produced these ids.
        listener.onSearchResult(res, this.searchType);
    }
    
    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }
}
