/*
 * Drives MainActivity under Robolectric through the account flows against the local site. signIn()
 * plays the browser's part by hand: consent() follows the sign-in page's redirect, and feedPage()
 * finishes the feed page and passes its two script blocks to the interface registered as "droid".
 * The helpers all read the shared controller `main`, so a test must call signIn() or build `main`
 * before it uses view(), text(), showTab() or clickDrawerRow(). idle() runs queued main-thread
 * work after each tap, and Host.settle waits for conditions that depend on background loads. The
 * last two tests pin down the callback order and the drawer row rules that the flow tests depend
 * on.
 */
package com.solnovo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.obvefen.api.j;
import com.obvefen.api.k;
import com.solnovo.callbacks.VideoListListener;
import com.solnovo.items.Channel;
import com.solnovo.items.Playlist;
import com.solnovo.items.Video;
import com.solnovo.ui.activities.ChannelActivity;
import com.solnovo.ui.activities.MainActivity;
import com.solnovo.ui.activities.PlaylistVideoActivity;
import com.solnovo.ui.activities.SettingsActivity;
import com.solnovo.ui.activities.VideoBGActivity;
import com.solnovo.ui.adapters.LeftDrawerAdapter;
import com.solnovo.utils.AccountPreferences;
import com.solnovo.utils.history.AppStorage;
import com.solnovo.utils.network.webview.OAuthUrls;
import com.solnovo.utils.network.webview.TAHomeJSInterface;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in, home feed, sign out, the account's tabs, and the drawer's Home, Achievements and Rewards rows. */
@Config(shadows = {AccountTest.FrameworkTabHost.class, AccountTest.FrameworkTabSpec.class})
public class AccountTest extends SiteRun {

    /**
     * The framework's own TabHost and TabSpec in place of the host's recording stand-ins, which
     * keep the tab indicators out of the tab strip: the strip is then drawn and tapped as on a device.
     */
    @Implements(TabHost.class)
    public static class FrameworkTabHost extends ShadowViewGroup {
    }

    // Empty like FrameworkTabHost: an @Implements class that overrides nothing lets calls on
    // TabHost.TabSpec reach the framework code.
    @Implements(TabHost.TabSpec.class)
    public static class FrameworkTabSpec {
    }

    // A launcher intent like the one a home-screen tap sends. It is shared by every MainActivity
    // built in this class.
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    // Controller of the MainActivity that the helpers read. It is null until signIn() or a test
    // builds it, so view() throws a NullPointerException before that.
    private ActivityController<MainActivity> main;

    // The subscribed ids list is cleared in place rather than replaced, because tests change that
    // same instance through getSubscribedChannelIds().
    @Before
    public void freshState() {
        // the app's singletons outlive a test in the host's sandbox
        AccountPreferences.getInstance().getSubscribedChannelIds().clear();
        // Both static flags start false so their values don't depend on which test ran before.
        MainActivity.contentDirty = false;
        MainActivity.drawerDirty = false;
    }

    // Looks the id up in the current MainActivity. It returns null when the id is not in the
    // hierarchy, so callers that cast the result fail there.
    private View view(int id) {
        return main.get().findViewById(id);
    }

    private WebView webView() {
        return (WebView) view(R.id.webView);
    }

    // Throws ClassCastException if the id names a view that is not a TextView.
    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    // Runs only the tasks already due on the main looper and does not move the clock, so delayed
    // posts stay queued. signIn() uses idleFor when it needs those delayed posts to run.
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The browser's part for the sign-in page: the consent page's redirect, handed to the web client. */
    private void consent() throws Exception {
        // A real HTTP request to the URL the WebView was last asked to load. Redirects are turned
        // off so the 302 and its Location header reach the test.
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(webView()).getLastLoadedUrl()).openConnection();
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        // The redirect target goes to the app's own WebViewClient, which must return true, meaning
        // it takes over that load itself.
        assertTrue(shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), c.getHeaderField("Location")));
    }

    /** The browser's part for the feed page the app loaded: the page finishes, its script hands over both blocks. */
    private void feedPage() throws Exception {
        // The page-finished callback runs before the script hand-over, in the order a device
        // gives. Jsoup's data() returns the raw contents of the two script elements.
        ShadowWebView web = shadowOf(webView());
        String url = web.getLastLoadedUrl();
        web.getWebViewClient().onPageFinished(webView(), url);
        Document page = Jsoup.connect(url).get();
        ((TAHomeJSInterface) web.getJavascriptInterface("droid"))
                .onFeed(page.getElementById("recommended").data(), page.getElementById("subscriptions").data());
    }

    // An exact string match, so a URL that differs only in its query (such as ?page=2) counts as a
    // different page.
    private boolean loaded(String url) {
        return url.equals(shadowOf(webView()).getLastLoadedUrl());
    }

    /** A new user: start, drawer login row, sign-in page, redirect, tokens, feed, profile; then a tap on the animation. */
    private void signIn() throws Exception {
        // Each sign-in builds a fresh MainActivity and stores it in `main` for the helpers.
        main = Robolectric.buildActivity(MainActivity.class, LAUNCHER).setup();
        view(R.id.login).performClick();
        // Moves the main looper's clock on 500 ms, so work the login tap posted with a delay up to
        // that runs. Plain idle() would leave it queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(loaded(OAuthUrls.getAuthorizationUrl()));
        consent();
        // After the redirect, the app has to go on to load the recommended-feed URL itself.
        assertTrue(Host.settle(() -> loaded(OAuthUrls.getRecommendedUrl())));
        feedPage();
        // The profile name changes only once the account request has answered, so its text marks
        // the end of sign-in.
        assertTrue(Host.settle(() -> text(R.id.profilename).equals("Mia Reyes")));
        view(R.id.animationcontainer).performClick();
        idle();
    }

    // Row texts come in the order Host.texts returns them. clickDrawerRow relies on that order
    // matching the child order.
    private List<String> drawerRows() {
        return Host.texts(view(R.id.leftDrawerList));
    }

    private void clickDrawerRow(String label) {
        RecyclerView rows = (RecyclerView) view(R.id.leftDrawerList);
        // indexOf gives -1 for a label that is not shown, and getChildAt(-1) returns null, so the
        // click then throws.
        rows.getChildAt(drawerRows().indexOf(label)).performClick();
        idle();
    }

    // The tap goes through the real tab strip, which works because of the framework shadows above.
    // Index 1 returns the subscriptions list; any other index, 0 included, returns
    // R.id.my_playlists.
    private RecyclerView showTab(int index) {
        ((FragmentTabHost) view(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(index).performClick();
        idle();
        return (RecyclerView) view(index == 1 ? R.id.subscriptionscontainer : R.id.my_playlists);
    }

    // A fixed 360 by 5000 pixel layout, so the RecyclerView attaches enough children after an
    // insert for getChildAt(4) and the first six rows to exist.
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 5000);
        return list;
    }

    // setup() runs create, start and resume and makes the activity visible. The controller is
    // dropped, so the screen can't be paused or restarted later.
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    // ---- the jobs ----

    @Test
    public void signInFromTheDrawerShowsTheProfileAndTheFeed() throws Exception {
        // The sign-in has to leave a refresh token and the channel ids from the feed's
        // subscriptions block, kept in the block's order.
        signIn();
        assertTrue(AppStorage.getInstance().getRefreshToken().startsWith("rt."));
        assertEquals(Arrays.asList("chNorthLights", "chLabNotes", "chPawsClaws"), AccountPreferences.getInstance().getSubscribedChannelIds());
        assertEquals(View.VISIBLE, view(android.R.id.tabs).getVisibility());
        List<String> feed = Host.texts(view(R.id.recommendationlist));
        assertTrue(feed.contains("View more"));
        assertTrue(feed.contains("Night Drive Synthwave Mix"));
    }

    @Test
    public void signInPromptOnSubscribeAndLikeLeadsToTheSignInPage() throws Exception {
        // Not signed in: only the popular list shows, and the subscribe and like buttons open a
        // sign-in prompt instead of acting.
        main = Robolectric.buildActivity(MainActivity.class, LAUNCHER).setup();
        RecyclerView popular = (RecyclerView) view(R.id.videoscontainer);
        assertTrue(Host.settle(() -> popular.getChildCount() > 0));
        popular.getChildAt(0).findViewById(R.id.videoLayout).performClick();
        // Main is paused and stopped as it would be under the video screen. It is restarted below
        // so that its resume opens the sign-in page the dialog asked for.
        main.pause().stop();
        VideoBGActivity video = open(VideoBGActivity.class, shadowOf(main.get()).getNextStartedActivity());
        // The buttons are tapped only once the like view exists and has a listener, so the clicks
        // below reach a handler.
        assertTrue(Host.settle(() -> video.findViewById(R.id.like) != null && video.findViewById(R.id.like).hasOnClickListeners()));
        video.findViewById(R.id.subscribed).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        // Closing the first prompt keeps the video screen open; only the sign-in button on the
        // second prompt finishes it.
        assertFalse(video.isFinishing());
        video.findViewById(R.id.like).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.signin).performClick();
        assertTrue(video.isFinishing());
        main.restart().start().resume();
        idle();
        assertTrue(loaded(OAuthUrls.getAuthorizationUrl()));
    }

    @Test
    public void homeFeedViewMoreNextPageAndRefresh() throws Exception {
        // Row counts are taken from the adapter, so they don't depend on which rows are attached.
        signIn();
        RecyclerView list = (RecyclerView) view(R.id.recommendationlist);
        // 2 recommended, the view-more row in the slot of the first subscription video, 5 more of them
        assertEquals(8, list.getAdapter().getItemCount());
        list.getChildAt(2).performClick();
        idle();
        // One tap on the view-more row adds two recommended videos: 8 becomes 10, and the
        // view-more row moves down to index 4.
        assertEquals(10, list.getAdapter().getItemCount());
        // after a pause and resume the next view more shows the next two, not the first two again
        main.pause().resume();
        // After two recommended and two added rows, the view-more row sits at index 4. Tapping it
        // again gives 12.
        laidOut(list).getChildAt(4).performClick();
        idle();
        assertEquals(12, list.getAdapter().getItemCount());
        List<String> titles = new ArrayList<>();
        // Rows 0 to 5 are now the six recommended videos. Six distinct titles show that the second
        // tap did not repeat the first two.
        for (int i = 0; i < 6; i++) {
            titles.add(((TextView) laidOut(list).getChildAt(i).findViewById(R.id.videoTitle)).getText().toString());
        }
        assertEquals(6, new HashSet<>(titles).size());
        // Scrolling far past the end makes the app load page 2. Next pages only append, so
        // delivering it takes the count from 12 to 18.
        list.scrollBy(0, 100000);
        assertTrue(loaded(site.baseUrl() + "/feed/recommended?page=2"));
        feedPage();
        assertTrue(Host.settle(() -> list.getAdapter().getItemCount() == 18));
        // A pull past the top reloads the first feed URL. Delivering it replaces the list, so the
        // count drops back to 8 rather than growing.
        list.scrollBy(0, -100000);
        assertTrue(loaded(OAuthUrls.getRecommendedUrl()));
        feedPage();
        assertTrue(Host.settle(() -> list.getAdapter().getItemCount() == 8));
    }

    @Test
    public void expiredTokenIsRefreshedBeforeTheAccountRequest() throws Exception {
        signIn();
        // an hour on: the site no longer knows the stored token and the app counts it as expired
        RuntimeEnvironment.getApplication().getSharedPreferences("TAPreferences", Context.MODE_PRIVATE).edit()
                .putString("token", "at.expired").putLong("since", 0).commit();
        ((TextView) view(R.id.profilename)).setText("-");
        ((RecyclerView) view(R.id.recommendationlist)).scrollBy(0, -100000);
        // The name is set to "-" first so the wait below can tell when the account request has
        // written it again. Reloading the first page starts that request.
        feedPage();
        assertTrue(Host.settle(() -> !text(R.id.profilename).equals("-")));
        assertEquals("Mia Reyes", text(R.id.profilename));
        // Passing the check shows that the refresh stored a new token counted as fresh.
        assertFalse(AppStorage.getInstance().isTokenExpired());
        // the site refuses the refresh token as well: the account request fails and its empty
        // profile is shown, and the app still starts after it
        AppStorage.getInstance().setRefreshToken("rt.revoked");
        // The token is made expired again, so the revoked refresh token has to be tried.
        RuntimeEnvironment.getApplication().getSharedPreferences("TAPreferences", Context.MODE_PRIVATE).edit()
                .putString("token", "at.expired").putLong("since", 0).commit();
        ((RecyclerView) view(R.id.recommendationlist)).scrollBy(0, -100000);
        feedPage();
        assertTrue(Host.settle(() -> text(R.id.profilename).isEmpty()));
        // Building a new launch after the failed request is itself the check: it must not throw.
        Robolectric.buildActivity(MainActivity.class, LAUNCHER).setup();
    }

    @Test
    public void signOutFromTheDrawer() throws Exception {
        signIn();
        // Signed in, the drawer shows five rows: the three base rows plus Achievements and
        // Rewards.
        assertEquals(5, drawerRows().size());
        // While signed in, the same login view signs the user out.
        view(R.id.login).performClick();
        idle();
        assertEquals("Sign in", text(R.id.profilename));
        assertFalse(AccountPreferences.getInstance().isAccount());
        assertEquals("", AppStorage.getInstance().getRefreshToken());
        // Sign-out clears the refresh token to an empty string and removes the two account rows
        // from the drawer.
        assertEquals(Arrays.asList("Home", "What to watch", "History"), drawerRows());
        assertEquals(View.VISIBLE, view(R.id.content_frame).getVisibility());
        assertEquals("Popular", text(R.id.categorytitle));
    }

    @Test
    public void signOutFromSettings() throws Exception {
        signIn();
        view(R.id.settings).performClick();
        // The settings intent is read from main before main is paused and stopped.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop();
        SettingsActivity settings = open(SettingsActivity.class, intent);
        settings.findViewById(R.id.signOutId).performClick();
        // The sign-out button finishes the settings screen. The profile is checked only after main
        // has been restarted and resumed.
        assertTrue(settings.isFinishing());
        main.restart().start().resume();
        idle();
        assertEquals("Sign in", text(R.id.profilename));
        assertFalse(AccountPreferences.getInstance().isAccount());
    }

    @Test
    public void drawerRowsHomeAchievementsAndRewards() throws Exception {
        signIn();
        assertEquals(Arrays.asList("Home", "What to watch", "History", "Achievements", "Rewards"), drawerRows());
        // The list size before the taps, so that only the two entries the taps add are compared.
        // subList throws if fewer than two were added.
        int shown = j.a().screens.size();
        clickDrawerRow("Achievements");
        clickDrawerRow("Rewards");
        assertEquals(Arrays.asList(k.PORTAL, k.PORTAL), j.a().screens.subList(shown, shown + 2));
        // Moving to tab 1 first means the Home row's return to tab 0 can be observed.
        showTab(1);
        clickDrawerRow("Home");
        assertEquals(0, ((FragmentTabHost) view(android.R.id.tabhost)).getCurrentTab());
        assertTrue(loaded(OAuthUrls.getRecommendedUrl()));
    }

    @Test
    public void subscriptionsTabBothViewsOpensAChannel() throws Exception {
        signIn();
        RecyclerView list = showTab(1);
        // One row for each of the three subscribed ids from the feed.
        assertTrue(Host.settle(() -> list.getChildCount() == 3));
        assertEquals("3", text(R.id.totalchannels));
        assertEquals(Arrays.asList("Northern Lights Music", "Lab Notes", "Paws and Claws"), titles(list, R.id.channelTitle));
        // The channel settings button switches the list to the numbered rows, counted 1 to 3 in
        // list order.
        view(R.id.channelsettings).performClick();
        idle();
        assertEquals(Arrays.asList("1", "2", "3"), titles(list, R.id.channelSerialNum));
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // The row passes its Channel as the Parcelable extra "channel".
        assertEquals("chNorthLights", ((Channel) intent.getParcelableExtra("channel")).getChannelId());
        View channel = open(ChannelActivity.class, intent).getWindow().getDecorView();
        assertTrue(Host.settle(() -> Host.texts(channel).contains("Night Drive Synthwave Mix")));
    }

    @Test
    public void subscriptionsTabPagesOnEachBottomPull() throws Exception {
        signIn();
        // an account with 120 subscriptions: the site's channels over and over
        List<String> ids = AccountPreferences.getInstance().getSubscribedChannelIds();
        // A copy is taken before clearing, because `ids` is the shared list that is cleared in
        // place.
        List<String> known = new ArrayList<>(ids);
        ids.clear();
        for (int i = 0; i < 120; i++) {
            // i % 3 cycles through the three known ids, giving 40 of each in 120 entries.
            ids.add(known.get(i % known.size()));
        }
        RecyclerView list = showTab(1);
        // Each page adds up to 50: the first shows 50, the first pull gives 100, and the second
        // pull adds the remaining 20 for 120.
        assertTrue(Host.settle(() -> list.getAdapter().getItemCount() == 50));
        list.scrollBy(0, 1000000);
        assertTrue(Host.settle(() -> list.getAdapter().getItemCount() == 100));
        list.scrollBy(0, 1000000);
        assertTrue(Host.settle(() -> list.getAdapter().getItemCount() == 120));
    }

    @Test
    public void playlistsTabOpensAPlaylist() throws Exception {
        signIn();
        // Index 2 returns R.id.my_playlists.
        RecyclerView list = showTab(2);
        assertTrue(Host.settle(() -> list.getChildCount() == 3));
        assertEquals(Arrays.asList("Favourites", "Road Trip Songs", "Cooking to Try"), titles(list, R.id.playlisttitle));
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // The tapped row passes its Playlist as the Parcelable extra "playlist".
        assertEquals("PLmrRoadTrip", ((Playlist) intent.getParcelableExtra("playlist")).getId());
        View playlist = open(PlaylistVideoActivity.class, intent).getWindow().getDecorView();
        assertTrue(Host.settle(() -> Host.texts(playlist).containsAll(Arrays.asList("Road Trip Songs", "Night Drive Synthwave Mix"))));
    }

    // Reads the TextView with the given id from each attached child, in child order. Rows that are
    // not attached are not read, so a long list can yield fewer than its adapter count.
    private static List<String> titles(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    // ---- the rules the jobs rest on ----

    /** TAHomeJSInterface: the next-page URL first; the recommended list clears before the feed appends; next pages only append. */
    @Test
    public void feedCallbacksComeInOrder() throws Exception {
        List<String> calls = new ArrayList<>();
        VideoListListener record = new VideoListListener() {
            // Removing the base URL keeps the expected strings independent of the server's port.
            public void onNextPageUrl(String url) { calls.add("message " + url.replace(site.baseUrl(), "")); }
            public void onSubscriptionVideos(ArrayList<Video> videos) { calls.add("videos " + videos.size()); }
            public void onRecommendedVideos(ArrayList<Video> videos) { calls.add("more " + videos.size()); }
            public void onSubscribedChannelIds(ArrayList<String> ids) { calls.add("ids " + ids.size()); }
        };
        TAHomeJSInterface droid = new TAHomeJSInterface(null, record);
        // The first page, then a later page, fed in order through the same interface instance.
        for (String page : new String[]{"", "?page=4"}) {
            Document d = Jsoup.connect(site.baseUrl() + "/feed/recommended" + page).get();
            droid.onFeed(d.getElementById("recommended").data(), d.getElementById("subscriptions").data());
        }
        // First page: the next-page URL, 6 through onRecommendedVideos, 6 through
        // onSubscriptionVideos, then 3 ids. The later page gives a URL that is empty once the base
        // is removed, then only subscription videos and ids, with no recommended call.
        assertEquals(Arrays.asList("message /feed/recommended?page=2", "more 6", "videos 6", "ids 3",
                "message ", "videos 2", "ids 3"), calls);
    }

    /** LeftDrawerAdapter: the Achievements and Rewards rows need both an account and the rewards SDK's session. */
    @Test
    public void drawerRowCountWithAndWithoutASession() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The preferences are initialised with the application context before the adapter reads
        // the account.
        AccountPreferences.getInstance().init(context);
        LeftDrawerAdapter drawer = new LeftDrawerAdapter(context, null);
        // Sets the static field named instance on j to null through reflection, so the count
        // starts from that state.
        java.lang.reflect.Field sdk = j.class.getDeclaredField("instance");
        sdk.setAccessible(true);
        sdk.set(null, null);
        AccountPreferences.getInstance().saveAccount(new Channel());
        // With an account saved but that field null, only the three base rows count.
        assertEquals(3, drawer.getItemCount());
        // After this call the count is 5. Clearing the account below brings it back to 3.
        new com.obvefen.api.n().onActivityStarted(null);
        assertEquals(5, drawer.getItemCount());
        AccountPreferences.getInstance().clearAccount();
        assertEquals(3, drawer.getItemCount());
    }
}
