/*
 * Static builders for four URLs. The authorization URL starts sign-in, getTokenUrl trades the
 * returned code for tokens, and getRefreshTokenUrl trades a refresh token for a new access token.
 * getRecommendedUrl gives the feed page that TAHomeWebClient watches for. Client settings come
 * from the constants here; hosts come from Constants.
 */
package com.solnovo.utils.network.webview;

import com.solnovo.utils.Constants;

/**
 * Builds the sign-in service's URLs and the site's home feed URL
 */
public class OAuthUrls {

    static final String CLIENT_ID = "YOUR_CLIENT_ID";
    /**
     * TAHomeWebClient recognises the redirect by this prefix, so the authorization and token URLs
     * must send this same value.
     */
    static final String REDIRECT_URI = "http://localhost";
    static final String SCOPE = "https://www.googleapis.com/auth/youtube.force-ssl";

    public static String getAuthorizationUrl() {
        return Constants.signInHost + "/o/oauth2/auth?client_id=" + CLIENT_ID + "&redirect_uri=" + REDIRECT_URI
                + "&response_type=code&scope=" + SCOPE;
    }

    public static String getTokenUrl(String code) {
        return Constants.signInHost + "/o/oauth2/token?code=" + code + "&client_id=" + CLIENT_ID
                + "&redirect_uri=" + REDIRECT_URI + "&grant_type=authorization_code";
    }

    public static String getRefreshTokenUrl(String refreshToken) {
        return Constants.signInHost + "/o/oauth2/token?refresh_token=" + refreshToken + "&client_id=" + CLIENT_ID
                + "&grant_type=refresh_token";
    }

    public static String getRecommendedUrl() {
        return Constants.siteHost + "/feed/recommended";
    }
}
