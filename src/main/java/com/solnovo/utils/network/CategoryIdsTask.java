/*
 * Downloads the YouTube video categories for region "us" on a background thread, merges the parsed
 * map into the shared category map of AccountPreferences, and then signals a SimpleListener. The
 * token expiry check and possible refresh run before the token is read into the request URL.
 * onDone is called after every run, whether or not the download or parsing succeeded, so the call
 * by itself does not mean the map was filled.
 */
package com.solnovo.utils.network;

import android.os.AsyncTask;

import com.solnovo.callbacks.SimpleListener;
import com.solnovo.utils.AccountPreferences;
import com.solnovo.utils.Constants;
import com.solnovo.utils.Logger;
import com.solnovo.utils.history.AppStorage;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class CategoryIdsTask extends AsyncTask<Void, Void, Void> {

    SimpleListener listener = null;

    public CategoryIdsTask(SimpleListener l){
        listener = l;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (AppStorage.getInstance().isTokenExpired()) {
            Logger.logInfo("GetCategoryIdsTask Going to Refresh Token");
            GetNewTokenTask.refreshToken();
        } else {
            Logger.logInfo("GetCategoryIdsTask Token is ok");
        }

        String token = AppStorage.getInstance().getToken();
        String url = Constants.apiHost + "/youtube/v3/videoCategories" +
                "?access_token=" + token +
                "&part=snippet&regionCode=us";
        downloadCategories(url);
        return null;
    }


    /**
     * Runs on the main thread after doInBackground; the listener receives no data, and the parsed
     * ids exist only in the AccountPreferences category map.
     */
    @Override
    protected void onPostExecute(Void result) {
        Logger.logInfo("onCategoryIdsReady worked");
        listener.onDone();
    }


    private void downloadCategories(String requestUrl) {
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;
        // the access token is kept out of logged messages
        String safeUrl = requestUrl.replaceAll("access_token=[^&]*", "access_token=hidden");

        // Failures while opening or reading, such as URL or I/O errors, are logged with safeUrl,
        // in which the access token value is replaced by "hidden".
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
                        // Lines are appended without separators, so the parser sees the body as
                        // one string.
                        while ((line = reader.readLine()) != null) {
                            stringBuilder.append(line);
                        }
                        Map<String,String> categories = YouTubeParser.parseCategoryIds(stringBuilder.toString());
                        // putAll adds new ids and overwrites existing keys but never removes
                        // entries, so repeated runs keep the union of all results.
                        AccountPreferences.getInstance().getCategories().putAll(categories);
                        stringBuilder.delete(0, stringBuilder.length());
                    } catch (Exception ex) {
                        Logger.logError("Error category ids from " + safeUrl +
                                " msg " + ex.getMessage());
                    }
                }
            }

        } catch (Exception e) {
            Logger.logError("Error GetCategoryIdsTask " + safeUrl +
                    " msg " + e.getMessage());
            urlConnection.disconnect();
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
    }
}
