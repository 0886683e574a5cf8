/*
 * Application subclass that installs MultiDex, keeps a static instance, initializes two stores and
 * listens to activity lifecycle events alongside sessionManager. Its one piece of shared state,
 * resumedAt, is stamped with the current time when an activity starts or resumes, and that stamp
 * is handed to Achievements.trackTimeSpent when an activity pauses.
 */
package com.solnovo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.b.a.e;
import com.obvefen.api.j;
import com.obvefen.api.n;
import com.solnovo.utils.AccountPreferences;
import com.solnovo.utils.Achievements;
import com.solnovo.utils.history.AppStorage;

public class VidoApp extends Application implements Application.ActivityLifecycleCallbacks {

    private final n sessionManager = new n();
    private long resumedAt = 0;
    private static VidoApp instance;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs before onCreate, so classes in secondary dex files can load by the time onCreate
        // executes.
        MultiDex.install(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Passes the stored start stamp, not a duration; before any start or resume has happened
        // it is still 0.
        Achievements.trackTimeSpent(resumedAt);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedAt = System.currentTimeMillis();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        resumedAt = System.currentTimeMillis();
        Achievements.trackWeekendVisit();
        Achievements.trackLaunchStreak();
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Screens opened without MainActivity (a deep link) read both stores, so they start here.
        AccountPreferences.getInstance().init(this);
        AppStorage.getInstance().init(this);
        // Callbacks run in registration order, so sessionManager sees each lifecycle event before
        // this object does.
        registerActivityLifecycleCallbacks(sessionManager);
        registerActivityLifecycleCallbacks(this);
        j.a();
        new e().a(false).a(this, "YOUR_API_KEY");
    }
}
