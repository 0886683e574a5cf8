/*
 * Handles sign-in and the home feed inside one WebView. shouldOverrideUrlLoading catches the
 * redirect that carries the code, stores the code, shows the animation and starts
 * GetRefreshTokenTask with this object as its CompletionListener. onCompleted then loads the
 * recommended feed. Every feed page that finishes gets FEED_SCRIPT injected, so TAHomeJSInterface
 * receives the page's blocks.
 */
package com.solnovo.utils.network.webview;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solnovo.callbacks.CompletionListener;
import com.solnovo.utils.Logger;
import com.solnovo.utils.history.AppStorage;
import com.solnovo.utils.network.GetRefreshTokenTask;

/**
 * Catches the sign-in redirect and exchanges its code for tokens, then loads the home feed. Each
 * feed page that finishes hands its two JSON blocks to the "droid" interface.
 */
public class TAHomeWebClient extends WebViewClient implements CompletionListener {

    /**
     * Runs in a finished feed page: passes the text of its "recommended" and "subscriptions"
     * script blocks, "" for a missing one, to TAHomeJSInterface.onFeed.
     */
    static final String FEED_SCRIPT = "javascript:(function(){"
            + "var r = document.getElementById('recommended');"
            + "var s = document.getElementById('subscriptions');"
            + "droid.onFeed(r ? r.textContent : '', s ? s.textContent : '');"
            + "})()";

    final Activity activity;
    final WebView webView;
    final View animationContainer;
    final View mainBar;

    public TAHomeWebClient(Activity activity, WebView webView, View animationContainer, View mainBar) {
        this.activity = activity;
        this.webView = webView;
        this.animationContainer = animationContainer;
        this.mainBar = mainBar;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The sign-in service redirects to the redirect URI with the code in the query string.
        if (url.startsWith(OAuthUrls.REDIRECT_URI)) {
            // getQueryParameter decodes the escaped value; a redirect without a code, such as one
            // carrying only an error, falls through to normal loading.
            String code = Uri.parse(url).getQueryParameter("code");
            if (code != null) {
                Logger.logInfo("Sign-in code received");
                // The task is given no code, only this listener, so the code is stored before the
                // task starts.
                AppStorage.getInstance().setCode(code);

                // The animation covers the page and the main bar stays hidden until the user
                // taps the animation once the feed has arrived.
                animationContainer.setVisibility(View.VISIBLE);
                mainBar.setVisibility(View.GONE);

                // The exchange runs as a background task and reports back through onCompleted.
                new GetRefreshTokenTask(this).execute();
                // Returning true keeps the WebView from loading the redirect itself.
                return true;
            }
        }
        // Every other URL loads normally in the WebView.
        return false;
    }

    /**
     * Runs once the code exchange is over, whether or not it stored tokens.
     */
    @Override
    public void onCompleted() {
        // WebView calls belong on the UI thread, so this assumes the task reports back there.
        webView.loadUrl(OAuthUrls.getRecommendedUrl());
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Next pages are the recommended URL with a page parameter, so the prefix covers them.
        if (url.startsWith(OAuthUrls.getRecommendedUrl())) {
            // A javascript: URL runs the script in the loaded page instead of navigating; the page
            // needs the "droid" interface attached.
            view.loadUrl(FEED_SCRIPT);
        }
    }
}
