/*
 * Fetches one page of up to 50 playlists from the YouTube Data API playlists endpoint and hands
 * the parsed pack to a PlaylistPackListener. doInBackground runs loadPlaylists on a worker thread.
 * That method refreshes the stored access token synchronously if it has expired, builds the
 * request URL and calls download, which stores the parsed result in the playlists field.
 * onPostExecute then runs deliverPlaylists on the main thread and reads that field, so the field
 * carries the result between the two threads. Callers pass two strings to execute: a channel id or
 * "mine", and a page token that is empty for the first page.
 */
package com.solnovo.utils.network;

import android.os.AsyncTask;

import com.solnovo.callbacks.PlaylistPackListener;
import com.solnovo.items.PlaylistPack;
import com.solnovo.utils.Constants;
import com.solnovo.utils.Logger;
import com.solnovo.utils.history.AppStorage;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetChannelPlaylistsTask  extends AsyncTask<String, Integer, Void> {
    PlaylistPackListener listener = null;
    /**
     * Stays an empty pack unless a 200 response is read and parsed, so the listener always gets a
     * pack.
     */
    PlaylistPack playlists = new PlaylistPack();

    public GetChannelPlaylistsTask(PlaylistPackListener listener) {
        this.listener = listener;
    }

    /**
     * Only an HTTP 200 response is read; any other status leaves playlists as it was. Lines are
     * joined with no separator because readLine strips line endings, which does not matter for a
     * JSON body. Parse errors are caught inside, so the outer catch sees only URL, connection and
     * I/O failures.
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
                        // The field is replaced only when the parser returns without throwing, so
                        // a parse error keeps the earlier pack.
                        playlists = YouTubeParser.parsePlaylists(buffer.toString());
                        buffer.delete(0, buffer.length());
                    } catch (Exception e) {
                        // the request URL carries the access token, so it is not logged
                        Logger.logError("Error GetChannelPlaylistsTask parsing playlists msg "+e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError("Error GetChannelPlaylistsTask msg "+e.getMessage());
            urlConnection.disconnect();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    protected Void loadPlaylists(String... params) {
        String channel = params[0];
        String pageToken = params[1];
         // The refresh runs on this worker thread before the token is read for the URL below, so a
         // successful refresh is used at once. If the refresh fails, the stored token is sent
         // unchanged and a non-200 reply leaves the pack empty.
         if (AppStorage.getInstance().isTokenExpired()) {
            Logger.logInfo("GetChannelPlaylistsTask Going to Refresh Token");
            GetNewTokenTask.refreshToken();
        } else {
            Logger.logInfo("GetChannelPlaylistsTask Token is ok");
        }
        String mUrl = Constants.apiHost + "/youtube/v3/playlists?access_token="+ AppStorage.getInstance().getToken();
         // The literal "mine" switches the filter from channelId to mine=true, which selects the
         // signed-in account's own playlists. Either way a page holds at most 50 entries.
         if (channel.equals("mine")) {
            mUrl = mUrl + "&part=contentDetails,snippet&mine=true&maxResults=50";
         } else {
            mUrl = mUrl +"&part=contentDetails,snippet&channelId="+channel+"&maxResults=50";
         }
        // An empty token requests the first page. Any other token is appended unencoded, e.g.
        // "abc" adds "&pageToken=abc".
        if (pageToken.length() > 0) mUrl = mUrl + "&pageToken=" + pageToken;
        download(mUrl);
        return null;
    }

    protected void deliverPlaylists(Void result) {
        // playlists is empty after a failed download or parse. An exception from the listener is
        // logged.
        try {
            Logger.logInfo("onChannelPlaylistsReady  playlists size "+playlists.playlists.size());
            listener.onPlaylistPack(playlists);
        } catch (Exception e) {
            Logger.logInfo("onChannelPlaylistsReady  playlists crash  "+e.getMessage());
        }

    }

    /**
     * Runs on a background thread and always returns null, since the result travels in the
     * playlists field.
     */
    @Override
    protected Void doInBackground(String... strings) {
        return loadPlaylists(strings);
    }

    /**
     * AsyncTask calls this on the main thread after doInBackground returns, so the listener may
     * update UI directly.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        deliverPlaylists(aVoid);
    }
}
