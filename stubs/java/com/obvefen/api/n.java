// Stand-in for the absent rewards SDK's session manager com.obvefen.api.n (not rebuilt): registered
// by the app for activity lifecycle callbacks; the first activity start starts the session of j.
package com.obvefen.api;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class n implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        j.a().startSession();
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
