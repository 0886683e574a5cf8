/*
 * Fetches one page of up to 50 comment threads for a video, with their replies, from the YouTube
 * Data API commentThreads endpoint. loadComments refreshes an expired token on the worker thread,
 * builds the URL and calls download, which replaces the comments field with the parsed pack. On
 * the main thread, deliverComments gives the listener the pack's comment list and then passes the
 * pack's nextUrl to onNextPageToken. Callers pass a video id and a page token that is empty for
 * the first page.
 */
package com.solnovo.utils.network;

import android.os.AsyncTask;

import com.solnovo.callbacks.CommentsListener;
import com.solnovo.items.CommentsPack;
import com.solnovo.utils.Constants;
import com.solnovo.utils.Logger;
import com.solnovo.utils.history.AppStorage;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetCommentsTask extends AsyncTask<String, Integer, Void>{
    /**
     * Holds the default pack until a 200 response parses, so delivery after a failure uses this
     * pack's fields.
     */
    CommentsPack comments = new CommentsPack();
    CommentsListener listener = null;

    public GetCommentsTask(CommentsListener listener) {
        this.listener = listener;
    }

    /**
     * Only an HTTP 200 body is read and parsed. Any other status leaves comments as it was.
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
                         comments = YouTubeParser.parseComments(buffer.toString());
                         buffer.delete(0, buffer.length());
                         // The reader is closed only on the success path. The disconnect in the
                         // finally block still runs on every path that opened a connection.
                         br.close();
                    } catch (Exception e) {
                        // the request URL carries the access token, so it is not logged
                        Logger.logError("Error GetCommentsTask parsing msg "+e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            urlConnection.disconnect();
            Logger.logError("Error GetCommentsTask msg "+e.getMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    protected Void loadComments(String... params) {
        String video = params[0];
        String pageToken = params[1];
        if (AppStorage.getInstance().isTokenExpired()) {
            Logger.logInfo("GetCommentsTask Going to Refresh Token");
            GetNewTokenTask.refreshToken();
        } else {
            Logger.logInfo("GetCommentsTask Token is ok");
        }
        // textFormat=plainText asks for comment text without HTML markup. part=replies,snippet
        // returns each top-level comment together with its replies.
        String mUrl = Constants.apiHost + "/youtube/v3/commentThreads?access_token="
                + AppStorage.getInstance().getToken() + "&textFormat=plainText&part=replies,snippet"+"&videoId="+video
                + "&maxResults=50";
         // A page token is sent only when non-empty, so "" gives the first page.
         if (pageToken.length() > 0) mUrl = mUrl + "&pageToken=" + pageToken;

        download(mUrl);

        return null;
    }

    /**
     * Both callbacks read from the same pack, comments first and the next-page value second. After
     * a failure the listener gets whatever the default pack holds.
     */
    protected void deliverComments(Void result) {
        Logger.logInfo("onCommentsReady  channel size "+comments.comments.size());
        listener.onComments(comments.comments);
        listener.onNextPageToken(comments.nextUrl);
    }

    @Override
    protected Void doInBackground(String... strings) {
        return loadComments(strings);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        deliverComments(aVoid);
    }
}
