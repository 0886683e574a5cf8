/*
 * Looks up details for one or more channels in a single request to the YouTube Data API channels
 * endpoint and passes the parsed list to a ChannelListListener. loadChannels runs on the worker
 * thread. It refreshes an expired token synchronously, builds the URL from the id string and calls
 * download, which replaces the channels field with the parser's result. onPostExecute then hands
 * that field to the listener on the main thread. No page token is sent, so only the first page of
 * results is fetched.
 */
package com.solnovo.utils.network;

import android.os.AsyncTask;

import com.solnovo.callbacks.ChannelListListener;
import com.solnovo.items.Channel;
import com.solnovo.utils.Constants;
import com.solnovo.utils.Logger;
import com.solnovo.utils.history.AppStorage;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class GetChannelsDetailsTask extends AsyncTask<String, Integer, Void> {
    /**
     * Starts empty, so a failed request delivers an empty list rather than null. It is replaced by
     * the parser's list only after a 200 response parses.
     */
    ArrayList<Channel> channels = new ArrayList<Channel>();
    ChannelListListener listener = null;

    public GetChannelsDetailsTask(ChannelListListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the body only for HTTP 200. Other statuses, and any parse error, leave channels as it
     * was before the call.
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
                        channels = YouTubeParser.parseChannels(buffer.toString());
                        buffer.delete(0, buffer.length());
                    } catch (Exception e) {
                        // the request URL carries the access token, so it is not logged
                        Logger.logError("Error GetChannelsDetailsTask parsing channels msg "+e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            urlConnection.disconnect();
            Logger.logError("Error GetChannelsDetailsTask msg "+e.getMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    protected Void loadChannels(String... params) {
        // Sent verbatim as the id parameter; the channels API accepts a comma-separated list
        // there, e.g. "id1,id2".
        String channelIds = params[0];
        // Done before the URL is built, because the token is read into the query string just
        // below.
        if (AppStorage.getInstance().isTokenExpired()) {
            Logger.logInfo("GetChannelsDetailsTask Going to Refresh Token");
            GetNewTokenTask.refreshToken();
        } else {
            Logger.logInfo("GetChannelsDetailsTask Token is ok");
        }
        // The id string is appended unencoded, so ids and separating commas go out as given.
        // snippet, contentDetails, statistics and brandingSettings are all requested in the same
        // call.
        String mUrl = Constants.apiHost + "/youtube/v3/channels?access_token="
                + AppStorage.getInstance().getToken() + "&part=snippet,contentDetails,statistics,brandingSettings&id=" + channelIds
                + "&maxResults=50";

        download(mUrl);

        return null;
    }

    /**
     * Runs on the main thread. The listener receives the field itself, which is empty when nothing
     * was parsed.
     */
    protected void deliverChannels(Void result) {
        Logger.logInfo("onChannelsDetails  channel size "+channels.size());
        listener.onChannels(channels);
    }

    @Override
    protected Void doInBackground(String... strings) {
        // Always returns null; loadChannels leaves its result in the channels field.
        return loadChannels(strings);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        deliverChannels(aVoid);
    }
}
