// Stand-in for the absent analytics SDK's set-up builder com.b.a.e (not rebuilt): records the
// logging flag and the API key the app starts the SDK with.
package com.b.a;

import android.content.Context;

public class e {

    public static boolean logging;
    public static String apiKey;

    private boolean logEnabled;

    public e a(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }

    public void a(Context context, String key) {
        logging = logEnabled;
        apiKey = key;
    }
}
