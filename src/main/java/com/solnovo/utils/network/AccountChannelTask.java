/*
 * Fetches the signed-in user's own channel from the YouTube Data API on a background thread and
 * hands it to a ChannelListener. doInBackground first checks the stored token's expiry and calls
 * GetNewTokenTask.refreshToken when needed. It then reads the token and builds a channels request
 * with mine=true. downloadChannel reads the whole response, parses it and keeps the first channel
 * in the channel field, which onPostExecute passes to the listener on the main thread.
 */
package com.solnovo.utils.network;

import android.os.AsyncTask;

import com.solnovo.callbacks.ChannelListener;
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

public class AccountChannelTask extends AsyncTask<String, Channel, Void> {

    /**
     * Starts as an empty Channel, so the listener still receives an object when the request fails,
     * the status is not 200 or parsing throws.
     */
    Channel channel = new Channel();
    ChannelListener listener = null;

    public AccountChannelTask(ChannelListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(String... params) {
        if (AppStorage.getInstance().isTokenExpired()) {
            Logger.logInfo("GetAccountChannelDetailsTask Going to Refresh Token");

            GetNewTokenTask.refreshToken();
        } else {
            Logger.logInfo("GetAccountChannelDetailsTask Token is ok");
        }

        // The token is read after the refresh step, so any token that step stores is the one
        // placed in the URL.
        String token = AppStorage.getInstance().getToken();
        String url = Constants.apiHost + "/youtube/v3/channels"
                + "?access_token=" + token
                + "&part=snippet,contentDetails,statistics,brandingSettings&mine=true";

        downloadChannel(url);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onChannel(channel);
    }

    private void downloadChannel(String requestUrl) {
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;
        // the access token is kept out of logged messages
        String safeUrl = requestUrl.replaceAll("access_token=[^&]*", "access_token=hidden");

        // Log messages use safeUrl, in which "?access_token=abc&part=x" becomes
        // "?access_token=hidden&part=x".
        try {
            /* forming th java.net.URL object */
            URL url = new URL(requestUrl);
            urlConnection = (HttpURLConnection) url.openConnection();

            int statusCode = urlConnection.getResponseCode();

            /* 200 represents HTTP OK */
            if (statusCode == HttpURLConnection.HTTP_OK) {

                inputStream = urlConnection.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                if (inputStream != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    try {
                        String line = "";
                        // readLine drops line breaks, so the body is joined into one string before
                        // parsing.
                        while ((line = reader.readLine()) != null) {
                            stringBuilder.append(line);
                        }
                        ArrayList<Channel> allChannels = null;
                        allChannels = YouTubeParser.parseChannels(stringBuilder.toString());
                        // An empty parse result makes get(0) throw; the catch below logs it and
                        // the channel field keeps its initial empty value.
                        channel = allChannels.get(0);
                    }  catch (Exception ex) {
                        Logger.logError("Error parsing channels from " + safeUrl +
                                " msg " + ex.getMessage());
                    }
                }
            }

        } catch (Exception e) {
            urlConnection.disconnect();
            Logger.logError("Error downloading image from " + safeUrl + " msg " + e.getMessage());
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
    }
}
