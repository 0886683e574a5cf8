/*
 * Keeps the signed-in account, the preferred playback qualities and the region in the
 * "TAPreferences" shared preferences file. It also holds process-wide channel, subscribed channel
 * id and category collections that live only in memory. One lazily created instance is shared.
 * init must run before any method that reads preferences or editor, since only the quality and
 * region getters check for null. Each save writes through the one editor and commits at once, and
 * AppStorage opens the same file name.
 */
package com.solnovo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnovo.items.Channel;
import com.solnovo.utils.quality.Quality;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds account data from the "TAPreferences" file, plus in-memory channel, subscribed channel id and
 * category collections shared by the whole process.
 */
public class AccountPreferences {

    static AccountPreferences instance = null;
    Context context = null;
    SharedPreferences.Editor editor = null;
    SharedPreferences preferences = null;
    /**
     * These three collections are never written to disk; the getters return the live objects, so
     * callers fill and read them in place, as CategoryIdsTask does with putAll on the category
     * map.
     */
    ArrayList<Channel> channels = new ArrayList<>();
    ArrayList<String> subscribedChannelIds = new ArrayList<>();
    Map<String, String> categories = new HashMap<>();

    private AccountPreferences() {

    }

    public static AccountPreferences getInstance() {
        if (instance == null)
            instance = new AccountPreferences();
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("TAPreferences", context.MODE_PRIVATE);
        editor = context.getSharedPreferences("TAPreferences", context.MODE_PRIVATE).edit();
    }

    public boolean isAccount() {
        return preferences.getBoolean("isAccount", false);
    }

    public Channel getAccount() {
        Channel c = new Channel();
        c.setTitle(preferences.getString("userName", ""));
        c.setThumbnailUrl(preferences.getString("userThumbnailUrl", ""));
        c.setBannerUrl(preferences.getString("userBannerUrl", ""));
        return c;
    }

    public void saveAccount(Channel c) {
        editor.putBoolean("isAccount", true);
        editor.putString("userThumbnailUrl", c.getThumbnailUrl());
        editor.putString("userName", c.getTitle());
        editor.putString("userBannerUrl", c.getBannerUrl());
        editor.commit();
    }

    /**
     * Only the flag is reset; the stored name and image URLs stay in the file, so isAccount
     * decides whether getAccount's values count.
     */
    public void clearAccount() {
        editor.putBoolean("isAccount", false);
        editor.commit();
    }

    public ArrayList<String> getSubscribedChannelIds() {
        return subscribedChannelIds;
    }

    public ArrayList<Channel> getChannels() {
        return channels;
    }

    public Map<String, String> getCategories() {
        return categories;
    }

    /**
     * An unset or unknown label, e.g. "", gives null from Quality.fromLabel and falls back to HD
     * here, while getLteQuality falls back to MID; a null return means init has not run.
     */
    public Quality getWifiQuality() {
        Quality q;
        if (preferences == null)
            return null;
        String label = preferences.getString("WifiQualityTag", "");
        q = Quality.fromLabel(label);
        if (q == null)
            q = Quality.HD;
        return q;
    }

    public Quality getLteQuality() {
        Quality q;
        if (preferences == null)
            return null;
        String label = preferences.getString("LteQualityTag", "");
        q = Quality.fromLabel(label);
        if (q == null)
            q = Quality.MID;
        return q;
    }

    /**
     * Stores the label from toString, e.g. "1080p", which fromLabel maps back to FULLHD on the
     * next read.
     */
    public void saveWifiQuality(Quality quality) {
        editor.putString("WifiQualityTag", quality.toString());
        editor.commit();
    }

    public void saveLteQuality(Quality quality) {
        editor.putString("LteQualityTag", quality.toString());
        editor.commit();
    }


    public String getRegion() {
        if (preferences == null)
            return null;
        return preferences.getString("RegionTag", "");
    }

    public void saveRegion(String region) {
        editor.putString("RegionTag", region);
        editor.commit();
    }
}
