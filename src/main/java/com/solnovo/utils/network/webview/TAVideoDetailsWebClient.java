/*
 * Ties the progress bar's visibility to page loads: every page start shows it and every page
 * finish hides it. With overlapping loads, the first finish hides the bar.
 */
package com.solnovo.utils.network.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Shows the progress bar while a page loads in the video screen's WebView.
 */
public class TAVideoDetailsWebClient extends WebViewClient {

    final Context context;
    final WebView webView;
    final ProgressBar progressBar;

    public TAVideoDetailsWebClient(Context context, WebView webView, ProgressBar progressBar) {
        this.context = context;
        this.webView = webView;
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // GONE also frees the space the bar took in the layout.
        progressBar.setVisibility(View.GONE);
    }
}
