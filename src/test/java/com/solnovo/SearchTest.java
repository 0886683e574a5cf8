/*
 * Runs the search flows against the site. The flows cover the main screen's suggestions, the
 * result tabs with paging, handing a query over from other screens, and queries with no match or
 * with a percent sign. Background loads are awaited with Host.settle on row counts or the progress
 * bar. Started activities are not launched by Robolectric, so each captured intent is built into
 * its screen by hand.
 */
package com.solnovo;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.solnovo.items.Channel;
import com.solnovo.items.Playlist;
import com.solnovo.items.Video;
import com.solnovo.ui.activities.ChannelActivity;
import com.solnovo.ui.activities.MainActivity;
import com.solnovo.ui.activities.PlaylistVideoActivity;
import com.solnovo.ui.activities.SearchActivity;
import com.solnovo.ui.activities.VideoBGActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search from every screen, suggestions, the video and channel result tabs with paging, clear, close. */
public class SearchTest extends SiteRun {

    /**
     * A launcher intent, so MainActivity opens as it does from the home screen.
     */
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    private static SearchView searchView(Activity activity) {
        // The SearchView is the action view of the toolbar's search menu item, so it is reached
        // through the menu rather than the layout.
        return (SearchView) ((Toolbar) activity.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_search).getActionView();
    }

    private static int rows(Activity activity, int list) {
        RecyclerView view = (RecyclerView) activity.findViewById(list);
        // Returns 0 while a list is not inflated yet, such as the channels tab before it is
        // chosen, or has no adapter, so settle conditions need no null checks.
        return view == null || view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
    }

    private static SearchActivity results(String query) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("query", query);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @Test
    public void typedTextSuggestsTitlesATappedOneOpensItsResultsThenClearAndClose() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, LAUNCHER).setup().get();
        // The main screen's search button shows the toolbar that holds the search item.
        main.findViewById(R.id.searchBtnId).performClick();
        SearchView search = searchView(main);
        AutoCompleteTextView text = (AutoCompleteTextView) search.findViewById(R.id.search_src_text);
        // a space in the typed text reaches the suggestion service as a space
        text.setText("Night Drive");
        // Exactly one suggestion row is expected for this text.
        assertTrue(Host.settle(() -> search.getSuggestionsAdapter().getCount() == 1));
        // the tap on the first row of the drop-down
        text.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("Night Drive Synthwave Mix", intent.getStringExtra("query"));
        // the main screen stays below: clear, then close its search bar
        search.findViewById(R.id.search_close_btn).performClick();
        assertEquals("", text.getText().toString());
        MenuItem bar = ((Toolbar) main.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_search);
        // Collapsing the item swaps the toolbar back for the main bar, as the next two checks
        // show.
        bar.collapseActionView();
        assertFalse(bar.isActionViewExpanded());
        assertEquals(View.GONE, main.findViewById(R.id.tool_bar).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainBarId).getVisibility());
        // The captured intent is opened by hand to check that the tapped title arrives as the
        // query.
        SearchActivity results = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertTrue(Host.settle(() -> rows(results, R.id.videosList) > 0));
        assertEquals("Night Drive Synthwave Mix", ((TextView) results.findViewById(R.id.videoTitle)).getText().toString());
    }

    @Test
    public void resultTabsPageOnThenClearAndClose() throws Exception {
        SearchActivity results = results("music");
        // The first page holds 8 rows; scrolling far past the end loads the next page, which
        // brings the count to 9.
        assertTrue(Host.settle(() -> rows(results, R.id.videosList) == 8));
        ((RecyclerView) results.findViewById(R.id.videosList)).scrollBy(0, 100000);
        assertTrue(Host.settle(() -> rows(results, R.id.videosList) == 9));

        // the tap on the channels tab (the host's tab widget hands it to the tab host)
        ((FragmentTabHost) results.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        assertTrue(Host.settle(() -> rows(results, R.id.channelsList) == 1));
        assertEquals("Northern Lights Music", ((TextView) results.findViewById(R.id.channelTitle)).getText().toString());

        SearchView search = searchView(results);
        search.findViewById(R.id.search_close_btn).performClick();
        // Close on the results screen clears the query and empties the channel list as well.
        assertEquals(0, rows(results, R.id.channelsList));
        assertEquals("", search.getQuery().toString());

        ((Toolbar) results.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.action_search).collapseActionView();
        // Collapsing search on the results screen finishes it instead of hiding a bar.
        assertTrue(results.isFinishing());
    }

    private <T extends Activity> void searchFrom(Class<T> screen, Intent extras) {
        // setClass aims the given intent, extras included, at the screen under test.
        T activity = Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        activity.findViewById(R.id.searchBtn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tool_bar).getVisibility());
        // submit=true sends the query; the screen must start search with it and finish itself.
        searchView(activity).setQuery("music", true);
        assertEquals("music", shadowOf(activity).getNextStartedActivity().getStringExtra("query"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void channelPlaylistAndVideoScreensHandTheQueryToSearchAndClose() {
        Channel channel = new Channel();
        channel.setChannelId("chLabNotes");
        Playlist playlist = new Playlist();
        playlist.setId("PLnlLive");
        Video video = new Video();
        video.setVideoURL("vid00000005");
        // The same check runs on three screens, each given an intent carrying the item it shows.
        searchFrom(ChannelActivity.class, new Intent().putExtra("channel", channel).putExtra("isInfoMissing", true));
        searchFrom(PlaylistVideoActivity.class, new Intent().putExtra("playlist", playlist));
        searchFrom(VideoBGActivity.class, new Intent().putExtra("video", video));
    }

    @Test
    public void aQueryMatchingNothingEndsWithEmptyTabs() throws Exception {
        SearchActivity results = results("zzyzx");
        View progress = results.findViewById(R.id.progressbar);
        // The list stays at 0 rows both while loading and after an empty answer, so the wait is on
        // the progress bar hiding.
        assertTrue(Host.settle(() -> progress.getVisibility() == View.GONE));
        assertEquals(0, rows(results, R.id.videosList));
        ((FragmentTabHost) results.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The lookups sit inside the condition because the channels tab creates its views only
        // after the switch.
        assertTrue(Host.settle(() -> results.findViewById(R.id.channelsList) != null
                && results.findViewById(R.id.progressbar).getVisibility() == View.GONE));
        assertEquals(0, rows(results, R.id.channelsList));
    }

    @Test
    public void aQueryWithAPercentSignReachesTheSiteWhole() throws Exception {
        // A query holding "%" before a space must reach the site intact; one matching title is
        // expected.
        SearchActivity results = results("100% speedrun");
        assertTrue(Host.settle(() -> rows(results, R.id.videosList) == 1));
        assertEquals("Speedrun Any Percent World Record Attempt", ((TextView) results.findViewById(R.id.videoTitle)).getText().toString());
    }
}
