package com.solnovo.utils;

/**
 * This class keeps static useful variables
 */

public class Constants {


    /**
     * These fields are not final, so an assignment changes them for every reader in the process.
     */
    public static String appName = "SolnoVo";

    //static strings
    public static String actionLike = "like";
    public static String actionDislike = "dislike";
    public static String actionNone = "none";

}
