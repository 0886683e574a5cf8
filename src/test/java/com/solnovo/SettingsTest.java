/*
 * Opens a fresh SettingsActivity before each test and drives its rows by click. It reads the
 * outcome from the activity's started-intent queue, the latest popup window, AccountPreferences
 * and Logger.log. The region test hands the picker intent to RegionsActivity while settings is
 * stopped, then restarts settings to see the new flag. The last test makes a failing page load
 * write an error, then checks that the report mail carries the log as its body.
 */
package com.solnovo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnovo.items.Region;
import com.solnovo.items.Video;
import com.solnovo.ui.activities.MainActivity;
import com.solnovo.ui.activities.RegionsActivity;
import com.solnovo.ui.activities.SettingsActivity;
import com.solnovo.ui.activities.VideoBGActivity;
import com.solnovo.ui.pickers.RegionsAdapter;
import com.solnovo.utils.AccountPreferences;
import com.solnovo.utils.Logger;
import com.solnovo.utils.quality.Quality;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Settings rows, and the log as the report body. */
public class SettingsTest extends SiteRun {

    /**
     * The controller is kept so a test can pause, stop and restart the same activity.
     */
    private ActivityController<SettingsActivity> settings;

    @Before
    public void openSettings() {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup();
    }

    /**
     * Returns the activity so a caller can check isFinishing in one expression.
     */
    private Activity click(int id) {
        settings.get().findViewById(id).performClick();
        return settings.get();
    }

    private Intent next() {
        // Each call consumes one started intent, so calls must follow the order of the clicks.
        return shadowOf(settings.get()).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) settings.get().findViewById(id)).getText().toString();
    }

    private void pick(int row, int item) {
        click(row);
        // The row click shows a popup; the application shadow keeps the most recent one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(item).performClick();
        // Choosing an item dismisses the popup.
        assertFalse(popup.isShowing());
    }

    private static int flag(ImageView view) {
        // Flags are compared by the drawable resource they were loaded from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void qualityPopupsSetTheLabelsAndSaveThem() {
        // the defaults: HD on Wi-Fi, 360p on mobile
        assertEquals("720p", text(R.id.wifiTxtId));
        assertEquals("360p", text(R.id.lteTxtId));
        // ItemD and ItemA map to 1080p and 240p, as the label checks below show.
        pick(R.id.wifiBtnId, R.id.ItemD);
        pick(R.id.lteBtnId, R.id.ItemA);
        assertEquals("1080p", text(R.id.wifiTxtId));
        assertEquals("240p", text(R.id.lteTxtId));
        // The choices are saved as Quality values, not only shown.
        assertEquals(Quality.FULLHD, AccountPreferences.getInstance().getWifiQuality());
        assertEquals(Quality.LOW, AccountPreferences.getInstance().getLteQuality());
    }

    @Test
    public void regionPickerTicksUsFirstThenThePickedRegionAndSettingsShowsItsFlag() {
        ImageView settingsFlag = (ImageView) settings.get().findViewById(R.id.flagId);
        assertEquals(R.drawable.us, flag(settingsFlag));
        click(R.id.categoriesId);
        Intent picker = next();
        assertEquals(RegionsActivity.class.getName(), picker.getComponent().getClassName());
        // Stopping settings as if the picker covered it lets restart and resume later run its
        // return path.
        settings.pause().stop();

        RegionsActivity regions = Robolectric.buildActivity(RegionsActivity.class, picker).setup().get();
        ListView list = (ListView) regions.findViewById(R.id.custom_list);
        // Idling lets the list lay out its rows, so getChildAt returns them.
        shadowOf(regions.getMainLooper()).idle();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tick).getVisibility());
        // The fifth shown row; the name check guards that it is Germany.
        View germany = list.getChildAt(4);
        assertEquals("Germany", ((TextView) germany.findViewById(R.id.regionId)).getText().toString());
        germany.performClick();
        shadowOf(regions.getMainLooper()).idle();
        // The click saves the row's code, "de", right away.
        assertEquals("de", AccountPreferences.getInstance().getRegion());
        assertEquals(View.VISIBLE, list.getChildAt(4).findViewById(R.id.tick).getVisibility());
        // Only the picked row keeps a visible tick.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.tick).getVisibility());
        regions.findViewById(R.id.closeBtnId).performClick();
        assertTrue(regions.isFinishing());

        settings.restart().resume();
        // Same ImageView as before, so the screen refreshed its flag in place on resume.
        assertEquals(R.drawable.de, flag(settingsFlag));
    }

    @Test
    public void defaultTickIsUsWhereverItsRowIsAndASavedRegionTicksItsRow() {
        RegionsActivity regions = Robolectric.buildActivity(RegionsActivity.class).setup().get();
        ArrayList<Region> rows = new ArrayList<>();
        // "Display name|code": the name is shown, the code is the flag and the saved value
        for (java.util.Map.Entry<String, String> row : regions.parseRegionArray(R.array.regions).entrySet()) {
            rows.add(new Region(row.getKey(), row.getValue()));
        }
        // Reversing moves the us row away from its place, so the default is found by code, not by
        // a fixed index.
        Collections.reverse(rows);
        RegionsAdapter adapter = new RegionsAdapter(regions, rows);
        // With no region saved in this test, the selected index points at the us row.
        assertEquals("us", rows.get(adapter.selectedIndex).code);

        AccountPreferences.getInstance().saveRegion("jp");
        // The adapter reads the saved region when built, so the new one selects the row named
        // Japan.
        adapter = new RegionsAdapter(regions, rows);
        assertEquals("Japan", rows.get(adapter.selectedIndex).name);
    }

    @Test
    public void termsPrivacyAndContactUsOpenTheirIntentsAndSettingsStays() {
        click(R.id.termsId);
        Intent terms = next();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("http://product.example/terms-of-use", terms.getDataString());
        click(R.id.privacyId);
        assertEquals("http://product.example/privacy-policy", next().getDataString());
        click(R.id.contactUsId);
        // The contact row starts a wrapper whose EXTRA_INTENT holds the SEND mail.
        Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("contact@product.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertFalse(settings.get().isFinishing());
    }

    @Test
    public void signOutRowSetsTheDrawerFlagAndClosesAsCloseDoes() {
        // drawerDirty is static, so it is reset to see this click set it.
        MainActivity.drawerDirty = false;
        assertTrue(click(R.id.signOutId).isFinishing());
        assertTrue(MainActivity.drawerDirty);
        // The first activity is finishing, so a fresh one is opened for the close row.
        openSettings();
        assertTrue(click(R.id.closeBtnId).isFinishing());
    }

    @Test
    public void anErrorGoesToTheAnalyticsAndTheLogIsTheReportBody() throws Exception {
        // a video the site does not have: the watch page answers 404 and the task logs an error
        Video gone = new Video();
        gone.setVideoURL("vidNoSuch00");
        // The lists are static; clearing them makes index 0 this test's event.
        com.b.a.a_2.events.clear();
        com.b.a.a_2.eventParams.clear();
        // setup returns at once; the load fails in the background, and settle waits for its log
        // line.
        Robolectric.buildActivity(VideoBGActivity.class, new Intent().putExtra("video", gone)).setup();
        assertTrue(Host.settle(() -> Logger.log.contains("ERROR: Error ParseVideoDetailsTask")));
        // the error went to the analytics stand-in as "Error " with its message, too
        assertEquals("Error ", com.b.a.a_2.events.get(0));
        // The "ErrorLog" value appears in the log as a whole line, "ERROR: " plus the message and
        // a newline.
        assertTrue(Logger.log.contains("ERROR: " + com.b.a.a_2.eventParams.get(0).get("ErrorLog") + "\n"));

        // Sending the report also finishes settings.
        assertTrue(click(R.id.sendReport).isFinishing());
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("reports@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains("ERROR: Error ParseVideoDetailsTask"));
        // The body ends with the click's own log line, so the log is read after the click is
        // logged.
        assertTrue(body.endsWith("Send Report btn clicked!\n"));
    }
}
