/*
 * Persists tokens, launch counters, cached video lists and watch history in the "TAPreferences"
 * shared preferences file through one lazily created instance. init must be called first: several
 * methods check editor or preferences for null and return quietly or a default, while getHistory,
 * getLastLaunch, markRewardsInit and others use them directly. Subscription and recommended lists
 * are stored field by field under indexed keys, and history is stored as one JSON string.
 */
package com.solnovo.utils.history;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.solnovo.items.Video;

import java.util.ArrayList;

public class AppStorage {

    private final int maxHistorySize = 50;
    private static AppStorage instance = null;
    private Context context = null;
    private SharedPreferences.Editor editor = null;
    private SharedPreferences preferences = null;

    private AppStorage() {

    }

    public static AppStorage getInstance() {
        if (instance == null) {
            instance = new AppStorage();
        }
        return instance;
    }

    /**
     * Writes a count under prefTag + "total" and six strings per video under keys such as
     * "subscriptionVideoTitle0"; an empty list writes nothing, so the previous total stays until
     * clearVideos sets it to 0.
     */
    private void saveVideos(ArrayList<Video> videos, String prefTag) {
        if (editor != null && videos.size() > 0) {
            editor.putInt(prefTag + "total", videos.size());
            for (int i = 0; i < videos.size(); i++) {
                editor.putString(prefTag + "VideoTitle" + String.valueOf(i), videos.get(i).getTitle());
                editor.putString(prefTag + "VideoChannel" + String.valueOf(i), videos.get(i).getChannelName());
                editor.putString(prefTag + "VideoViews" + String.valueOf(i), videos.get(i).getViews());
                editor.putString(prefTag + "VideoID" + String.valueOf(i), videos.get(i).getVideoURL());
                editor.putString(prefTag + "VideoThumbnail" + String.valueOf(i), videos.get(i).getThumbnailURL());
                editor.putString(prefTag + "VideoDuration" + String.valueOf(i), videos.get(i).getDuration());
            }
            editor.commit();
        }
    }

    private void saveHistory(ArrayList<Video> videos) {
        Gson gson = new Gson();
        String json = gson.toJson(videos);
        editor.putString("history", json);
        editor.commit();
    }

    /**
     * Rebuilds the list from the stored total; with no total the loop runs zero times and an empty
     * list is returned, as it is when preferences is null.
     */
    private ArrayList<Video> loadVideos(String prefTag) {
        ArrayList<Video> videos = new ArrayList<>();
        if (preferences != null) {
            int total = preferences.getInt(prefTag + "total", 0);
            for (int i = 0; i < total; i++) {
                Video v = new Video();
                v.setTitle(preferences.getString(prefTag + "VideoTitle" + String.valueOf(i), ""));
                v.setChannelName(preferences.getString(prefTag + "VideoChannel" + String.valueOf(i), ""));
                v.setVideoURL(preferences.getString(prefTag + "VideoID" + String.valueOf(i), ""));
                v.setThumbnailURL(preferences.getString(prefTag + "VideoThumbnail" + String.valueOf(i), ""));
                v.setDuration(preferences.getString(prefTag + "VideoDuration" + String.valueOf(i), ""));
                v.setViews(preferences.getString(prefTag + "VideoViews" + String.valueOf(i), ""));
                videos.add(v);
            }
        }
        return videos;
    }

    public void setLaunchCount(int value) {
        editor.putInt("launchCount", value);
    }

    public void setLastLaunch(long value) {
        editor.putLong("lastLaunch", value);
    }

    public void init(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("TAPreferences", context.MODE_PRIVATE);
        editor = context.getSharedPreferences("TAPreferences", context.MODE_PRIVATE).edit();
    }

    /**
     * getHistory yields null when nothing is stored, since Gson returns null for an empty string.
     * A video with the same URL is moved rather than duplicated: the first match is removed, the
     * video goes to index 0, and the last entry is dropped once the list reaches maxHistorySize.
     */
    public void addToHistory(Video v) {
        ArrayList<Video> videos = getHistory();
        if (videos == null)
            videos = new ArrayList<>();
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getVideoURL().equals(v.getVideoURL())) {
                videos.remove(i);
                break;
            }
        }
        videos.add(0, v);
        if (videos.size() == maxHistorySize) {
            videos.remove(maxHistorySize - 1);
        }
        saveHistory(videos);
    }

    public void setToken(String token) {
        if (editor != null) {
            editor.putString("token", token);
            editor.commit();
        }
    }

    public void setSubscriptionVideos(ArrayList<Video> videos) {
        saveVideos(videos, "subscription");
    }

    /**
     * The lifetime is kept as a string next to the moment it was saved, and isTokenExpired
     * combines the two later.
     */
    public void setExpiration(String lifetimeSeconds) {
        if (editor != null) {
            editor.putString("expiration", lifetimeSeconds);
            editor.putLong("since", System.currentTimeMillis());
            editor.commit();
        }
    }

    public void setRecommendedVideos(ArrayList<Video> videos) {
        saveVideos(videos, "recommended");
    }

    /**
     * Returns the flag as it was before the call: the first call returns false and stores true,
     * and every later call returns true.
     */
    public boolean markRewardsInit() {
        boolean flag = preferences.getBoolean("isRewardsInit", false);
        if(!flag){
            editor.putBoolean("isRewardsInit", true);
            editor.commit();
        }
        return flag;
    }

    public String getRefreshToken() {
        if (preferences != null)
            return preferences.getString("refresh_token", "");
        return "";
    }

    public void setRefreshToken(String token) {
        if (editor != null) {
            editor.putString("refresh_token", token);
            editor.commit();
        }
    }

    public String getToken() {
        if (preferences != null)
            return preferences.getString("token", "");
        return "";
    }

    public void setCode(String code) {
        if (editor != null) {
            editor.putString("code", code);
            editor.commit();
        }
    }

    public String getCode() {
        if (preferences != null)
            return preferences.getString("code", "");
        return "";
    }

    public boolean isTokenExpired() {
        if (preferences == null)
            return true;
        String exp = preferences.getString("expiration", "");
        if (exp.length() > 0) {
            long since = preferences.getLong("since", 0);
            long now = System.currentTimeMillis();
            // The token counts as valid for 80% of its lifetime: with expiration "3600" saved at
            // second 1000, it stays valid while now is below 1000 + 2880 = 3880 seconds. A missing
            // expiration is treated as expired.
            if ((since / 1000) + 0.8 * Integer.valueOf(exp) > now / 1000) {
                return false;
            }
        }
        return true;
    }

    public ArrayList<Video> getSubscriptionVideos() {
        return loadVideos("subscription");
    }

    public ArrayList<Video> getRecommendedVideos() {
        return loadVideos("recommended");
    }

    /**
     * Only the totals are reset; the indexed keys remain, but loadVideos no longer reads them.
     */
    public void clearVideos() {
        editor.putInt("subscriptiontotal", 0);
        editor.putInt("recommendedtotal", 0);
        editor.commit();
    }

    public ArrayList<Video> getHistory() {
        String json = preferences.getString("history", "");
        Gson gson = new Gson();
        return gson.fromJson(json, new VideoListType().getType());
    }

    public long getLastLaunch() {
        return preferences.getLong("lastLaunch", 0);
    }

    public int getLaunchCount() {
        return preferences.getInt("launchCount", 0);
    }
}
