/*
 * Once cookie removal finishes, opens the authorization page in the home fragment's web view. The
 * removal result is cast to Boolean and is not otherwise used.
 */
package com.solnovo.ui.fragments;

import android.webkit.ValueCallback;

import com.solnovo.utils.network.webview.OAuthUrls;

class CookieRemoveCallback implements ValueCallback {
    final HomeFragment home;

    CookieRemoveCallback(HomeFragment home) {
        this.home = home;
    }


    public void loadAuthorizationPage(Boolean value) {
        home.webView.loadUrl(OAuthUrls.getAuthorizationUrl());
    }


    @Override
    public void onReceiveValue(Object o) {
        loadAuthorizationPage((Boolean) o);
    }
}
