/*
 * Reports milestone names through j.a().a based on the current weekday, the time spent since a
 * given start, and a launch streak kept in AppStorage.
 */
package com.solnovo.utils;

import android.text.format.DateUtils;

import com.obvefen.api.j;
import com.solnovo.utils.history.AppStorage;

import java.util.Calendar;

public class Achievements {

    public static void trackWeekendVisit() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        switch (day) {
            case Calendar.SUNDAY:
            case Calendar.SATURDAY:
                j.a().a("weekendVisit");
                break;
        }
    }

    /**
     * Thresholds are in milliseconds, 1800000 being 30 minutes, and all three checks run, so 100
     * minutes after startTime reports both the 30 and the 90 minute names.
     */
    public static void trackTimeSpent(long startTime) {
        long difference = System.currentTimeMillis() - startTime;
        if (difference > 1800000)
            j.a().a("spend30minutes");
        if (difference > 5400000)
            j.a().a("spend90minutes");
        if (difference > 21600000)
            j.a().a("spend360minutes");
    }

    public static void trackLaunchStreak() {
        AppStorage storage = AppStorage.getInstance();
        long lastLaunch = storage.getLastLaunch();
        int count = storage.getLaunchCount();
        // The count only advances when more than a day has passed since the last launch; with a
        // count of 6 the seventh launch is reported, and (6 + 1) % 7 restarts the cycle at 0.
        // lastLaunch is updated on every call, including launches within the same day.
        if (System.currentTimeMillis() - lastLaunch > DateUtils.DAY_IN_MILLIS) {

            if (count == 4) // this is the fifth launch
                j.a().a("5Days");

            if (count == 6) // this is the seventh launch
                j.a().a("7Days");

            count = count + 1;
            count = count % 7; // for 7 days action
        }

        storage.setLastLaunch(System.currentTimeMillis());
        storage.setLaunchCount(count);
    }
}
