// Stand-in for the absent rewards SDK's core class com.obvefen.api.j (not rebuilt): a singleton that
// records the actions and screens it is told, and reports the session as started once the app's
// session manager (n) has seen an activity start.
package com.obvefen.api;

import java.util.ArrayList;
import java.util.List;

public class j {

    private static j instance;

    public final List<String> actions = new ArrayList<>();
    public final List<k> screens = new ArrayList<>();
    // null until the session starts.
    private m state;

    public static j a() {
        if (instance == null) {
            instance = new j();
        }
        return instance;
    }

    /** Records an action (achievement) the app reports. */
    public void a(String action) {
        actions.add(action);
    }

    /** Records a request to show one of the SDK's screens. */
    public void a(k screen) {
        screens.add(screen);
    }

    /** The session's state: null before it starts. */
    public m b() {
        return state;
    }

    void startSession() {
        state = m.STARTED_ONLINE;
    }
}
