/*
 * Creates a new top-level comment on a video. After an expiry check on the stored token, it POSTs
 * to the commentThreads endpoint with the token in the query string and a nested JSON body. A 200
 * response body is parsed into a Comment that is held in the result field. On the UI thread the
 * listener receives that Comment only if parsing succeeded; every other outcome is only logged.
 * The connection is disconnected in finally on every path.
 */
package com.solnovo.utils.network;

import android.os.AsyncTask;

import com.solnovo.callbacks.CommentListener;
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

public class PostCommentTask extends AsyncTask<String, Void, Void> {

    CommentListener listener = null;
    /**
     * Set only inside the 200 branch of postComment and read in onPostExecute once the background
     * step has finished.
     */
    Comment result = null;

    public PostCommentTask(CommentListener l) {
        super();
        listener = l;
    }

    private void postComment(String requestUrl, String videoId, String channelId, String comment) {
        HttpURLConnection connection = null;
        InputStream response = null;

        try {
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // Because redirects are not followed, a 3xx response skips the 200 branch and no
            // Comment is produced.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setUseCaches(false);
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            JSONObject jparent = new JSONObject();
            JSONObject jsnippet = new JSONObject();
            jsnippet.put("channelId", channelId);
            jsnippet.put("videoId", videoId);
            // The text sits one level deeper than in a reply:
            // {"snippet":{"channelId":…,"videoId":…,"topLevelComment":{"snippet":{"textOriginal":…}}}}.
            JSONObject jtopself = new JSONObject();
            JSONObject jsnippetself = new JSONObject();
            jsnippetself.put("textOriginal", comment);
            jtopself.put("snippet", jsnippetself);
            jsnippet.put("topLevelComment", jtopself);
            jparent.put("snippet", jsnippet);
            wr.write(jparent.toString().getBytes("UTF-8"));

            // getResponseCode sends the request with the body already written to the output
            // stream.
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
                        // Passes false as the second argument, where the reply task passes true
                        // when it parses its response.
                        result = YouTubeParser.parseComment(responseStrBuilder.toString(), false);
                        Logger.logInfo(responseStrBuilder.toString());
                    } catch (Exception e) {
                        // A parse failure is logged with the token masked, leaves result null, and
                        // does not stop the flush and close that follow.
                        Logger.logError("Error PostCommentTask parsing  "
                                + requestUrl.replaceFirst("access_token=[^&]*", "access_token=***") + " msg " + e.getMessage());
                    }
                }
                wr.flush();
                wr.close();
            }

        } catch (Exception e) {
            connection.disconnect();
            Logger.logError("Error PostCommentTask   "
                    + requestUrl.replaceFirst("access_token=[^&]*", "access_token=***") + " msg " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

    }

    protected Void submitComment(String... params) {
        // Arguments are ordered comment text, video id, channel id; postComment takes video and
        // channel in the reverse order. Fewer than three arguments throws on the background
        // thread.
        String comment = params[0];
        String video = params[1];
        String channel = params[2];

        if (AppStorage.getInstance().isTokenExpired()) {
            Logger.logInfo("PostCommentTask Going to Refresh Token");
            GetNewTokenTask.refreshToken();
        } else {
            Logger.logInfo("PostCommentTask Token is ok");
        }
        // The token is read after any refresh, so the URL carries the value stored at this point.
        String urlString = Constants.apiHost + "/youtube/v3/commentThreads?" + "access_token="
                + AppStorage.getInstance().getToken() + "&part=snippet" + "&key=YOUR_API_KEY";
        postComment(urlString, video, channel, comment);
        return null;
    }

    protected void deliverResult(Void v) {
        // The listener is skipped whenever result is null.
        if (null != result) {
            listener.onComment(result);
        }
    }

    @Override
    protected Void doInBackground(String... params) {
        return submitComment(params);
    }

    @Override
    protected void onPostExecute(Void v) {
        deliverResult(v);
    }
}
