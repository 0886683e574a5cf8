/*
 * Holds a token, a refresh token and an expire count, each with a getter and setter. The
 * constructor starts both strings empty and expire at 0, so the fields stay non-null until a
 * setter is passed null.
 */
package com.solnovo.items;

public class RefreshTokenPack {

    public String token;
    public String refreshToken;
    public int expire;

    public RefreshTokenPack() {
        token = "";
        refreshToken = "";
        expire = 0;
    }

    public int getExpire() {
        return expire;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getToken() {
        return token;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
