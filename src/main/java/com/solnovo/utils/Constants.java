package com.solnovo.utils;

/**
 * This class keeps static useful variables
 */

public class Constants {


    /**
     * These fields are not final, so an assignment changes them for every reader in the process.
     */
    public static String appName = "SolnoVo";

    //remote hosts: every URL the app builds starts from one of these
    public static String apiHost = "https://www.googleapis.com";
    public static String siteHost = "https://www.youtube.com";
    public static String mobileSiteHost = "https://m.youtube.com";
    public static String suggestHost = "https://suggestqueries.google.com";
    public static String signInHost = "https://accounts.google.com";
    public static String imageHost = "https://i.ytimg.com";

    //static strings
    public static String actionLike = "like";
    public static String actionDislike = "dislike";
    public static String actionNone = "none";

}
