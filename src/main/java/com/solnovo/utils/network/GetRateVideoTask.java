/*
 * Asks the YouTube Data API videos/getRating endpoint for the signed-in account's rating of one
 * video and passes the parsed rating string to a MessageListener. loadRating refreshes an expired
 * token, builds the URL and calls fetchRating on the worker thread. Unlike the other tasks, it
 * returns the rating from doInBackground, so AsyncTask carries the value to onPostExecute without
 * a shared field.
 */
package com.solnovo.utils.network;

import android.os.AsyncTask;

import com.solnovo.callbacks.MessageListener;
import com.solnovo.utils.Constants;
import com.solnovo.utils.Logger;
import com.solnovo.utils.history.AppStorage;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetRateVideoTask extends AsyncTask<String, Integer, String> {
    MessageListener listener = null;

    public GetRateVideoTask(MessageListener listener) {
        this.listener = listener;
    }

    /**
     * No status check is made here. HttpURLConnection's getInputStream throws for 4xx and 5xx
     * responses, so such replies end in the outer catch and rating keeps its initial value.
     */
    private String fetchRating(String urlString) {
        String rating = "";
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            InputStream inputStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            if (inputStream != null) {
                StringBuilder buffer = new StringBuilder();
                String line = "";
                try {
                    while ((line = br.readLine()) != null) {
                        buffer.append(line);
                    }
                    rating = YouTubeParser.parseRating(buffer.toString());
                    // Logs the raw response body, but only after parsing has succeeded.
                    Logger.logInfo(buffer.toString());
                } catch (Exception e) {
                    // the request URL carries the access token, so it is not logged
                    Logger.logError("Error GetRateVideoTask parsing msg "+e.getMessage());
                }
            }
        } catch (Exception e) {
            Logger.logError("Error GetRateVideoTask  msg "+e.getMessage());
            urlConnection.disconnect();
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
        }

        return rating;
    }

    protected String loadRating(String... params) {
        String video = params[0];
        if (AppStorage.getInstance().isTokenExpired()) {
            Logger.logInfo("GetRateVideoTask Going to Refresh Token");
            GetNewTokenTask.refreshToken();
        } else {
            Logger.logInfo("GetRateVideoTask Token is ok");
        }

        String url = Constants.apiHost + "/youtube/v3/videos/getRating?access_token="+ AppStorage.getInstance().getToken();
        // The video id is appended unencoded as the id parameter.
        url+="&part=snippet&id="+video;

        return fetchRating(url);
    }

    /**
     * Runs on the main thread with the value returned by doInBackground, including the initial
     * empty value after any failure.
     */
    protected void deliverRating(String result) {
        listener.onMessage(result);
    }

    @Override
    protected String doInBackground(String... strings) {
        return loadRating(strings);
    }

    @Override
    protected void onPostExecute(String result) {
        deliverRating(result);
    }
}
