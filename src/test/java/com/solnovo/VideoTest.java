/*
 * Drives VideoBGActivity end to end against the per-test SiteServer, opened from a tapped row on
 * the main screen or through DeepLinkActivity. It covers playback, controls, tabs, comments,
 * ratings, subscriptions and sharing, then checks the rules they rest on directly. Before each
 * test, ShadowMediaPlayer is set to accept only sources the server answers with 200, and the
 * newest player is kept in player. Most steps act on the UI and then wait with until, because the
 * app's results arrive later. The helpers v, control, sheet and rotate all read screen, so open or
 * link must run first.
 */
package com.solnovo;

import android.app.Activity;
import android.content.*;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.*;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.solnovo.items.Channel;
import com.solnovo.items.Video;
import com.solnovo.ui.activities.*;
import com.solnovo.ui.layouts.UnavailableVideoDialog;
import com.solnovo.utils.AccountPreferences;
import com.solnovo.utils.history.AppStorage;
import com.solnovo.utils.network.GetSubscriptionIdTask;
import com.solnovo.utils.network.YouTubeParser;
import com.solnovo.utils.network.webview.OAuthUrls;
import com.solnovo.utils.network.webview.TAVideoDetailsJSInterface;
import com.solnovo.utils.quality.Quality;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import standin.SiteServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The video screen, started from a tapped video row or a deep link's bare id; then their rules. */
public class VideoTest extends SiteRun {

    /**
     * The last MediaPlayer the app created, set by the create listener; it stays null until then,
     * which playing() guards against.
     */
    MediaPlayer player;
    /**
     * Both are set by open: controller drives later lifecycle steps and configuration changes, and
     * screen is the built activity every lookup goes through.
     */
    ActivityController<VideoBGActivity> controller;
    VideoBGActivity screen;
    /**
     * The access token signIn received, kept so a test can put it back after swapping in a refused
     * one.
     */
    String token;

    @Before
    public void device() {
        // A static field outlives each test within one JVM, so it is reset before every test.
        MainActivity.contentDirty = false;
        // The subscribed-id set belongs to a singleton; emptying it before and after each test
        // keeps one test's sign-in from leaking into the next.
        AccountPreferences.getInstance().getSubscribedChannelIds().clear();
        // The device's part: it plays what the stand-in serves and refuses calls out of state.
        ShadowMediaPlayer.setMediaInfoProvider(source -> status(url(source)) == 200 ? new ShadowMediaPlayer.MediaInfo(600000, 0) : null);
        // The provider above probes every data source with a real HTTP request. A 200 makes it
        // playable with a 600000 ms duration and no preparation delay; any other code, including
        // status's -1, gives no media info.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> {
            player = p;
            // EMULATE makes an out-of-state call take the error path a device would take, so the
            // app's call order is what the tests observe.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        });
    }

    @After
    public void forget() {
        AccountPreferences.getInstance().getSubscribedChannelIds().clear();
    }

    // ---- playing ----

    @Test
    public void aTappedRowPlaysTheStreamMapAtTheMobileQualityAndEntersHistory() throws Exception {
        // Starts from the launcher, as StartTest does, so the video arrives as a tapped chart row
        // rather than as a deep link.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        View list = main.getWindow().getDecorView();
        until(() -> Host.texts(list).contains("Kitten Meets Golden Retriever"));
        tap(list, "Kitten Meets Golden Retriever");
        // Robolectric only records started activities, so the intent the row click recorded is
        // built by hand through open.
        open(shadowOf(main).getNextStartedActivity());
        until(this::playing);
        // Only the path prefix is compared, which leaves any query on the stream URL free.
        assertTrue(source().startsWith(site.baseUrl() + "/stream/vid00000031/18.mp4"));
        assertTrue(Host.texts(v(R.id.content)).contains("Kitten Meets Golden Retriever"));
        // The played video is the first history entry, so the tap alone put it there.
        assertEquals("Kitten Meets Golden Retriever", AppStorage.getInstance().getHistory().get(0).getTitle());
    }

    @Test
    public void aScrambledSignatureIsDecipheredByThePlayerScript() throws Exception {
        link("vid00000001");
        ShadowWebView web = shadowOf((WebView) v(R.id.webView));
        // The page is handed to the WebView with loadDataWithBaseURL, which the shadow records;
        // the wait ends once that load has happened.
        until(() -> web.getLastLoadDataWithBaseURL() != null);
        String page = web.getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("function decipher(s)"));
        // the browser's part: the page's script hands over the streams with deciphered signatures
        JSONArray streams = new JSONArray(page.substring(page.indexOf("var streams = ") + 14, page.indexOf(";var out")));
        for (int i = 0; i < streams.length(); i++) {
            JSONObject stream = streams.getJSONObject(i);
            stream.put("url", stream.getString("url") + "&signature=" + SiteServer.unscramble((String) stream.remove("s")));
        }
        ((TAVideoDetailsJSInterface) web.getJavascriptInterface("droid")).onStreams(streams.toString());
        until(this::playing);
        assertTrue(source().startsWith(site.baseUrl() + "/stream/vid00000001/18.mp4"));
    }

    @Test
    public void aLiveVideoPlaysItsHlsUrl() throws Exception {
        link("vidLiveNow1");
        until(this::playing);
        // Equality rather than a prefix: the live playlist URL is played exactly as served, with
        // nothing appended.
        assertEquals(site.baseUrl() + "/live/vidLiveNow1/index.m3u8", source());
        assertTrue(Host.texts(v(R.id.content)).contains("1,543 watching now"));
    }

    @Test
    public void anUnavailableVideoShowsTheDialogAndOkClosesTheScreen() throws Exception {
        link("vidGone0001");
        until(() -> ShadowDialog.getLatestDialog() instanceof UnavailableVideoDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // Advances the main looper 600 ms so any delayed step after the click has run before
        // isFinishing is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(screen.isFinishing());
        // The player exists but was never given a source for the unavailable video.
        assertNull(shadowOf(player).getDataSource());
    }

    @Test
    public void theControlsPauseSeekAndRewind() throws Exception {
        link("vid00000005");
        until(this::playing);
        // control shows the hidden controls first; a second tap on the same button resumes
        // playback.
        control(R.id.pauselayout);
        assertEquals(State.PAUSED, shadowOf(player).getState());
        // While paused, the button's image is the play drawable.
        assertEquals(R.drawable.playbtn, shadowOf(((ImageView) v(R.id.pause)).getDrawable()).getCreatedFromResId());
        control(R.id.pauselayout);
        assertTrue(playing());
        SeekBar bar = (SeekBar) v(R.id.mediacontroller_progress);
        // the framework's part of a drag to the middle of the bar
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        drag.onProgressChanged(bar, 500, true);
        drag.onStopTrackingTouch(bar);
        // Idling lets queued main-looper work finish before the position is read. The middle of
        // the bar lands at 300 s of the 600 s duration the media info gives.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, player.getCurrentPosition() / 1000);
        control(R.id.rewindlayout);
        shadowOf(Looper.getMainLooper()).idle();
        // Rewind steps back ten seconds: from 300 to 290.
        assertEquals(290, player.getCurrentPosition() / 1000);
    }

    @Test
    public void leavingWhileTheControlsShowLetsTheirQueuedRefreshFindNoPlayer() throws Exception {
        link("vid00000005");
        until(this::playing);
        // The touch shows the controls, which queue a later refresh of themselves.
        v(R.id.videoplayer).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        controller.pause().stop().destroy();
        // Four seconds of looper time let that queued work run after pause, stop and destroy; the
        // test passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void theFullscreenButtonAndRotationGiveTheVideoTheWholeScreen() throws Exception {
        link("vid00000005");
        until(this::playing);
        control(R.id.fullscreenlayout);
        // The first tap forces landscape and hides the bottom menu and the action bar; the second
        // returns to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        assertEquals(View.GONE, v(R.id.bottommenu).getVisibility());
        assertEquals(View.GONE, v(R.id.actionbar).getVisibility());
        control(R.id.fullscreenlayout);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertEquals(View.VISIBLE, v(R.id.bottommenu).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After three seconds of looper time, the request goes back to SENSOR, so the device's
        // rotation takes over again.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, screen.getRequestedOrientation());
        rotate(Configuration.ORIENTATION_LANDSCAPE);
        // In landscape the content below the video is hidden; back in portrait it shows again, and
        // playback runs on through both changes.
        assertEquals(View.GONE, v(R.id.content).getVisibility());
        rotate(Configuration.ORIENTATION_PORTRAIT);
        assertEquals(View.VISIBLE, v(R.id.content).getVisibility());
        assertTrue(playing());
    }

    @Test
    public void theResolutionChooserSwitchesStreamAtTheKeptPosition() throws Exception {
        link("vid00000031");
        until(this::playing);
        // Seeking to 30000 ms first means the switched stream must resume at 30 s.
        player.seekTo(30000);
        shadowOf(Looper.getMainLooper()).idle();
        control(R.id.resolutionlayout);
        ListView rows = sheet();
        // Row 0 of the sheet is its header, so the four qualities are rows 1 to 4.
        assertEquals(Arrays.asList("240p", "360p", "720p", "1080p"), Host.texts(rows).subList(1, 5));
        // Row 4 is 1080p, which this video offers, so it plays /37.mp4.
        rows.performItemClick(rows.getChildAt(4), 4, 4);
        until(() -> playing() && source().contains("/stream/vid00000031/37.mp4"));
        assertEquals(30, player.getCurrentPosition() / 1000);
        // The sheet closes by itself once a quality is chosen.
        until(() -> sheetClosed());
    }

    // ---- tabs ----

    @Test
    public void theTabsShowTheDetailsTheRelatedVideosAndPagedComments() throws Exception {
        link("vid00000001");
        until(() -> Host.texts(v(R.id.content)).contains("Night Drive Synthwave Mix"));
        // These are the server's details as the tab formats them: grouped counts, a short date,
        // the channel with its subscriber count, and the description.
        assertTrue(Host.texts(v(R.id.content)).containsAll(Arrays.asList("1,843,221 views", "Mar 3, 2017", "15,320", "212",
                "Northern Lights Music", "182,001 subscribers", "A full hour of neon synthwave for the late road.")));
        v(R.id.channelinfo).performClick();
        // The channel row starts an activity that carries the video's channel as a Channel parcel
        // under "channel".
        assertEquals("chNorthLights", ((Channel) shadowOf(screen).getNextStartedActivity().getParcelableExtra("channel")).getChannelId());

        v(R.id.relatedLayout).performClick();
        // A list has no children to search until it is measured and laid out, so laidOut gives it
        // a 360 by 2000 box first.
        View related = laidOut(v(R.id.videosList), 2000);
        assertTrue(Host.texts(related).containsAll(Arrays.asList("Aurora Piano Session", "Guitar Loop Pedal Jam")));
        tap(related, "Aurora Piano Session");
        // A related row opens that video; its Video parcel's getVideoURL is the bare id.
        assertEquals("vid00000002", ((Video) shadowOf(screen).getNextStartedActivity().getParcelableExtra("video")).getVideoURL());

        v(R.id.commentsLayout).performClick();
        // The first page holds five comments.
        RecyclerView comments = comments(5);
        // Scrolling a 300-high list by 5000 reaches its end, and the list grows to ten.
        laidOut(comments, 300).scrollBy(0, 5000);
        until(() -> comments.getAdapter().getItemCount() == 10);
        // A 5000-high layout makes all ten rows children, so every comment text the server holds
        // for the video can be found.
        assertTrue(Host.texts(laidOut(comments, 5000)).containsAll(site.commentTexts("vid00000001")));
    }

    // ---- a comment, a reply ----

    @Test
    public void aSignedInUserPostsACommentAndRepliesToOne() throws Exception {
        signIn();
        link("vid00000031");
        RecyclerView comments = commentsTab(3);
        // Non-ASCII text has to reach the server and come back unchanged.
        post("Schön, süß ☺");
        // A new comment goes to the top as row 0.
        assertEquals("Schön, süß ☺", commentText(comments, 0));
        row(comments, 1).findViewById(R.id.reply).performClick();
        post("Same here");
        // The reply to row 1 is shown directly below it, at row 2.
        assertEquals("Same here", commentText(comments, 2));
        // The server's order matches: the new thread first, and the reply right after the thread
        // it answers.
        assertEquals(Arrays.asList("Schön, süß ☺", "The little paw wave at the end!", "They are best friends now.", "Same here",
                "Watched this ten times already."), site.commentTexts("vid00000031"));
    }

    // ---- like, dislike, clear ----

    @Test
    public void likeThenDislikeThenClearTheRating() throws Exception {
        signIn();
        link("vid00000005");
        // A click before the button has a listener would be lost, so the test waits for one.
        until(() -> v(R.id.like) != null && v(R.id.like).hasOnClickListeners());
        // The video starts at 2,411 likes and 22 dislikes. A like adds one like; a dislike moves
        // the vote to the other count; a second dislike clears it back to 2,411 and 22. rate also
        // checks the rating the server holds.
        rate(R.id.like, "like", "2,412", "22");
        rate(R.id.dislike, "dislike", "2,411", "23");
        rate(R.id.dislike, "none", "2,411", "22");
        assertFalse(v(R.id.like).isSelected() || v(R.id.dislike).isSelected());
    }

    // ---- subscribe from the details and the channel screen ----

    @Test
    public void subscribeAndUnsubscribeFromTheVideoDetails() throws Exception {
        signIn();
        link("vid00000013");
        until(() -> v(R.id.subscribed) != null);
        // The count steps from 96,400 to 96,401 and back. subscribe also checks the server's
        // subscription set and the button's drawable.
        subscribe(screen, R.id.subscribed, R.id.subscriberscount, true, "96,401 subscribers");
        subscribe(screen, R.id.subscribed, R.id.subscriberscount, false, "96,400 subscribers");
    }

    @Test
    public void subscribeAndUnsubscribeFromTheChannelScreen() throws Exception {
        signIn();
        link("vid00000013");
        until(() -> v(R.id.channelinfo) != null);
        v(R.id.channelinfo).performClick();
        // The channel screen is built from the intent the channel row recorded. The next line
        // waits for one of its video titles before subscribing.
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        until(() -> Host.texts(channel.getWindow().getDecorView()).contains("Retro Console Restoration"));
        subscribe(channel, R.id.subscribe, R.id.subscribers, true, "96,401 subscribers");
        subscribe(channel, R.id.subscribe, R.id.subscribers, false, "96,400 subscribers");
    }

    // ---- share ----

    @Test
    public void theShareSheetSendsToAppsCopiesTheLinkAndOffersMore() throws Exception {
        link("vid00000005");
        until(this::playing);
        // Each loop turn taps sheet row i + 1, since row 0 is the header. The first three rows
        // send to one package each; the fourth copies the link and starts nothing; the fifth sends
        // with no package.
        String[] apps = {"com.twitter.android", "com.facebook.katana", "com.whatsapp", null, null};
        // Registers the three packages as ACTION_SEND handlers before the sheet is first opened.
        install(apps[0], apps[1], apps[2]);
        // The link that the copy option puts on the clipboard and that every sent text ends with.
        String link = "http://videoshare.example/video.php?id=vid00000005";
        for (int i = 0; i < apps.length; i++) {
            control(R.id.sharelayout);
            ListView options = sheet();
            assertEquals(Arrays.asList("Midnight Jazz Trio Live Set", "Northern Lights Music",
                    "Twitter", "Facebook", "WhatsApp", "Copy link", "More"), Host.texts(options).subList(0, 7));
            options.performItemClick(options.getChildAt(i + 1), i + 1, i + 1);
            Intent sent = shadowOf(screen).getNextStartedActivity();
            if (i == 3) {
                assertNull(sent);
                ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
                assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
                assertEquals(screen.getString(R.string.clipboard), ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals(Intent.ACTION_SEND, sent.getAction());
                assertEquals(apps[i], sent.getPackage());
                assertEquals("Midnight Jazz Trio Live Set\n" + link, sent.getStringExtra(Intent.EXTRA_TEXT));
                // Only the first and third targets get an image stream attached; the others get
                // the text alone.
                assertEquals(i == 0 || i == 2, sent.getParcelableExtra(Intent.EXTRA_STREAM) != null);
            }
            // Each turn waits for the sheet to close, so the next control tap opens a fresh one.
            until(() -> sheetClosed());
        }
    }

    // ---- the rules these jobs rest on ----

    @Test
    public void onWifiTheWifiQualityPlaysOrTheNextLowerTheVideoHas() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network makes the app use the Wi-Fi quality setting instead of the
        // mobile one.
        shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AccountPreferences.getInstance().saveWifiQuality(Quality.FULLHD);
        link("vid00000005");
        until(this::playing);
        // FULLHD is asked for but this video lacks it, so /22.mp4 plays, and row 3 (720p) is
        // highlighted in blue.
        assertTrue(source().startsWith(site.baseUrl() + "/stream/vid00000005/22.mp4"));
        control(R.id.resolutionlayout);
        ListView rows = sheet();
        TextView highlighted = (TextView) rows.getChildAt(3).findViewById(R.id.resolution);
        assertEquals(screen.getResources().getColor(R.color.blue), highlighted.getCurrentTextColor());
        // a row the list recycles for another entry shows that entry
        TextView recycled = (TextView) rows.getAdapter().getView(1, rows.getChildAt(3), rows).findViewById(R.id.resolution);
        assertEquals("240p", recycled.getText().toString());
        // Dark gray is the plain row colour; a recycled row that kept the blue of the row it came
        // from would fail here.
        assertEquals(screen.getResources().getColor(R.color.darkgray), recycled.getCurrentTextColor());
        // the video has no 1080p: the tap on it plays the next lower entry
        rows.performItemClick(rows.getChildAt(4), 4, 4);
        until(() -> playing() && source().startsWith(site.baseUrl() + "/stream/vid00000005/22.mp4"));
    }

    @Test
    public void timeAgoCountsATwelveOClockTimeFromNoon() {
        // a time in the 12 o'clock hour (UTC), n hours and 30 minutes ago
        Calendar published = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        // n starts at -1 because the loop increments it before use, so the first candidate is
        // exactly 30 minutes ago. For example, at 15:10 UTC the loop tries 14:40 and 13:40, then
        // stops at 12:40 with n = 2, which expects "2 hours ago".
        int n = -1;
        do {
            published.setTimeInMillis(now - 1800000L - ++n * 3600000L);
        } while (published.get(Calendar.HOUR_OF_DAY) != 12);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        // A minimal comment thread in the shape parseComment reads. The single quotes are accepted
        // by the org.json parser.
        String thread = "{'id':'c1','snippet':{'topLevelComment':{'snippet':{'authorDisplayName':'A','authorProfileImageUrl':'p',"
                + "'publishedAt':'" + iso.format(published.getTime()) + "','textDisplay':'t','likeCount':0}}}}";
        assertEquals(n == 0 ? "30 minutes ago" : n == 1 ? "1 hour ago" : n + " hours ago",
                YouTubeParser.parseComment(thread, false).getPublishedAt());
    }

    @Test
    public void aRefusedRatingLeavesTheCountsTheNextCountsFromThem() throws Exception {
        signIn();
        // The like is sent with a token the server refuses.
        AppStorage.getInstance().setToken("at.revoked");
        link("vid00000005");
        until(() -> v(R.id.like) != null && v(R.id.like).hasOnClickListeners());
        v(R.id.like).performClick();
        // the token is good again once the refused request has gone (tasks run one at a time)
        boolean[] refused = {false};
        // This task queues behind the refused rating request on AsyncTask's serial executor. It
        // puts the good token back only after that request has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            AppStorage.getInstance().setToken(token);
            refused[0] = true;
        });
        until(() -> refused[0]);
        // The refused like changes nothing: the count stays 2,411 and the button stays unselected.
        assertEquals("2,411", text(screen, R.id.likecount));
        assertFalse(v(R.id.like).isSelected());
        // The next rating counts from the unchanged values: 2,411 likes and 23 dislikes.
        rate(R.id.dislike, "dislike", "2,411", "23");
    }

    @Test
    public void subscribingCountsTheShownNumberOnOrBackAndARefusalLeavesIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ImageView button = new ImageView(app);
        TextView count = new TextView(app);
        ProgressBar busy = new ProgressBar(app);
        // Signed out, the task changes nothing and the count stays 999.
        flip(button, count, busy, "999", "999");
        signIn();
        // Signed in, subscribing turns 999 into 1,000.
        flip(button, count, busy, "999", "1,000");
        // Unsubscribing reads 1.000 as 1000 and keeps the word after the number: 1.000 Abonnenten
        // becomes 999 Abonnenten.
        flip(button, count, busy, "1.000 Abonnenten", "999 Abonnenten");
        // a count written with the device's grouping, in French a no-break space, is read back
        Locale device = Locale.getDefault();
        // The default locale is process-wide, so finally restores it even if an assertion fails.
        Locale.setDefault(Locale.FRANCE);
        try {
            // 999 plus one is written with the French grouping separator; the next flip reads that
            // text back and returns to 999.
            flip(button, count, busy, "999", String.format(Locale.FRANCE, "%,d", 1000));
            flip(button, count, busy, count.getText().toString(), "999");
        } finally {
            Locale.setDefault(device);
        }
        // Four signed-in flips cancel out, so the server ends with no subscription to
        // chPixelForge.
        assertFalse(site.subscriptions().contains("chPixelForge"));
    }

    @Test
    public void aReplyToAReplyNamesItsAuthorAndGoesBelowItInItsThread() throws Exception {
        signIn();
        link("vid00000031");
        RecyclerView comments = commentsTab(3);
        row(comments, 1).findViewById(R.id.reply).performClick();
        // A reply to a reply prefills the post bar with "+", the author's name and a space.
        assertEquals("+Paws and Claws ", ((TextView) v(R.id.posttext)).getText().toString());
        post("agreed");
        assertEquals("+Paws and Claws agreed", commentText(comments, 2));
        // The reply sits at row 2, right below its parent, indented by 100 pixels of left padding.
        assertEquals(100, row(comments, 2).findViewById(R.id.commentLayout).getPaddingLeft());
        post("And a new thread");
        // Posting without tapping reply again starts a new top-level thread at row 0.
        assertEquals("And a new thread", commentText(comments, 0));
        assertEquals(Arrays.asList("And a new thread", "The little paw wave at the end!", "They are best friends now.",
                "+Paws and Claws agreed", "Watched this ten times already."), site.commentTexts("vid00000031"));
    }

    // ---- helpers ----

    private void open(Intent intent) {
        // setup runs create through resume; controller is kept for the later pause, destroy and
        // configuration changes.
        controller = Robolectric.buildActivity(VideoBGActivity.class, intent).setup();
        screen = controller.get();
    }

    private void link(String id) {
        // The deep link carries only the bare id. The VideoBGActivity intent that DeepLinkActivity
        // records is opened.
        Activity link = Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("sampleapp://video/" + id))).setup().get();
        open(shadowOf(link).getNextStartedActivity());
    }

    /** Leaves the app signed in as its sign-in does: the stand-in's tokens for a code from its consent page. */
    private void signIn() throws Exception {
        HttpURLConnection consent = (HttpURLConnection) new URL(OAuthUrls.getAuthorizationUrl()).openConnection();
        // Redirects are turned off so the consent page's Location header, which carries the code,
        // is read instead of followed.
        consent.setInstanceFollowRedirects(false);
        String code = Uri.parse(consent.getHeaderField("Location")).getQueryParameter("code");
        HttpURLConnection exchange = (HttpURLConnection) new URL(OAuthUrls.getTokenUrl(code)).openConnection();
        exchange.setRequestMethod("POST");
        // The \A delimiter makes the Scanner return the whole response body as one token, which is
        // parsed as JSON.
        JSONObject tokens = new JSONObject(new Scanner(exchange.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        token = tokens.getString("access_token");
        AppStorage.getInstance().setRefreshToken(tokens.getString("refresh_token"));
        AppStorage.getInstance().setExpiration(tokens.getString("expires_in"));
        AppStorage.getInstance().setToken(token);
        Channel account = new Channel();
        account.setTitle("Mia Reyes");
        AccountPreferences.getInstance().saveAccount(account);
        // The account's subscribed ids are seeded from the server's list, so the app and the
        // server agree from the start.
        AccountPreferences.getInstance().getSubscribedChannelIds().addAll(site.subscriptions());
    }

    private void until(Callable<Boolean> condition) throws Exception {
        // Fails the test when Host.settle returns false.
        assertTrue(Host.settle(condition));
    }

    private View v(int id) {
        return screen.findViewById(id);
    }

    private boolean playing() {
        // Only STARTED counts; a paused, prepared or errored player is not playing.
        return player != null && shadowOf(player).getState() == State.STARTED;
    }

    private String source() {
        return url(shadowOf(player).getDataSource());
    }

    private static String url(Object dataSource) {
        try {
            // The shadow's data source object keeps the URL in a private field named dataSource,
            // read reflectively; any reflection failure fails the test.
            Field field = dataSource.getClass().getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(dataSource);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int status(String url) {
        try {
            return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
        } catch (Exception e) {
            // Any connection failure becomes -1, which the media info provider treats like any
            // other non-200 answer.
            return -1;
        }
    }

    /** Clicks a media controller button, touching the video first when the controls are hidden. */
    private void control(int id) {
        // A null lookup means the controls are not shown; one ACTION_DOWN at (1, 1) on the video
        // brings them up.
        if (v(id) == null) {
            v(R.id.videoplayer).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        }
        v(id).performClick();
    }

    private void rotate(int orientation) {
        Configuration config = new Configuration(screen.getResources().getConfiguration());
        config.orientation = orientation;
        controller.configurationChange(config);
        assertSame(screen, controller.get());
    }

    /** The list of the open list dialog (header first), laid out. */
    private ListView sheet() {
        // The DialogPlus sheet's list is laid out 1000 high so that its rows exist as children.
        return (ListView) laidOut(v(com.orhanobut.dialogplus.R.id.dialogplus_list), 1000);
    }

    private boolean sheetClosed() {
        // The sheet counts as closed once its outer container is gone from the activity's views.
        return v(com.orhanobut.dialogplus.R.id.dialogplus_outmost_container) == null;
    }

    private static <T extends View> T laidOut(T view, int height) {
        // EXACTLY specs fix the size at 360 pixels wide, which is the configured w360dp at mdpi,
        // and at the given height, so the view creates its children without a drawing pass.
        view.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 360, height);
        return view;
    }

    private static View find(View view, Predicate<View> wanted) {
        // Depth-first search, each view before its children, returning the first match; it returns
        // null when nothing matches.
        if (wanted.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the clickable row that shows a text. */
    private static void tap(View root, String text) {
        // The first view in depth-first order whose text equals the given one; the next line
        // climbs from it to the nearest ancestor with a click listener.
        View view = find(root, shown -> shown instanceof TextView && text.equals(((TextView) shown).getText().toString()));
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    private RecyclerView commentsTab(int count) throws Exception {
        // Waits for both the comments tab and the subscribe button before opening the tab.
        until(() -> v(R.id.commentsLayout) != null && v(R.id.subscribed) != null);
        v(R.id.commentsLayout).performClick();
        return comments(count);
    }

    private RecyclerView comments(int count) throws Exception {
        // Waits for the exact count, so a list still loading, or one holding other rows, keeps the
        // wait going.
        until(() -> v(R.id.commentsList) != null && ((RecyclerView) v(R.id.commentsList)).getAdapter().getItemCount() == count);
        return (RecyclerView) v(R.id.commentsList);
    }

    private static View row(RecyclerView list, int position) {
        // Laid out 3000 high so the first rows are children; a position here is a child index,
        // which matches the adapter position only while the list is unscrolled.
        return laidOut(list, 3000).getChildAt(position);
    }

    private static String commentText(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.commenttext)).getText().toString();
    }

    /** Types into the post bar, after what a reply prefilled, and sends. */
    private void post(String text) throws Exception {
        ((EditText) v(R.id.posttext)).append(text);
        v(R.id.post).performClick();
        // append keeps any prefilled reply prefix. Waiting for the progress view to hide means the
        // next step sees the comment after it was posted.
        until(() -> v(R.id.postprogress).getVisibility() == View.GONE);
    }

    private void rate(int button, String rating, String likes, String dislikes) throws Exception {
        v(button).performClick();
        // Waits for both counts at once, then checks the rating the server holds for vid00000005,
        // the video every caller opens.
        until(() -> likes.equals(text(screen, R.id.likecount)) && dislikes.equals(text(screen, R.id.dislikecount)));
        assertEquals(rating, site.rating("vid00000005"));
    }

    private void subscribe(Activity activity, int button, int count, boolean on, String shown) throws Exception {
        activity.findViewById(button).performClick();
        // Waits for the server's set to change and for the button to show again, since it is
        // hidden while the request runs.
        until(() -> site.subscriptions().contains("chPixelForge") == on && activity.findViewById(button).getVisibility() == View.VISIBLE);
        assertEquals(shown, text(activity, count));
        assertEquals(on ? R.drawable.unsubscribe : R.drawable.subscribebtn,
                shadowOf(((ImageView) activity.findViewById(button)).getDrawable()).getCreatedFromResId());
    }

    /** Subscribes to or unsubscribes from chPixelForge as the subscribe buttons do, with a count shown. */
    private void flip(ImageView button, TextView count, ProgressBar busy, String shown, String after) throws Exception {
        // Puts the views in the state the screen gives them before a request: the count shown, the
        // button hidden and the spinner visible.
        count.setText(shown);
        button.setVisibility(View.GONE);
        busy.setVisibility(View.VISIBLE);
        new GetSubscriptionIdTask(button, count, busy).execute("chPixelForge");
        // The task's end hides the spinner, so count holds the final text.
        until(() -> busy.getVisibility() == View.GONE);
        assertEquals(after, count.getText().toString());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The device's part: installed apps that take shared text and images. */
    private static void install(String... packageNames) throws Exception {
        ShadowPackageManager manager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String name : packageNames) {
            ComponentName app = new ComponentName(name, name + ".Share");
            manager.addActivityIfNotPresent(app);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("*/*");
            manager.addIntentFilterForActivity(app, filter);
        }
    }
}
