// Stand-in for the absent rewards SDK class com.obvefen.api.EventTracker (not rebuilt): records the
// events it is told, as "name value adUnitId", and counts refreshes of the user and content states.
package com.obvefen.api;

import java.util.ArrayList;
import java.util.List;

public class EventTracker {

    private static EventTracker instance;

    public final List<String> events = new ArrayList<>();
    private final State userState = new State();
    private final State contentState = new State();

    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void logEvent(String name, int value, String adUnitId) {
        events.add(name + " " + value + " " + adUnitId);
    }

    public State getUserState() {
        return userState;
    }

    public State getContentState() {
        return contentState;
    }

    public static class State {
        public int refreshes;

        public void refresh() {
            refreshes++;
        }
    }
}
