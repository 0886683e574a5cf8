// Stand-in for the absent session-analytics SDK class com.tracking.session.SessionTracker (not
// rebuilt): records each activity start and stop it is told, as "start Name" or "stop Name".
package com.tracking.session;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class SessionTracker {

    public static final List<String> calls = new ArrayList<>();

    public static void onActivityStart(Activity activity) {
        calls.add("start " + activity.getClass().getSimpleName());
    }

    public static void onActivityStop(Activity activity) {
        calls.add("stop " + activity.getClass().getSimpleName());
    }
}
