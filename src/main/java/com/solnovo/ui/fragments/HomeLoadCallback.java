package com.solnovo.ui.fragments;

import com.solnovo.callbacks.RefreshListener;
import com.solnovo.utils.network.webview.OAuthUrls;

class HomeLoadCallback implements RefreshListener {
    final HomeFragment home;

    HomeLoadCallback(HomeFragment home) {
        this.home = home;
    }

    /**
     * Runs after a new token is fetched and loads the same recommended URL as the unexpired path.
     */
    @Override
    public void onRefresh() {
        home.webView.loadUrl(OAuthUrls.getRecommendedUrl());
    }
}
