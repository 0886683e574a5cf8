/*
 * Removes a subscription and updates whichever views the caller supplied. One constructor serves a
 * channel page with a button and a count text; the other serves a badge whose text shows how many
 * channels are subscribed. In the background, the subscription id given to execute is sent as a
 * DELETE to the subscriptions endpoint, and only a 204 response counts as success. On success,
 * deliverResult removes the constructor's channel id from the subscribed set and refreshes only
 * the non-null views. The spinner is hidden on every outcome.
 */
package com.solnovo.utils.network;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnovo.R;
import com.solnovo.callbacks.TokenRefreshListener;
import com.solnovo.utils.Constants;
import com.solnovo.utils.Logger;
import com.solnovo.utils.AccountPreferences;
import com.solnovo.utils.history.AppStorage;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class UnsubscribeTask extends AsyncTask<String, Void, Boolean> implements TokenRefreshListener {

    ImageView button = null;
    ProgressBar progressBar = null;
    TextView subscriberCount = null;
    String channelId = null;
    View subscriptionBadge = null;
    TextView subscriberBadgeText = null;

    /**
     * Channel-page form: leaves subscriptionBadge and subscriberBadgeText null, so the badge
     * branch is skipped.
     */
    public UnsubscribeTask(ImageView b, TextView view, ProgressBar pBar, String id) {
        super();
        button = b;
        progressBar = pBar;
        channelId = id;
        subscriberCount = view;
    }

    /**
     * Badge form: leaves button and subscriberCount null, so only the badge branch and the spinner
     * are updated.
     */
    public UnsubscribeTask(View v, ProgressBar pBar, TextView cnt, String id) {
        super();
        subscriptionBadge = v;
        subscriberBadgeText = cnt;
        progressBar = pBar;
        channelId = id;
    }

    private boolean sendUnsubscribe(String requestUrl) {
        HttpURLConnection connection = null;
        boolean success = false;

        try {
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            // DELETE carries the subscription id in the query string; no request body is written.
            connection.setRequestMethod("DELETE");

            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                success = true;
            }
        } catch (Exception e) {
            Logger.logError("Error UnsubscribeTask  "
                    + requestUrl.replaceFirst("access_token=[^&]*", "access_token=***") + " msg " + e.getMessage());
            connection.disconnect();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return success;
    }

    protected Boolean submitUnsubscribe(String... params) {
        // This is the subscription resource id used in the URL, not the channelId from the
        // constructor, which is used only to update the local set.
        String subscriptionId = params[0];
        boolean success = false;

        if (AppStorage.getInstance().isTokenExpired()) {
            Logger.logInfo("Unscubscribe Going to Refresh Token");
            GetNewTokenTask.refreshToken();
        } else {
            Logger.logInfo("Unsubscribe Token is ok");
        }

        String urlString = Constants.apiHost + "/youtube/v3/subscriptions?" + "access_token="
                + AppStorage.getInstance().getToken() + "&part=id" + "&id=" + subscriptionId + "&key=YOUR_API_KEY";
        success = sendUnsubscribe(urlString);
        return success;
    }

    @Override
    public void onTokenRefreshed() {

    }

    protected void deliverResult(Boolean success) {
        if (success) {
            // The constructor's channel id must match the one stored in the set, or nothing is
            // removed and the badge count stays the same.
            AccountPreferences.getInstance().getSubscribedChannelIds().remove(channelId);
            if (null != button) {
                button.setImageResource(R.drawable.subscribebtn);
            }
            if (null != subscriptionBadge) {
                subscriptionBadge.setVisibility(View.GONE);
                // Shows the size of the set after removal, so a set of 5 ids displays "4".
                subscriberBadgeText.setText(String.valueOf(AccountPreferences.getInstance().getSubscribedChannelIds().size()));
            }
            if (null != subscriberCount) {
                String countsString = subscriberCount.getText().toString();
                String[] cs = countsString.split(" ");
                // The same parsing as in the subscribe task: "1,000 subscribers" gives cs[0] =
                // "1,000", which is stripped to "1000".
                String count = (cs.length > 1) ? cs[0] : countsString;
                count = count.replace(".", "").replace(",", "")
                        .replace(String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator()), "");

                long subscriberTotal = Long.parseLong(count);
                DecimalFormat df = new DecimalFormat("#,###,###");
                // 1000 becomes 999, which the pattern formats as "999 subscribers".
                subscriberTotal--;
                countsString = df.format(subscriberTotal);
                if (cs.length > 1) {
                    countsString += " " + cs[1];
                }
                subscriberCount.setText(countsString);
            }
        }
        // Both constructors set progressBar, so it is used without a null check.
        progressBar.setVisibility(View.GONE);
        if (null != button) {
            button.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return submitUnsubscribe(params);
    }

    @Override
    protected void onPostExecute(Boolean v) {
        deliverResult(v);
    }
}
