/*
 * After GetNewTokenTask refreshes the token, loads the recommended page into the home fragment's
 * web view. This continues loadContent's expired-token path.
 */
package com.solnovo.ui.fragments;

import com.solnovo.callbacks.TokenRefreshListener;
import com.solnovo.utils.network.webview.OAuthUrls;

class HomeLoadCallback implements TokenRefreshListener {
    final HomeFragment home;

    HomeLoadCallback(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onTokenRefreshed() {
        home.webView.loadUrl(OAuthUrls.getRecommendedUrl());
    }
}
