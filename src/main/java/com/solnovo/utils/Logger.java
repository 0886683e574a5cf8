/*
 * Collects messages into the static log string; errors also go to com.b.a.a_2.a under the key
 * "ErrorLog", info lines are only appended, and the debug, warning and verbose calls do nothing.
 */
package com.solnovo.utils;

import java.util.HashMap;
import java.util.Map;

public class Logger {

    public static String log = "";

    public static void logDebug(String msg) {
    }

    public static void logError(String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("ErrorLog", msg);
        com.b.a.a_2.a("Error ", params);
        log += "ERROR: " + msg + "\n";
    }

    public static void logWarning(String msg) {
    }

    public static void logVerbose(String msg) {
    }

    public static void logInfo(String msg) {
        log += msg + "\n";

    }
}
