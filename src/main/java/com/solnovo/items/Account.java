/*
 * Mutable holder for an account's user name, token, thumbnail URL and bar URL, with one getter and
 * one setter per field and no checks on the values.
 */
package com.solnovo.items;

public class Account {
	/**
	 * Fields are package-private, so other classes in this package can read them directly.
	 */
	String userName;
	String userToken;
	String thumbnailUrl;
	String barUrl;

	public String getBarUrl() {
		return barUrl;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setBarUrl(String url) {
		barUrl = url;
	}

	public void setThumbnailUrl(String url) {
		thumbnailUrl = url;
	}

	public void setUserName(String name) {
		userName = name;
	}

	public void setUserToken(String token) {
		userToken = token;
	}

}
