/*
 * Obtains a new OAuth access token using the stored refresh token and saves the new token and its
 * expiry in AppStorage. refreshToken is static and blocking, so the other network tasks call it
 * directly on their own worker threads when the stored token has expired. Used as a task, it runs
 * the same method in doInBackground and then notifies an optional TokenRefreshListener on the main
 * thread.
 */
package com.solnovo.utils.network;

import android.os.AsyncTask;

import com.solnovo.callbacks.TokenRefreshListener;
import com.solnovo.items.RefreshTokenPack;
import com.solnovo.utils.Logger;
import com.solnovo.utils.history.AppStorage;
import com.solnovo.utils.network.webview.OAuthUrls;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetNewTokenTask  extends AsyncTask<String, Integer, Void>  {
    TokenRefreshListener listener = null;

    public GetNewTokenTask(TokenRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Performs network I/O synchronously, so it must be called off the main thread. The URL from
     * OAuthUrls carries the refresh token, and the request is sent as a POST with no body.
     * AppStorage changes only after a 200 response parses; any failure leaves the old token and
     * expiry in place.
     */
    public static void refreshToken() {
        HttpURLConnection urlConnection = null;
        String urlString = OAuthUrls.getRefreshTokenUrl(AppStorage.getInstance().getRefreshToken());
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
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
                        RefreshTokenPack pack = YouTubeParser.parseToken(buffer.toString());
                        // Expiry is stored before the token, both as strings. String.valueOf turns
                        // whatever getExpire returns into text, e.g. 3599 becomes "3599".
                        AppStorage.getInstance().setExpiration(String.valueOf(pack.getExpire()));
                        // The later isTokenExpired checks in the other tasks depend on the expiry
                        // saved just above.
                        AppStorage.getInstance().setToken(pack.getToken());
                    } catch (Exception e) {
                        // the request URL carries the refresh token, so it is not logged
                        Logger.logError("Error GetNewTokenTask parsing msg "+e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError("Error GetNewTokenTask parsing msg "+e.getMessage());
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Returns null because the result lives in AppStorage, not in the task.
     */
    protected Void refreshInBackground(String... params) {
        refreshToken();
        return null;
    }

    /**
     * Runs even after a failed refresh, so onTokenRefreshed means the attempt finished, not that it
     * succeeded.
     */
    protected void deliverToken(Void result) {
        Logger.logInfo("onTokenReady worked");
        // The listener is optional; a task built with null only performs the refresh.
        if (listener != null) listener.onTokenRefreshed();
    }

    @Override
    protected Void doInBackground(String... strings) {
        return refreshInBackground(strings);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        deliverToken(aVoid);
    }
}
