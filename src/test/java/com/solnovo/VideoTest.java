package com.solnovo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solnovo.items.Channel;
import com.solnovo.items.Video;
import com.solnovo.ui.activities.ChannelActivity;
import com.solnovo.ui.activities.DeepLinkActivity;
import com.solnovo.ui.activities.MainActivity;
import com.solnovo.ui.activities.VideoBGActivity;
import com.solnovo.ui.layouts.UnavailableVideoDialog;
import com.solnovo.utils.AccountPreferences;
import com.solnovo.utils.history.AppStorage;
import com.solnovo.utils.network.webview.OAuthUrls;
import com.solnovo.utils.network.webview.TAVideoDetailsJSInterface;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;

import standin.SiteServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11 to 16: the video screen, started from a tapped video row or a deep link's bare id. */
public class VideoTest extends SiteRun {

    MediaPlayer player;
    ActivityController<VideoBGActivity> controller;
    VideoBGActivity screen;

    @Before
    public void device() {
        MainActivity.contentDirty = false;
        AccountPreferences.getInstance().getCategoryIds().clear();
        // The device's part: it plays what the stand-in serves, and refuses calls out of state.
        ShadowMediaPlayer.setMediaInfoProvider(source -> status(url(source)) == 200 ? new ShadowMediaPlayer.MediaInfo(600000, 0) : null);
        ShadowMediaPlayer.setCreateListener((p, shadow) -> {
            player = p;
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        });
    }

    // ---- job 11: playing ----

    @Test
    public void aTappedRowPlaysTheStreamMapAtTheMobileQualityAndEntersHistory() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        View list = main.getWindow().getDecorView();
        assertTrue(Host.settle(() -> Host.texts(list).contains("Kitten Meets Golden Retriever")));
        tap(list, "Kitten Meets Golden Retriever");
        open(shadowOf(main).getNextStartedActivity());
        assertTrue(Host.settle(this::playing));
        assertTrue(source().startsWith(site.baseUrl() + "/stream/vid00000031/18.mp4"));
        assertTrue(Host.texts(screen.findViewById(R.id.content)).contains("Kitten Meets Golden Retriever"));
        assertEquals("Kitten Meets Golden Retriever", AppStorage.getInstance().getHistory().get(0).getTitle());
    }

    @Test
    public void aScrambledSignatureIsDecipheredByThePlayerScript() throws Exception {
        link("vid00000001");
        ShadowWebView web = shadowOf((WebView) screen.findViewById(R.id.webView));
        assertTrue(Host.settle(() -> web.getLastLoadDataWithBaseURL() != null));
        String page = web.getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("function decipher(s)"));
        // the browser's part: the page's script hands over the streams with deciphered signatures
        JSONArray streams = new JSONArray(page.substring(page.indexOf("var streams = ") + 14, page.indexOf(";var out")));
        for (int i = 0; i < streams.length(); i++) {
            JSONObject stream = streams.getJSONObject(i);
            stream.put("url", stream.getString("url") + "&signature=" + SiteServer.unscramble((String) stream.remove("s")));
        }
        ((TAVideoDetailsJSInterface) web.getJavascriptInterface("droid")).onStreams(streams.toString());
        assertTrue(Host.settle(this::playing));
        assertTrue(source().startsWith(site.baseUrl() + "/stream/vid00000001/18.mp4"));
    }

    @Test
    public void aLiveVideoPlaysItsHlsUrl() throws Exception {
        link("vidLiveNow1");
        assertTrue(Host.settle(this::playing));
        assertEquals(site.baseUrl() + "/live/vidLiveNow1/index.m3u8", source());
        assertTrue(Host.texts(screen.findViewById(R.id.content)).contains("1,543 watching now"));
    }

    @Test
    public void anUnavailableVideoShowsTheDialogAndOkClosesTheScreen() throws Exception {
        link("vidGone0001");
        assertTrue(Host.settle(() -> ShadowDialog.getLatestDialog() instanceof UnavailableVideoDialog));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(player).getDataSource());
    }

    @Test
    public void theControlsPauseSeekAndRewind() throws Exception {
        link("vid00000005");
        assertTrue(Host.settle(this::playing));
        control(R.id.pauselayout);
        assertEquals(State.PAUSED, shadowOf(player).getState());
        assertEquals(R.drawable.playbtn, shadowOf(((ImageView) screen.findViewById(R.id.pause)).getDrawable()).getCreatedFromResId());
        control(R.id.pauselayout);
        assertTrue(playing());
        SeekBar bar = (SeekBar) screen.findViewById(R.id.mediacontroller_progress);
        // the framework's part of a drag to the middle of the bar
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        drag.onProgressChanged(bar, 500, true);
        drag.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, player.getCurrentPosition() / 1000);
        control(R.id.rewindlayout);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(290, player.getCurrentPosition() / 1000);
    }

    @Test
    public void theFullscreenButtonAndRotationGiveTheVideoTheWholeScreen() throws Exception {
        link("vid00000005");
        assertTrue(Host.settle(this::playing));
        control(R.id.fullscreenlayout);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        assertEquals(View.GONE, screen.findViewById(R.id.bottommenu).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.actionbar).getVisibility());
        control(R.id.fullscreenlayout);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottommenu).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, screen.getRequestedOrientation());
        rotate(Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(View.GONE, screen.findViewById(R.id.content).getVisibility());
        rotate(Configuration.ORIENTATION_PORTRAIT);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.content).getVisibility());
        assertTrue(playing());
    }

    @Test
    public void theResolutionChooserSwitchesStreamAtTheKeptPosition() throws Exception {
        link("vid00000031");
        assertTrue(Host.settle(this::playing));
        player.seekTo(30000);
        shadowOf(Looper.getMainLooper()).idle();
        control(R.id.resolutionlayout);
        ListView rows = sheet();
        assertEquals(Arrays.asList("240p", "360p", "720p", "1080p"), Host.texts(rows));
        rows.performItemClick(rows.getChildAt(3), 3, 3);
        assertTrue(Host.settle(() -> playing() && source().contains("/stream/vid00000031/37.mp4")));
        assertEquals(30, player.getCurrentPosition() / 1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- job 12: tabs ----

    @Test
    public void theTabsShowTheDetailsTheRelatedVideosAndPagedComments() throws Exception {
        link("vid00000001");
        View content = screen.findViewById(R.id.content);
        assertTrue(Host.settle(() -> Host.texts(content).contains("Night Drive Synthwave Mix")));
        assertTrue(Host.texts(content).containsAll(Arrays.asList("1,843,221 views", "Mar 3, 2017", "15,320", "212",
                "Northern Lights Music", "182,001 subscribers", "A full hour of neon synthwave for the late road.")));
        screen.findViewById(R.id.channelinfo).performClick();
        assertEquals("chNorthLights", ((Channel) shadowOf(screen).getNextStartedActivity().getParcelableExtra("channel")).getChannelId());

        screen.findViewById(R.id.relatedLayout).performClick();
        RecyclerView related = laidOut((RecyclerView) screen.findViewById(R.id.videosList), 2000);
        assertTrue(Host.texts(related).containsAll(Arrays.asList("Aurora Piano Session", "Guitar Loop Pedal Jam")));
        tap(related, "Aurora Piano Session");
        assertEquals("vid00000002", ((Video) shadowOf(screen).getNextStartedActivity().getParcelableExtra("video")).getVideoURL());

        screen.findViewById(R.id.commentsLayout).performClick();
        RecyclerView comments = comments(5);
        laidOut(comments, 300).scrollBy(0, 5000);
        assertTrue(Host.settle(() -> comments.getAdapter().getItemCount() == 10));
        assertTrue(Host.texts(laidOut(comments, 5000)).containsAll(site.commentTexts("vid00000001")));
    }

    // ---- job 13: comment, reply ----

    @Test
    public void aSignedInUserPostsACommentAndARepliesToOne() throws Exception {
        signIn();
        link("vid00000031");
        assertTrue(Host.settle(() -> screen.findViewById(R.id.subscribed) != null));
        screen.findViewById(R.id.commentsLayout).performClick();
        RecyclerView comments = comments(3);
        post("Schön, süß ☺");
        assertEquals("Schön, süß ☺", commentText(comments, 0));
        row(comments, 1).findViewById(R.id.reply).performClick();
        post("Same here");
        assertEquals("Same here", commentText(comments, 2));
        assertEquals(Arrays.asList("Schön, süß ☺", "The little paw wave at the end!", "They are best friends now.", "Same here",
                "Watched this ten times already."), site.commentTexts("vid00000031"));
    }

    // ---- job 14: like, dislike, clear ----

    @Test
    public void likeThenDislikeThenClearTheRating() throws Exception {
        signIn();
        link("vid00000005");
        assertTrue(Host.settle(() -> screen.findViewById(R.id.like) != null && screen.findViewById(R.id.like).hasOnClickListeners()));
        rate(R.id.like, "like", "2,412", "22");
        rate(R.id.dislike, "dislike", "2,411", "23");
        rate(R.id.dislike, "none", "2,411", "22");
        assertFalse(screen.findViewById(R.id.like).isSelected() || screen.findViewById(R.id.dislike).isSelected());
    }

    // ---- job 15 and the channel screen's subscribe ----

    @Test
    public void subscribeAndUnsubscribeFromTheVideoDetails() throws Exception {
        signIn();
        link("vid00000013");
        assertTrue(Host.settle(() -> screen.findViewById(R.id.subscribed) != null));
        subscribe(screen, R.id.subscribed, R.id.subscriberscount, true, "96,401 subscribers");
        subscribe(screen, R.id.subscribed, R.id.subscriberscount, false, "96,400 subscribers");
    }

    @Test
    public void subscribeAndUnsubscribeFromTheChannelScreen() throws Exception {
        signIn();
        link("vid00000013");
        assertTrue(Host.settle(() -> screen.findViewById(R.id.channelinfo) != null));
        screen.findViewById(R.id.channelinfo).performClick();
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertTrue(Host.settle(() -> Host.texts(channel.getWindow().getDecorView()).contains("Retro Console Restoration")));
        subscribe(channel, R.id.subscribe, R.id.subscribers, true, "96,401 subscribers");
        subscribe(channel, R.id.subscribe, R.id.subscribers, false, "96,400 subscribers");
    }

    // ---- job 16: share ----

    @Test
    public void theShareSheetSendsToAppsCopiesTheLinkAndOffersMore() throws Exception {
        link("vid00000005");
        assertTrue(Host.settle(this::playing));
        String[] apps = {"com.twitter.android", "com.facebook.katana", "com.whatsapp", null, null};
        for (String app : apps) {
            if (app != null) install(app);
        }
        String text = "Midnight Jazz Trio Live Set\nhttp://videoshare.example/video.php?id=vid00000005";
        for (int i = 0; i < apps.length; i++) {
            control(R.id.sharelayout);
            ListView options = sheet();
            assertEquals(Arrays.asList("Twitter", "Facebook", "WhatsApp", "Copy link", "More"), Host.texts(options));
            assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Northern Lights Music"));
            options.performItemClick(options.getChildAt(i), i, i);
            Intent sent = shadowOf(screen).getNextStartedActivity();
            if (i == 3) {
                assertNull(sent);
                ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
                assertEquals(text.split("\n")[1], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
                assertEquals(screen.getString(R.string.clipboard), ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals(Intent.ACTION_SEND, sent.getAction());
                assertEquals(apps[i], sent.getPackage());
                assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT));
                assertEquals(i == 0 || i == 2, sent.getParcelableExtra(Intent.EXTRA_STREAM) != null);
            }
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    // ---- helpers ----

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(VideoBGActivity.class, intent).setup();
        screen = controller.get();
    }

    private void link(String id) {
        Activity link = Robolectric.buildActivity(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("sampleapp://video/" + id))).setup().get();
        open(shadowOf(link).getNextStartedActivity());
    }

    /** Signs in as the app leaves it: the stand-in's tokens for a code from its consent page. */
    private void signIn() throws Exception {
        HttpURLConnection consent = (HttpURLConnection) new URL(OAuthUrls.getAuthorizationUrl()).openConnection();
        consent.setInstanceFollowRedirects(false);
        String code = Uri.parse(consent.getHeaderField("Location")).getQueryParameter("code");
        HttpURLConnection exchange = (HttpURLConnection) new URL(OAuthUrls.getTokenUrl(code)).openConnection();
        exchange.setRequestMethod("POST");
        JSONObject tokens = new JSONObject(new Scanner(exchange.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        AppStorage.getInstance().setRefreshToken(tokens.getString("refresh_token"));
        AppStorage.getInstance().setExpiration(tokens.getString("expires_in"));
        AppStorage.getInstance().setToken(tokens.getString("access_token"));
        Channel account = new Channel();
        account.setTitle("Mia Reyes");
        AccountPreferences.getInstance().saveAccount(account);
        AccountPreferences.getInstance().getCategoryIds().addAll(site.subscriptions());
    }

    boolean playing() {
        return player != null && shadowOf(player).getState() == State.STARTED;
    }

    String source() {
        return url(shadowOf(player).getDataSource());
    }

    private static String url(Object dataSource) {
        try {
            Field field = dataSource.getClass().getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(dataSource);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int status(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            int status = c.getResponseCode();
            c.disconnect();
            return status;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Clicks a media controller button, touching the video first when the controls are hidden. */
    private void control(int id) {
        if (screen.findViewById(id) == null) {
            screen.findViewById(R.id.videoplayer).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        }
        screen.findViewById(id).performClick();
    }

    private void rotate(int orientation) {
        Configuration config = new Configuration(screen.getResources().getConfiguration());
        config.orientation = orientation;
        controller.configurationChange(config);
        assertTrue(controller.get() == screen);
    }

    /** The list of the latest list dialog, laid out. */
    private static ListView sheet() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = first(dialog.getWindow().getDecorView(), ListView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 1000);
        return list;
    }

    static <T extends View> T laidOut(T view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 360, height);
        return view;
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the clickable row holding a shown text. */
    private static void tap(View root, String text) {
        View view = textView(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    private static View textView(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = textView(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    RecyclerView comments(int count) throws Exception {
        assertTrue(Host.settle(() -> screen.findViewById(R.id.commentsList) != null
                && ((RecyclerView) screen.findViewById(R.id.commentsList)).getAdapter().getItemCount() == count));
        return (RecyclerView) screen.findViewById(R.id.commentsList);
    }

    static View row(RecyclerView list, int position) {
        return laidOut(list, 3000).getChildAt(position);
    }

    static String commentText(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.commenttext)).getText().toString();
    }

    /** Types into the post bar (after what a reply prefilled) and sends. */
    void post(String text) throws Exception {
        ((EditText) screen.findViewById(R.id.posttext)).append(text);
        screen.findViewById(R.id.post).performClick();
        assertTrue(Host.settle(() -> screen.findViewById(R.id.postprogress).getVisibility() == View.GONE));
    }

    private void rate(int button, String rating, String likes, String dislikes) throws Exception {
        screen.findViewById(button).performClick();
        assertTrue(Host.settle(() -> likes.equals(text(screen, R.id.likecount)) && dislikes.equals(text(screen, R.id.dislikecount))));
        assertEquals(rating, site.rating("vid00000005"));
    }

    private void subscribe(Activity activity, int button, int count, boolean on, String shown) throws Exception {
        activity.findViewById(button).performClick();
        assertTrue(Host.settle(() -> site.subscriptions().contains("chPixelForge") == on
                && activity.findViewById(button).getVisibility() == View.VISIBLE));
        assertEquals(shown, text(activity, count));
        assertEquals(on ? R.drawable.unsubscribe : R.drawable.subscribebtn,
                shadowOf(((ImageView) activity.findViewById(button)).getDrawable()).getCreatedFromResId());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The device's part: an installed app that takes shared text and images. */
    private static void install(String packageName) throws Exception {
        ComponentName app = new ComponentName(packageName, packageName + ".Share");
        ShadowPackageManager manager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        manager.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        manager.addIntentFilterForActivity(app, filter);
    }

    /** Waits until every background task started so far has delivered its result. */
    static void drain() throws Exception {
        boolean[] done = {false};
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... nothing) {
                return null;
            }

            @Override
            protected void onPostExecute(Void nothing) {
                done[0] = true;
            }
        }.execute();
        assertTrue(Host.settle(() -> done[0]));
    }
}
