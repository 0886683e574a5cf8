/*
 * Checks the achievement names the app adds to j.a().actions: the launch streak, worked out from
 * launchCount and lastLaunch in "TAPreferences", and the weekend visit, worked out from the local
 * day of the week. Each test writes earlier-launch state or shifts the default time zone, then
 * calls Achievements or launches MainActivity and reads the list. The list is cleared before every
 * test so earlier launches don't count.
 */
package com.solnovo;

import android.content.Context;
import android.content.Intent;

import com.obvefen.api.j;
import com.solnovo.ui.activities.MainActivity;
import com.solnovo.utils.Achievements;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The achievements the app's lifecycle reports to the rewards SDK. */
public class AchievementsTest extends SiteRun {

    /**
     * 24 × 60 × 60 × 1000 milliseconds.
     */
    private static final long DAY = 86400000L;
    /**
     * One list instance, read throughout. It is cleared in place rather than replaced, so the
     * field and the list the app writes to stay the same object.
     */
    private final List<String> actions = j.a().actions;

    @Before
    public void clearActions() {
        actions.clear();
    }

    /** What AppStorage holds from earlier launches. */
    private static void launchedBefore(int count, long msAgo) {
        // Writes straight into the same preferences file the app reads, with lastLaunch set msAgo
        // back from now.
        RuntimeEnvironment.getApplication().getSharedPreferences("TAPreferences", Context.MODE_PRIVATE).edit()
                .putInt("launchCount", count).putLong("lastLaunch", System.currentTimeMillis() - msAgo).commit();
    }

    @Test
    public void startingTheAppOnTheFifthDayReportsTheFiveDayStreak() {
        // Four earlier launches, the last two days ago: this launch is the fifth day, so "5Days"
        // is expected.
        launchedBefore(4, 2 * DAY);
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        assertTrue(actions.toString(), actions.contains("5Days"));
    }

    @Test
    public void streakCountsOnlyLaunchesADayApartAndReportsTheSeventh() {
        // A launch one hour after the last is not a day apart, so nothing is reported.
        launchedBefore(4, 3600000);
        Achievements.trackLaunchStreak();
        assertEquals(Collections.emptyList(), actions);
        // Six earlier launches, the last two days ago, make this the seventh: only "7Days" is
        // reported.
        launchedBefore(6, 2 * DAY);
        Achievements.trackLaunchStreak();
        assertEquals(Collections.singletonList("7Days"), actions);
    }

    @Test
    public void weekendVisitIsReportedOnSaturdayAndSundayOnly() {
        List<Integer> reported = new ArrayList<>();
        // Calendar.SUNDAY is 1 and SATURDAY is 7, so the loop covers all seven days once.
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            actions.clear();
            visitOn(day);
            // A day counts only when its visit adds exactly the one "weekendVisit" entry.
            if (actions.equals(Collections.singletonList("weekendVisit"))) {
                reported.add(day);
            }
        }
        assertEquals(Arrays.asList(Calendar.SUNDAY, Calendar.SATURDAY), reported);
    }

    /** Moves the local calendar to the given day of the week for one visit. */
    private static void visitOn(int dayOfWeek) {
        // The zone is saved so that the finally block restores it even if tracking throws.
        TimeZone saved = TimeZone.getDefault();
        try {
            // Today's weekday in UTC, the base the offset is counted from.
            int today = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.DAY_OF_WEEK);
            // An offset of ((target − today + 7) % 7) days moves local time that many days ahead
            // of UTC. From Wednesday (4) to Saturday (7) gives 3 days; to Monday (2) gives (2 − 4
            // + 7) % 7 = 5 days. Six days is 518,400,000 ms, which fits in an int.
            TimeZone.setDefault(new SimpleTimeZone((int) (((dayOfWeek - today + 7) % 7) * DAY), "shifted"));
            Achievements.trackWeekendVisit();
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
