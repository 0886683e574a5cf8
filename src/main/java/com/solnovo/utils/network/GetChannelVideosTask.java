/*
 * Fetches one page of up to 50 entries of a playlist from the YouTube Data API playlistItems
 * endpoint and passes the parsed video ids to a VideoIdsPackListener. loadVideoIds runs on the
 * worker thread and refreshes an expired token first. It then calls download, which stores the
 * parsed pack in videoIds. deliverVideoIds later reads that field on the main thread. Callers pass
 * a playlist id and a page token.
 */
package com.solnovo.utils.network;

import android.os.AsyncTask;

import com.solnovo.callbacks.VideoIdsPackListener;
import com.solnovo.items.VideoIdsPack;
import com.solnovo.utils.Constants;
import com.solnovo.utils.Logger;
import com.solnovo.utils.history.AppStorage;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetChannelVideosTask  extends AsyncTask<String, Integer, Void> {
    VideoIdsPackListener listener = null;
    /**
     * Starts as an empty pack and is replaced only after a 200 response is read and parsed. A
     * failed request or parse therefore delivers this empty pack.
     */
    VideoIdsPack videoIds = new VideoIdsPack();

    public GetChannelVideosTask(VideoIdsPackListener listener) {
        this.listener = listener;
    }

    /**
     * Skips reading entirely on a non-200 status, keeping videoIds at its current value. Parse
     * failures are logged inside without reaching the outer catch.
     */
    private void download(String urlString) {
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                if (inputStream != null) {
                    StringBuilder buffer = new StringBuilder();
                    String line = "";
                    try {
                         while ((line = br.readLine()) != null) {
                             buffer.append(line);
                         }
                         videoIds = YouTubeParser.parseVideoIds(buffer.toString());
                         buffer.delete(0, buffer.length());
                    } catch (Exception e) {
                        // the request URL carries the access token, so it is not logged
                        Logger.logError("Error GetChannelVideosTask parsing msg "+e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            urlConnection.disconnect();
            Logger.logError("Error GetChannelVideosTask msg "+e.getMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    protected Void loadVideoIds(String... params) {
        String playlistId = params[0];
        // params[0] is sent as playlistId; params[1] is the page token,
        // empty for the first page.
        String pageToken = params[1];
        if (AppStorage.getInstance().isTokenExpired()) {
            Logger.logInfo("GetChannelVideosTask Going to Refresh Token");
            GetNewTokenTask.refreshToken();
        } else {
            Logger.logInfo("GetChannelVideosTask Token is ok");
        }
        // part=contentDetails,id requests ids and content details but no snippet for each item.
        String mUrl = Constants.apiHost + "/youtube/v3/playlistItems?access_token="+ AppStorage.getInstance().getToken();
        mUrl += "&part=contentDetails,id&playlistId="+playlistId+"&maxResults=50";
        // Appended only when non-empty, so passing "" fetches the first page.
        if (pageToken.length() > 0) mUrl = mUrl + "&pageToken=" + pageToken;
        download(mUrl);
        return null;
    }

    /**
     * Runs on the main thread after the download. The logged size is the number of ids in
     * whichever pack download left, which is zero after a failure.
     */
    protected void deliverVideoIds(Void result) {
            Logger.logInfo("onChannelVideoIdsReady  channel size "+videoIds.videoIds.size());
            listener.onVideoIdsPack(videoIds);
    }

    /**
     * Always returns null; the parsed pack is read from the videoIds field instead.
     */
    @Override
    protected Void doInBackground(String... strings) {
        return loadVideoIds(strings);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        deliverVideoIds(aVoid);
    }
}
