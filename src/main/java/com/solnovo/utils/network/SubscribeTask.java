/*
 * Subscribes the signed-in account to a channel. In the background, subscribe checks token expiry
 * and POSTs {"snippet":{"resourceId":{"channelId":…}}} to the subscriptions endpoint, and a 200
 * response counts as success. On the UI thread a success switches the button image, adds the
 * channel id to the subscribed set in AccountPreferences, and raises the displayed subscriber
 * count by one. The spinner is hidden and the button shown whatever the outcome.
 */
package com.solnovo.utils.network;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvefen.api.j;
import com.solnovo.R;
import com.solnovo.utils.Constants;
import com.solnovo.utils.Logger;
import com.solnovo.utils.AccountPreferences;
import com.solnovo.utils.history.AppStorage;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import org.json.JSONObject;

public class SubscribeTask extends AsyncTask<String, Void, Boolean> {

    ImageView button = null;
    ProgressBar progressBar = null;
    TextView subscriberCount = null;
    /**
     * Set from the first argument on the background thread, then read in deliverResult to update
     * the local subscribed set.
     */
    String channelId;

    /**
     * The views are held until onPostExecute and touched only there, on the UI thread.
     */
    public SubscribeTask(ImageView b, TextView view, ProgressBar pBar) {
        super();
        button = b;
        progressBar = pBar;
        subscriberCount = view;
    }

    private boolean postSubscription(String requestUrl, String id) {
        HttpURLConnection connection = null;
        boolean success = false;

        try {
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setUseCaches(false);
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            JSONObject jparent = new JSONObject();
            JSONObject jsnip = new JSONObject();
            JSONObject jres = new JSONObject();
            jres.put("channelId", id);
            jsnip.put("resourceId", jres);
            jparent.put("snippet", jsnip);
            wr.write(jparent.toString().getBytes("UTF-8"));

            // Unlike the rate and unsubscribe tasks, success here is 200, not 204.
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                success = true;
            }

            // These run only if the request did not throw. On an exception the catch skips them,
            // and finally disconnects.
            wr.flush();
            wr.close();
        } catch (Exception e) {
            Logger.logError("Error SubscribeTask  "
                    + requestUrl.replaceFirst("access_token=[^&]*", "access_token=***") + " msg " + e.getMessage());
            connection.disconnect();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return success;
    }

    protected Boolean subscribe(String... params) {
        channelId = params[0];
        boolean success = false;
        if (AppStorage.getInstance().isTokenExpired()) {
            Logger.logInfo("SubscribeTask Going to Refresh Token");
            GetNewTokenTask.refreshToken();
        } else {
            Logger.logInfo("SubscribeTask Token is ok");
        }
        String urlString = Constants.apiHost + "/youtube/v3/subscriptions?" + "access_token="
                + AppStorage.getInstance().getToken() + "&part=id,snippet" + "&key=YOUR_API_KEY";
        success = postSubscription(urlString, channelId);
        return success;
    }

    protected void deliverResult(Boolean success) {
        if (success) {
            button.setImageResource(R.drawable.unsubscribe);
            // The local set is updated only after the server confirms, so it tracks successful
            // requests made from this app.
            AccountPreferences.getInstance().getSubscribedChannelIds().add(channelId);
            String countsString = subscriberCount.getText().toString();
            // Text such as "1,234 subscribers" splits into ["1,234", "subscribers"], so the number
            // is cs[0]; text with no space is used whole.
            String[] cs = countsString.split(" ");
            String count = (cs.length > 1) ? cs[0] : countsString;
            // '.', ',' and the default locale's grouping separator are stripped, so a count this
            // task wrote parses too. Anything left that is not digits makes parseLong throw,
            // uncaught here.
            count = count.replace(".", "").replace(",", "")
                    .replace(String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator()), "");
            // Worked through: "1,234 subscribers" gives 1234, which becomes 1235 and is shown as
            // "1,235 subscribers". A bare "999" becomes "1,000".
            long subscriberTotal = Long.parseLong(count);
            DecimalFormat df = new DecimalFormat("#,###,###");
            subscriberTotal++;
            countsString = df.format(subscriberTotal);
            // Only the first word after the number is kept, so "1,234 total subscribers" is shown
            // as "1,235 total".
            if (cs.length > 1) {
                countsString += " " + cs[1];
            }
            subscriberCount.setText(countsString);
            j.a().a("Subscribe");
        }
        // Runs on every outcome, so a failed request restores the button without changing its
        // image or the count.
        progressBar.setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return subscribe(params);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        deliverResult(success);
    }
}
