/*
 * Exercises browsing without an account against the local site. It covers MainActivity's popular
 * list and its paging, the right drawer's categories, the left drawer's History and What to watch,
 * and the channel and playlist screens reached from search or from a video. Helpers count adapter
 * rows, scroll past a list's end to ask for the next page, find and tap views by their text, and
 * set the server's API page size by reflection so the paging limits are known. Activities are
 * built fresh in each test.
 */
package com.solnovo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnovo.items.Channel;
import com.solnovo.items.Video;
import com.solnovo.ui.activities.ChannelActivity;
import com.solnovo.ui.activities.MainActivity;
import com.solnovo.ui.activities.PlaylistVideoActivity;
import com.solnovo.ui.activities.SearchActivity;
import com.solnovo.ui.activities.VideoBGActivity;
import com.solnovo.utils.AccountPreferences;
import com.solnovo.utils.history.AppStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.SiteServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The category list's rows and paging, the right drawer's categories, What to watch, History, the
 * channel screen (all but subscribe) and the playlist screen.
 */
public class BrowseTest extends SiteRun {

    private MainActivity start() throws Exception {
        // A MAIN intent without the launcher category. The wait below means every test starts from
        // a loaded first page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertTrue(Host.settle(() -> rows(main, R.id.videoscontainer) > 0));
        return main;
    }

    private static int rows(Activity activity, int list) {
        RecyclerView view = (RecyclerView) activity.findViewById(list);
        // Returns 0 while the view or its adapter is not there yet, so it can be polled before the
        // list is built.
        return view == null || view.getAdapter() == null ? 0 : view.getAdapter().getItemCount();
    }

    /** Scrolls a list past its end (the user's fling) and lets the page that asks for arrive. */
    private static int scrollToEnd(Activity activity, int list) throws Exception {
        // The count before the scroll, compared against inside the wait.
        int before = rows(activity, list);
        ((RecyclerView) activity.findViewById(list)).scrollBy(0, 100000);
        // The wait's result is ignored: when no page comes, the unchanged count is returned. The
        // repeated end-of-list asserts rely on this.
        Host.settle(() -> rows(activity, list) > before);
        return rows(activity, list);
    }

    /** Clicks the clickable view holding the shown text. */
    private static void tap(View root, String text) {
        // Climbs from the matching text to its first clickable ancestor, the row that holds the
        // click listener.
        View view = find(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    /**
     * Depth-first, in child order, with an exact text match. The first match wins, and null is
     * returned when none is found.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean showsBanner(Activity activity) {
        Drawable image = ((ImageView) activity.findViewById(R.id.channelbanner)).getDrawable();
        // Accepts only a BitmapDrawable whose width is more than three times its height.
        return image instanceof BitmapDrawable && image.getIntrinsicWidth() > 3 * image.getIntrinsicHeight();
    }

    /** Host.settle, with the device's clock moving on: the image loader hands its loads over in timed batches. */
    private static boolean settleImages(Callable<Boolean> done) throws Exception {
        return Host.settle(() -> {
            // Each poll moves the clock on 250 ms before checking, so timed image batches get
            // delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return done.call();
        });
    }

    /** Sets how many items a page of the stand-in's data API holds (the site's own limit). */
    private void apiPageSize(int size) throws Exception {
        // Follows the private fields SiteServer.data, then pages, then api. This breaks if those
        // field names change.
        Object data = field(SiteServer.class, "data").get(site);
        Object pages = field(data.getClass(), "pages").get(data);
        field(pages.getClass(), "api").setInt(pages, size);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared on that exact class, not inherited ones.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The channel screen as a tap on the channel search result opens it. */
    private ChannelActivity openFromSearch(String query) throws Exception {
        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("query", query);
        SearchActivity results = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        ((FragmentTabHost) results.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        assertTrue(Host.settle(() -> rows(results, R.id.channelsList) > 0));
        // findViewById returns the first channelLayout in the tree, so the first result is opened.
        results.findViewById(R.id.channelLayout).performClick();
        return Robolectric.buildActivity(ChannelActivity.class, shadowOf(results).getNextStartedActivity()).setup().get();
    }

    @Test
    public void popularListPagesOn() throws Exception {
        MainActivity main = start();
        // A page holds 8, and each pull past the end adds another 8.
        assertEquals(8, rows(main, R.id.videoscontainer));
        assertEquals(16, scrollToEnd(main, R.id.videoscontainer));
        assertEquals(24, scrollToEnd(main, R.id.videoscontainer));
        // a pull past the top shows the first page once
        ((RecyclerView) main.findViewById(R.id.videoscontainer)).scrollBy(0, -100000);
        // Returning to 8 shows the list is replaced, not added to.
        assertTrue(Host.settle(() -> rows(main, R.id.videoscontainer) == 8));
    }

    @Test
    public void rightDrawerRowShowsItsCategoryPagedToItsEnd() throws Exception {
        MainActivity main = start();
        View root = main.getWindow().getDecorView();
        // a leftward swipe from the right edge pulls the drawer in, as its button does
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 340, 300, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 200, 300, 0));
        DrawerLayout drawers = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // the device's part: the frames that move the drawer in
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawers.computeScroll();
        }
        assertTrue(drawers.isDrawerOpen(Gravity.RIGHT));
        main.findViewById(R.id.categoriesBtn).performClick();
        // Item 7 of the category list, opened after the categories button shows it.
        shadowOf((ListView) main.findViewById(R.id.list)).performItemClick(7);
        // Waiting for the popular video to disappear as well keeps old rows from being counted as
        // the new category's 8.
        assertTrue(Host.settle(() -> rows(main, R.id.videoscontainer) == 8 && find(root, "Kitten Meets Golden Retriever") == null));
        assertEquals("Music", text(main, R.id.categorytitle));
        assertTrue(Host.texts(root).contains("Lofi Beats to Study To"));
        assertTrue(Host.texts(root).contains("2:00:00"));
        // 8 plus a last page of 3 gives 11. A second pull adds nothing and repeats nothing.
        assertEquals(11, scrollToEnd(main, R.id.videoscontainer));
        assertEquals(11, scrollToEnd(main, R.id.videoscontainer));
    }

    @Test
    public void everyCategoryNameFindsItsCategoryId() throws Exception {
        MainActivity main = start();
        for (String name : main.getResources().getStringArray(R.array.categorynames)) {
            // The category name is the failure message, so a failed assert names the category that
            // has no id.
            assertNotNull(name, AccountPreferences.getInstance().getCategories().get(name));
        }
    }

    @Test
    public void leftDrawerShowsPlayedVideosInHistoryAndWhatToWatch() throws Exception {
        MainActivity main = start();
        View root = main.getWindow().getDecorView();
        tap(root, "Kitten Meets Golden Retriever");
        VideoBGActivity video = Robolectric.buildActivity(VideoBGActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // History becomes non-null once the video screen has recorded the played video.
        assertTrue(Host.settle(() -> AppStorage.getInstance().getHistory() != null));
        video.findViewById(R.id.back).performClick();
        assertTrue(video.isFinishing());

        main.findViewById(R.id.drawerbtn).performClick();
        tap(root, "History");
        // One played video, so the History list shows exactly one row.
        assertTrue(Host.settle(() -> rows(main, R.id.videoscontainer) == 1));
        assertEquals("History", text(main, R.id.categorytitle));
        assertTrue(Host.texts(main.findViewById(R.id.videoscontainer)).contains("Kitten Meets Golden Retriever"));

        main.findViewById(R.id.drawerbtn).performClick();
        tap(root, "What to watch");
        // What to watch brings back the popular list with its first page of 8.
        assertTrue(Host.settle(() -> rows(main, R.id.videoscontainer) == 8));
        assertEquals("Popular", text(main, R.id.categorytitle));
    }

    @Test
    public void channelShowsItsBannerInfoAndUploadsPagedToTheirEnd() throws Exception {
        // Set before the channel opens, so uploads come 4 per page: 4, then 8, then 4 + 4 + 1 = 9.
        apiPageSize(4);
        ChannelActivity channel = openFromSearch("Northern Lights");
        assertTrue(Host.settle(() -> rows(channel, R.id.videosList) == 4));
        assertTrue(settleImages(() -> showsBanner(channel)));
        assertEquals("Northern Lights Music", text(channel, R.id.channelname));
        assertEquals("182,001", text(channel, R.id.subscribers));
        assertEquals(8, scrollToEnd(channel, R.id.videosList));
        assertEquals(9, scrollToEnd(channel, R.id.videosList));
        // the end of the uploads: nothing more, nothing twice
        assertEquals(9, scrollToEnd(channel, R.id.videosList));
    }

    @Test
    public void playlistsTabOpensAPlaylistWithItsVideosAndBackCloses() throws Exception {
        ChannelActivity channel = openFromSearch("Northern Lights");
        channel.findViewById(R.id.playlist).performClick();
        // The channel has two playlists.
        assertTrue(Host.settle(() -> rows(channel, R.id.playlistList) == 2));
        channel.findViewById(R.id.uploads).performClick();
        channel.findViewById(R.id.playlist).performClick();
        // Switching tabs and coming back reloads. After the spinner goes there are still 2 rows,
        // so nothing was added twice.
        assertTrue(Host.settle(() -> channel.findViewById(R.id.progressbar).getVisibility() == View.GONE));
        assertEquals(2, rows(channel, R.id.playlistList));
        // Searching only inside the playlist list keeps the tap off any other view with the same
        // text.
        tap(channel.findViewById(R.id.playlistList), "Live Recordings");
        PlaylistVideoActivity playlist = Robolectric.buildActivity(PlaylistVideoActivity.class,
                shadowOf(channel).getNextStartedActivity()).setup().get();
        assertTrue(Host.settle(() -> rows(playlist, R.id.videosList) == 2));
        assertEquals("Live Recordings", text(playlist, R.id.channelname));
        assertTrue(Host.texts(playlist.findViewById(R.id.videosList)).contains("Orchestral Game Themes Medley"));
        playlist.findViewById(R.id.back).performClick();
        assertTrue(playlist.isFinishing());
        channel.findViewById(R.id.back).performClick();
        assertTrue(channel.isFinishing());
    }

    @Test
    public void videoChannelRowOpensTheChannelWithItsBannerAndUploads() throws Exception {
        // A page of 10 is more than the 9 uploads, so they all arrive on one page.
        apiPageSize(10);
        Video video = new Video();
        video.setVideoURL("vid00000005");
        Intent play = new Intent(RuntimeEnvironment.getApplication(), VideoBGActivity.class).putExtra("video", video);
        VideoBGActivity watch = Robolectric.buildActivity(VideoBGActivity.class, play).setup().get();
        // The channel row is tapped only once it exists on the watch screen.
        assertTrue(Host.settle(() -> watch.findViewById(R.id.channelinfo) != null));
        watch.findViewById(R.id.channelinfo).performClick();
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, shadowOf(watch).getNextStartedActivity()).setup().get();
        assertTrue(Host.settle(() -> rows(channel, R.id.videosList) == 9));
        assertTrue(settleImages(() -> showsBanner(channel)));
        // uploads on one page: nothing more, nothing twice
        assertEquals(9, scrollToEnd(channel, R.id.videosList));
        // the playlists tab while the network is down: the spinner goes, no rows come
        Host.pointAt("http://127.0.0.1:1");
        channel.findViewById(R.id.playlist).performClick();
        // The spinner shows right after the tap, before the failed request is handled.
        assertEquals(View.VISIBLE, channel.findViewById(R.id.progressbar).getVisibility());
        assertTrue(Host.settle(() -> channel.findViewById(R.id.progressbar).getVisibility() == View.GONE));
        assertEquals(0, rows(channel, R.id.playlistList));
    }

    @Test
    public void extendedSubscriptionRowsShowViewsAndUploads() throws Exception {
        // signed in, with the subscribed channel ids the home feed hands over
        AccountPreferences.getInstance().init(RuntimeEnvironment.getApplication());
        // Saving an account with a title and thumbnail is what makes the subscriptions tab
        // available.
        Channel account = new Channel();
        account.setTitle("Mia Reyes");
        account.setThumbnailUrl(site.baseUrl() + "/img/chMiaReyes/avatar.png");
        AccountPreferences.getInstance().saveAccount(account);
        AccountPreferences.getInstance().getSubscribedChannelIds().clear();
        // A single subscribed channel, so exactly one row is expected.
        AccountPreferences.getInstance().getSubscribedChannelIds().add("chNorthLights");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        assertTrue(Host.settle(() -> rows(main, R.id.subscriptionscontainer) == 1));
        // The channel settings button switches the rows to the extended form, which shows total
        // views and uploads.
        main.findViewById(R.id.channelsettings).performClick();
        assertTrue(Host.settle(() -> main.findViewById(R.id.totalViews) != null));
        assertEquals("9,028,529", text(main, R.id.totalViews));
        assertEquals("9", text(main, R.id.totalUploads));
        // The shared list is emptied again, because this class has no @Before that clears it.
        AccountPreferences.getInstance().getSubscribedChannelIds().clear();
    }
}
