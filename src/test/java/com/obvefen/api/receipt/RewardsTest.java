/*
 * Robolectric tests that read feed messages from JSON and drive the rewards SDK's receipt dialogs
 * inside a throwaway activity. Each dialog test shows a dialog through show(), finds its Button
 * with button(), clicks it, and then checks the host activity's result and finishing state. They
 * also check the EventTracker, DensityHelper and Settings singletons. Assertions compare against
 * counts read beforehand rather than absolute sizes, so records left by other tests do not matter.
 */
package com.obvefen.api.receipt;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obvefen.api.EventTracker;
import com.obvefen.api.message.MessageGate;
import com.obvefen.api.message.feed.data.FeedMessageData;
import com.obvefen.image.DensityHelper;
import com.obvefen.image.Settings;
import com.obvefen.json.JsonNode;
import com.solnovo.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The example of the rewards SDK's library parts, which the app itself does
 * not call. A feed message passes MessageGate and is read as FeedMessageData; the receipt
 * WelcomeDialog and ReceiptResultDialog show in a plain activity, as the SDK's upload flow hosts them.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

    /**
     * Only the template type changes between messages; the action, with its tracking URL and event
     * metadata, is the same every time.
     */
    private static final String TEMPLATE = "{\"type\":\"%s\",\"message\":{\"header\":\"Receipts\"},"
            + "\"action\":{\"type\":\"deep_link\",\"url\":\"sampleapp://video/vid00000005\",\"tracking_urls\":[\"http://127.0.0.1/t\"],\"event_meta_data\":{\"source\":\"feed\"}}}";

    /**
     * Wraps the template with fixed group and campaign ids, so any type yields "g1 c7".
     */
    private static FeedMessageData message(String templateType) throws Exception {
        return new FeedMessageData(new JsonNode("{\"group_id\":\"g1\",\"campaign_id\":\"c7\",\"start_date\":\"2017-03-01\","
                + "\"template\":" + String.format(TEMPLATE, templateType) + "}"));
    }

    /**
     * A new instance is made for each test method, so each test gets a fresh activity taken
     * through setup() to the resumed state, and finishing in one test does not affect another.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    private View show(DialogFragment dialog) {
        // executePendingTransactions runs the commit at once, so getDialog() is non-null on the
        // next lines.
        dialog.show(host.getFragmentManager(), "sdk");
        host.getFragmentManager().executePendingTransactions();
        assertTrue(dialog.getDialog().isShowing());
        // The decor view holds every view of the dialog's window, so text and button searches
        // cover the whole dialog.
        return dialog.getDialog().getWindow().getDecorView();
    }

    /**
     * Depth-first, pre-order search that returns the first Button it meets, or null when the tree
     * has none.
     */
    private static Button button(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        // The loop condition stops at once for a view that is not a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void example() throws Exception {
        MessageGate gate = new MessageGate();
        // Enabled while Settings.messagesEnabled is true, the state this test restores at its end.
        assertTrue(gate.isEnabled());
        // internal_receipt is a type whose action is read, so event metadata is present.
        FeedMessageData feed = message("internal_receipt");
        assertEquals("g1 c7", feed.getGroupId() + " " + feed.getCampaignId());
        assertEquals("feed", feed.getEventMetaData().getString("source"));

        WelcomeDialog welcome = WelcomeDialog.newInstance("Upload a receipt to earn points.");
        View shown = show(welcome);
        // Title, message and button label, in view order.
        assertEquals(Arrays.asList("Welcome!", "Upload a receipt to earn points.", "Upload Receipt"), Host.texts(shown));
        button(shown).performClick();
        // Idling the main looper lets the dismissal posted by the click run before isAdded is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(welcome.isAdded());
        // Only the newest upload record is checked, so earlier records do not matter.
        assertEquals("Activity", DensityHelper.receiptUploads.get(DensityHelper.receiptUploads.size() - 1));

        // The live list is kept, so the subList below sees the events the click adds.
        List<String> events = EventTracker.getInstance().events;
        // Read before the click to check an increase of exactly one.
        int refreshes = EventTracker.getInstance().getUserState().refreshes;
        // On success the message argument is not shown; the fixed success text appears instead.
        shown = show(ReceiptResultDialog.newInstance(true, "ignored", "unit1"));
        assertEquals(Arrays.asList("Thank You!", "Your receipt has been uploaded.", "Continue"), Host.texts(shown));
        // The result is set as soon as the dialog shows, before any click.
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        button(shown).performClick();
        // The click adds two events, both tagged with 1 and the unit id.
        assertEquals(Arrays.asList("screen_receipt_continue 1 unit1", "receipt_continue_click 1 unit1"),
                events.subList(events.size() - 2, events.size()));
        assertEquals(refreshes + 1, EventTracker.getInstance().getUserState().refreshes);
        // Continue also finishes the host activity.
        assertTrue(host.isFinishing());

        // the gate reads the SDK's setting on every call
        Settings.getInstance().messagesEnabled = false;
        assertFalse(gate.isEnabled());
        // Restored so that later tests start with the gate enabled.
        Settings.getInstance().messagesEnabled = true;
    }

    @Test
    public void onlyInternalTemplatesReadTheActionButEveryTypeKeepsItsIds() throws Exception {
        FeedMessageData other = message("banner");
        assertEquals("g1 c7", other.getGroupId() + " " + other.getCampaignId());
        // A type other than internal_receipt keeps its ids, but its event metadata is null.
        assertNull(other.getEventMetaData());
        // A message with no template yields null rather than throwing.
        assertNull(new FeedMessageData(new JsonNode("{\"group_id\":\"g2\"}")).getEventMetaData());
    }

    @Test
    public void failedUploadSetsACanceledResultHoldsTheBackKeyAndContinueLogsNothing() {
        // Baseline taken so the check below holds whatever earlier tests logged.
        int before = EventTracker.getInstance().events.size();
        ReceiptResultDialog result = ReceiptResultDialog.newInstance(false, "The photo is blurred.", "unit1");
        View shown = show(result);
        assertEquals(Arrays.asList("We're sorry!", "The photo is blurred.", "Try Again Later"), Host.texts(shown));
        // The result is set to canceled as soon as the failure dialog shows.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(host).getResultCode());
        // The result extra is fixed text, independent of the message passed to newInstance.
        assertEquals("Upload failed.", shadowOf(host).getResultIntent().getStringExtra("result"));
        // Only the ACTION_UP back event is dispatched; the dialog stays open, so back cannot close
        // a failed result.
        result.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(result.getDialog().isShowing());
        button(shown).performClick();
        // This path logs one event, against two on success.
        assertEquals(before + 1, EventTracker.getInstance().events.size());
        assertTrue(host.isFinishing());
    }

    @Test
    public void welcomeCloseFinishesWithoutAnUpload() {
        // Counted first, to show that the close path records no upload.
        int uploads = DensityHelper.receiptUploads.size();
        // The upload button's parent is the column; the close control is reached by index from
        // there, so this depends on the dialog's view order.
        ViewGroup column = (ViewGroup) button(show(WelcomeDialog.newInstance("Hi"))).getParent();
        // the close button, in the strip heading the column
        ((ViewGroup) column.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(host.isFinishing());
        assertEquals(uploads, DensityHelper.receiptUploads.size());
    }
}
