/*
 * Posts a reply to an existing comment. submitReply first refreshes the stored access token if it
 * has expired, then builds the comments URL from the token, and postReply sends the JSON body
 * {"snippet":{"parentId":…,"textOriginal":…}}. On a 200 response the body is read line by line and
 * parsed into a Comment, which is kept in the result field. onPostExecute calls the listener only
 * when that field is set, so a network error, a non-200 status or a parse error ends with nothing
 * but a log line.
 */
package com.solnovo.utils.network;

import android.os.AsyncTask;

import com.solnovo.callbacks.ReplyListener;
import com.solnovo.items.Comment;
import com.solnovo.utils.Constants;
import com.solnovo.utils.Logger;
import com.solnovo.utils.history.AppStorage;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class PostCommentReplyTask extends AsyncTask<String, Void, Void> {

    ReplyListener listener = null;
    /**
     * Written on the background thread and read in onPostExecute. AsyncTask runs onPostExecute
     * only after doInBackground returns, so the read sees the final value.
     */
    Comment result = null;

    public PostCommentReplyTask(ReplyListener l) {
        super();
        listener = l;
    }

    private void postReply(String requestUrl, String parentId, String comment) {
        HttpURLConnection connection = null;
        InputStream response = null;

        try {
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // Redirects are not followed, so a 3xx answer counts as non-200 and leaves result
            // null.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setUseCaches(false);
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            JSONObject jparent = new JSONObject();
            JSONObject jsnippet = new JSONObject();
            jsnippet.put("parentId", parentId);
            jsnippet.put("textOriginal", comment);
            jparent.put("snippet", jsnippet);
            // The body is written before getResponseCode, which sends the request. The stream is
            // flushed and closed only on the 200 path, after the response has been read.
            wr.write(jparent.toString().getBytes("UTF-8"));

            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                response = connection.getInputStream();
                BufferedReader streamReader = new BufferedReader(new InputStreamReader(response,
                        "UTF-8"));
                if (response != null) {
                    StringBuilder responseStrBuilder = new StringBuilder();

                    try {
                        String inputStr;
                        while ((inputStr = streamReader.readLine()) != null)
                            responseStrBuilder.append(inputStr);
                        // The second argument is true here, while the top-level comment task
                        // passes false for the same response parsing.
                        result = YouTubeParser.parseComment(responseStrBuilder.toString(), true);
                        Logger.logInfo(responseStrBuilder.toString());
                        responseStrBuilder.delete(0, responseStrBuilder.length());
                    } catch (Exception e) {
                        // replaceFirst masks the token value in logs:
                        // "...access_token=abc&part=snippet" is logged as
                        // "...access_token=***&part=snippet".
                        Logger.logError("Error PostCommentReplyTask parsing  "
                                + requestUrl.replaceFirst("access_token=[^&]*", "access_token=***") + " msg " + e.getMessage());
                    }
                }
                wr.flush();
                wr.close();
            }

        } catch (Exception e) {
            connection.disconnect();
            Logger.logError("Error PostCommentReplyTask   "
                    + requestUrl.replaceFirst("access_token=[^&]*", "access_token=***") + " msg " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

    }

    protected Void submitReply(String... params) {
        // The reply text comes first and the parent comment id second. With fewer than two
        // arguments this throws on the background thread.
        String reply = params[0];
        String parentId = params[1];

        if (AppStorage.getInstance().isTokenExpired()) {
            Logger.logInfo("PostCommentReplyTask Going to Refresh Token");
            // The token is read only after this branch, so the URL carries whatever token is
            // stored once refreshToken returns.
            GetNewTokenTask.refreshToken();
        } else {
            Logger.logInfo("PostCommentReplyTask Token is ok");
        }
        String urlString = Constants.apiHost + "/youtube/v3/comments?" + "access_token="
                + AppStorage.getInstance().getToken() + "&part=snippet" + "&key=YOUR_API_KEY";
        postReply(urlString, parentId, reply);
        return null;
    }

    protected void deliverResult(Void v) {
        // With no parsed Comment the listener is never called, so callers cannot tell a failure
        // from a task that is still running.
        if (null != result) {
            listener.onReply(result);
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        return submitReply(params);
    }

    @Override
    protected void onPostExecute(Void v) {
        deliverResult(v);
    }
}
