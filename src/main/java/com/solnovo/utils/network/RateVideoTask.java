/*
 * Rates a video. submitRating refreshes an expired token, then POSTs to videos/rate with the video
 * id and rating as query parameters and no request body. Only a 204 response counts as success.
 * The rating string is kept in a field so that onPostExecute can report it to the listener
 * together with the outcome.
 */
package com.solnovo.utils.network;

import android.os.AsyncTask;

import com.solnovo.callbacks.ResultListener;
import com.solnovo.utils.Constants;
import com.solnovo.utils.Logger;
import com.solnovo.utils.history.AppStorage;

import java.net.HttpURLConnection;
import java.net.URL;

public class RateVideoTask extends AsyncTask<String, Void, Boolean> {

    ResultListener listener = null;
    /**
     * Filled on the background thread from the second argument and read in onPostExecute. It stays
     * "" only if execute was given fewer than two arguments and the task failed before this point.
     */
    String rating = "";

    public RateVideoTask(ResultListener l) {
        super();
        listener = l;
    }

    private boolean sendRating(String requestUrl) {
        HttpURLConnection connection = null;
        boolean success = false;

        try {
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setRequestMethod("POST");

            int responseCode = connection.getResponseCode();
            // Only 204 counts as success; any other status, a 200 included, is reported as false.
            if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                success = true;
            }

        } catch (Exception e) {
            Logger.logError("Error RateVideoTask  "
                    + requestUrl.replaceFirst("access_token=[^&]*", "access_token=***") + " msg " + e.getMessage());
            connection.disconnect();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return success;
    }

    protected Boolean submitRating(String... params) {
        String videoId = params[0];
        // The second argument is copied into the URL unchanged, so the caller supplies a value the
        // endpoint accepts.
        rating = params[1];
        boolean success = false;

        if (AppStorage.getInstance().isTokenExpired()) {
            Logger.logInfo("RateVideoTask Going to Refresh Token");
            GetNewTokenTask.refreshToken();
        } else {
            Logger.logInfo("RateVideoTask Token is ok");
        }

        String urlString = Constants.apiHost + "/youtube/v3/videos/rate?" + "access_token="
                + AppStorage.getInstance().getToken() + "&id=" + videoId + "&rating=" + rating + "&key=YOUR_API_KEY";
        success = sendRating(urlString);
        return success;
    }

    protected void deliverResult(Boolean success) {
        // Unlike the comment tasks, the listener is called on both success and failure, so the UI
        // can undo a rating it showed early.
        listener.onResult(success, rating);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return submitRating(params);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        deliverResult(success);
    }
}
