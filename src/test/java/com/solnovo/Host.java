/*
 * Static helpers used by the tests. pointAt sends every host field in Constants to one base URL,
 * settle lets background work finish by idling the main looper, and texts flattens a view tree
 * into its visible strings.
 */
package com.solnovo;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnovo.utils.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the start and the tests: points the app's host fields at the stand-in
 * site, runs the main looper until the app's background tasks are done, reads what the screen shows.
 */
public class Host {

    public static void pointAt(String baseUrl) {
        Constants.apiHost = baseUrl;
        Constants.siteHost = baseUrl;
        Constants.mobileSiteHost = baseUrl;
        Constants.suggestHost = baseUrl;
        Constants.signInHost = baseUrl;
        Constants.imageHost = baseUrl;
    }

    /** Idles the main looper while background work runs, until the condition holds or 10 s pass. */
    public static boolean settle(Callable<Boolean> done) throws Exception {
        // The deadline is wall-clock; if the condition still fails after 10000 ms, settle returns
        // false rather than throwing, so callers wrap it in assertTrue.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs the queued main-thread tasks, such as results that background work posted,
            // before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                // One more idle flushes work posted by the step that made the condition true.
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
            // The sleep gives background threads time to progress between checks.
            Thread.sleep(20);
        }
        return false;
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so none of its descendants' texts
        // are collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; a visible title "A" beside a gone subtitle yields ["A"].
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
