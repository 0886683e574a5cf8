/*
 * Loads one page of the most popular videos in a given category for region "us", up to 50 items,
 * on a background thread. It hands the parsed VideosPack to a VideosPackListener. The token expiry
 * check and possible refresh run before the token is read into the URL. downloadVideos replaces
 * the result field with the parsed pack, and onPostExecute logs its sizes and passes it on. On any
 * failure the listener gets the empty pack created with the task.
 */
package com.solnovo.utils.network;

import android.os.AsyncTask;

import com.solnovo.callbacks.VideosPackListener;
import com.solnovo.items.VideosPack;
import com.solnovo.utils.Constants;
import com.solnovo.utils.Logger;
import com.solnovo.utils.history.AppStorage;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class CategoryVideosTask extends AsyncTask<String, VideosPack, Void> {

    VideosPackListener listener = null;
    VideosPack result = new VideosPack();

    public CategoryVideosTask(VideosPackListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(String... params) {

        // Both parameters are required: params[0] is the category id and params[1] the page token,
        // which must not be null because its length is checked; pass "" for the first page.
        String categoryId = params[0];
        String pageToken = params[1];

        if (AppStorage.getInstance().isTokenExpired()) {
            Logger.logInfo("GetCategoryIdsTask Going to Refresh Token");
            GetNewTokenTask.refreshToken();
        } else {
            Logger.logInfo("GetCategoryIdsTask Token is ok");
        }

        String url = Constants.apiHost + "/youtube/v3/videos" +
                "?access_token=" + AppStorage.getInstance().getToken() +
                "&part=id,snippet,contentDetails,statistics" +
                "&chart=mostPopular" +
                "&maxResults=50" +
                "&regionCode=us" +
                "&videoCategoryId=" + categoryId;
        // An empty token leaves pageToken out, so the first page is requested; e.g. categoryId
        // "10" with pageToken "" gives a URL ending in "&videoCategoryId=10".
        if (pageToken.length() > 0)
            url += "&pageToken=" + pageToken;

        downloadVideos(url);
        return null;
    }


    @Override
    protected void onPostExecute(Void result) {
        // Reads videos and channelIds from whichever pack result holds, the parsed one or the
        // initial empty one.
        Logger.logInfo("onCategoryVideosReady " +
                " videos size " + this.result.videos.size() +
                "  channels size" + this.result.channelIds.size()
        );

        listener.onVideosPack(this.result);
    }


    private void downloadVideos(String videoUrl) {
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;
        // the access token is kept out of logged messages
        String safeUrl = videoUrl.replaceAll("access_token=[^&]*", "access_token=hidden");

        try {
            /* forming th java.net.URL object */
            URL url = new URL(videoUrl);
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
                        while ((line = reader.readLine()) != null) {
                            stringBuilder.append(line);
                        }
                        // The whole pack is replaced, not merged, so each task holds exactly one
                        // page.
                        this.result = YouTubeParser.parseVideos(stringBuilder.toString());
                        stringBuilder.delete(0, stringBuilder.length());
                    } catch (Exception ex) {
                        Logger.logError("Error GetCategoryVideosTask parsing comments from " + safeUrl +
                                " msg " + ex.getMessage());
                    }
                }
            }

        } catch (Exception e) {
            urlConnection.disconnect();
            Logger.logError("Error GetCategoryVideosTask downloading image from " + safeUrl + " msg " + e.getMessage());
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
    }
}
