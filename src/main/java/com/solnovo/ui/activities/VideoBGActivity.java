/*
 * Video screen that loads a video's watch page, plays it, and shows details, related videos and a
 * comment list users can post to, with search in the toolbar. onCreate builds the Video from a
 * deep-link id or an intent parcel, then starts ParseVideoDetailsTask. Its result, in
 * onVideoDetails, either passes the stream map straight to the playback controller or first
 * fetches the player script; decoded URLs return in onStreamUrls. Comments arrive in pages through
 * onComments and onNextPageToken, and posting runs through prepareReply and then onComment or
 * onReply. Menu events reach onMessageEvent only between onStart and onStop.
 */
package com.solnovo.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.solnovo.ActivityTheme;
import com.solnovo.R;
import com.solnovo.callbacks.CommentListener;
import com.solnovo.callbacks.CommentsListener;
import com.solnovo.callbacks.SearchListener;
import com.solnovo.callbacks.ReplyListener;
import com.solnovo.callbacks.ResultListener;
import com.solnovo.callbacks.OverscrollListener;
import com.solnovo.callbacks.VideoDetailsListener;
import com.solnovo.events.MenuRequestEvent;
import com.solnovo.items.Comment;
import com.solnovo.items.Video;
import com.solnovo.items.VideoDetails;
import com.solnovo.ui.adapters.VideoAdapter;
import com.solnovo.utils.Constants;
import com.solnovo.utils.Logger;
import com.solnovo.utils.network.GetCommentsTask;
import com.solnovo.utils.network.GetWatchJSTask;
import com.solnovo.utils.network.ParseVideoDetailsTask;
import com.solnovo.utils.network.webview.StreamDecoder;
import com.solnovo.utils.network.webview.TAVideoDetailsJSInterface;
import com.solnovo.utils.network.webview.TAVideoDetailsWebClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The id path segment of a deep link arrives as the id extra, which onCreate reads.
 */
@DeepLink({"sampleapp://video/{id}",
        "http://sampleapp.example/video.php"})
public class VideoBGActivity extends SearchBaseActivity implements CommentListener, CommentsListener, OverscrollListener, ResultListener,  ReplyListener, SearchListener, VideoDetailsListener {

    // Null until onVideoDetails stores the parsed watch page.
    VideoDetails videoDetails = null;

    WebView webView;
    ProgressBar progressBar;

    com.solnovo.ui.adapters.CommentAdapter commentAdapter;
    com.solnovo.ui.layouts.OverscrollLayoutManager commentsLayoutManager;

    //#####################
    // Web client stuff
    TAVideoDetailsWebClient webClient = null;
    TAVideoDetailsJSInterface jsInterface = null;
    StreamDecoder streamDecoder = null;
    //#####################

    //##################
    // Layouts
    View detailsView = null;
    View relatedView = null;
    //##################

    public boolean isLoading = false;
    // True while the comments tab, which shows postlayout, is selected (set by the tab listeners).
    public boolean commentsSelected = false;

    View commentsView = null;
    VideoAdapter relatedVideosAdapter = null;

    //State Related Stuff
    boolean isLoadingComments = false;

    ArrayList<String> relatedIds = new ArrayList<>();
    ArrayList<String> videoIds = new ArrayList<>();
    ArrayList<LinearLayout> tabLayouts = new ArrayList<>();
    //State Related Stuff

    Video video = null;

    // Set by prepareReply to the id it is given.
    String replyToId = "";
    // Insert position for the next posted comment; onReply resets it to 0, while onComment leaves
    // it unchanged.
    int replyPosition = 0;
    // The post bar's reply view; PostCommentClickListener hides it after a post.
    View replyView = null;
    LinearLayout activeTabLayout = null;
    ImageView postButton = null;

    RotateAnimation refreshAnimation = null;

    // Token for the next page of comments, stored by onNextPageToken. onBottomOverscroll fetches more only when it is
    // non-null and non-empty.
    String nextToken = "";

    View actionBarView = null;

    //########################
    // Video player stuff
    com.solnovo.ui.videoplayer.VideoPlaybackController playbackController = null;
    //########################

    ArrayList<String> streamUrls = null;

    //########################
    // Video player stuff
    com.solnovo.ui.layouts.ResolutionChooser resolutionChooser = null;
    //########################

    //###################
    // Action bar
    private void setupActionBar() {
        // setupToolbar must run before hideToolbar, which needs the toolbar it assigns. The search
        // toolbar starts hidden, and this activity then receives search events as searchListener.
        actionBarView = findViewById(R.id.actionbar);
        findViewById(R.id.searchBtn).setOnClickListener(new SearchOpenClickListener(this));
        setupToolbar();
        hideToolbar();
        searchListener = this;
    }
    //###################

    //###################
    // WebView
    private void setupWebView(){
        // Scripts must run for the web client and for the bridge that page scripts call under the
        // name droid.
        webView.getSettings().setJavaScriptEnabled(true);
        webClient = new TAVideoDetailsWebClient(this, webView, progressBar);

        webView.setWebViewClient(webClient);

        jsInterface = new TAVideoDetailsJSInterface(this, this);
        webView.addJavascriptInterface(jsInterface, "droid");
        // Decodes the stream map, running the player script in this WebView when it must.
        streamDecoder = new StreamDecoder(webView, this);
    }
    //###################

    @Override
    public void onTopOverscroll(){
    }

    //##################
    // Layouts
    void highlightTab(int selectedIcon, int selectedLabel, int otherIcon1, int otherLabel1, int otherIcon2, int otherLabel2){
        ((ImageView) findViewById(selectedIcon)).setColorFilter(getResources().getColor(R.color.blue));
        ((ImageView) findViewById(otherIcon1)).setColorFilter(getResources().getColor(R.color.darkgray));
        ((ImageView) findViewById(otherIcon2)).setColorFilter(getResources().getColor(R.color.darkgray));

        ((TextView) findViewById(selectedLabel)).setTextColor(getResources().getColor(R.color.blue));
        ((TextView) findViewById(otherLabel1)).setTextColor(getResources().getColor(R.color.darkgray));
        ((TextView) findViewById(otherLabel2)).setTextColor(getResources().getColor(R.color.darkgray));
    }
    //##################

    @Override
    public void onComment(Comment comment){
        // The new comment is inserted at replyPosition, the post button reappears and the post
        // spinner is hidden.
        commentAdapter.addComment(comment, replyPosition);
        postButton.setVisibility(View.VISIBLE);
        findViewById(R.id.postprogress).setVisibility(View.GONE);

        com.obvefen.api.j.a().a("visit");
    }

    @Override
    public void onVideoDetails(VideoDetails videoDetails){
        this.videoDetails = videoDetails;
        // A deep link's bare Video takes its title and channel from the watch page, for the share
        // sheet and the history entry.
        if (video.getTitle() == null) {
            video.setTitle(videoDetails.getTitle());
            video.setChannelName(videoDetails.getChannelName());
        }

        // An empty stream map means nothing can play: both spinners are hidden, the
        // unavailable-video dialog is shown, and no details are loaded.
        if(this.videoDetails.getStreamMap().length() == 0)
        {
            findViewById(R.id.videoProgressBar).setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

            com.solnovo.ui.layouts.UnavailableVideoDialog.display(this);
            return;
        }

        // if playable, play video
        if(this.videoDetails.isStreaming()){
            // A streaming video's map is played as it is, with no script decoding.
            playbackController.loadVideo(videoDetails.getStreamMap());
        }

        else {
            // Otherwise the player script at getPlayerUrl is fetched first and handed to
            // PlayerScriptCallback.
            GetWatchJSTask task = new GetWatchJSTask(new PlayerScriptCallback(this));
            task.execute(this.videoDetails.getPlayerUrl());
        }

        // The details view is filled on the UI thread; runOnUiThread runs the task at once when
        // already there and posts it otherwise.
        VideoBGActivity.this.runOnUiThread(new LoadVideoDetailsRunnable(this, videoDetails));
    }

    @Override
    public void onNextPageToken(String token){
        this.nextToken = token;
    }

    @Override
    public void onComments(ArrayList<Comment> comments){
        // The list is applied on the UI thread by LoadCommentsRunnable.
        runOnUiThread(new LoadCommentsRunnable(this, comments));
    }

    // When result is false, nothing changes. Like and dislike exclude each other: choosing one
    // deselects the other and lowers its count, and actionNone deselects both. Counts are read
    // back from their labels with grouping commas and the locale's separator removed, changed by
    // one and reformatted, e.g. "1,234" becomes 1234, then 1235, shown as "1,235". A label that
    // is not a plain number makes parseInt throw.
    @Override
    public void onResult(boolean result, String selectedAction){
        DecimalFormat df = new DecimalFormat("#,###,###");
        String grouping = String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator());

        // The if has no braces, so it governs the whole chain of action branches below; an action
        // that matches none of the three constants changes nothing.
        if(result)

            if(selectedAction.equals(Constants.actionNone)){

                int value;
                // The two selections are checked independently, so each selected button loses one
                // from its count.
                if(((ImageView) findViewById(R.id.like)).isSelected()){
                    value = Integer.parseInt(((TextView) findViewById(R.id.likecount)).getText().toString().replace(",", "").replace(grouping, ""));
                    ((TextView) findViewById(R.id.likecount)).setText(df.format(value - 1));
                    findViewById(R.id.like).setSelected(false);

                    ((ImageView) findViewById(R.id.like)).setColorFilter(getResources().getColor(R.color.darkgray));
                }

                if(((ImageView) findViewById(R.id.dislike)).isSelected()){
                    value = Integer.parseInt(((TextView) findViewById(R.id.dislikecount)).getText().toString().replace(",", "").replace(grouping, ""));
                    ((TextView) findViewById(R.id.dislikecount)).setText(df.format(value - 1));
                    findViewById(R.id.dislike).setSelected(false);

                    ((ImageView) findViewById(R.id.dislike)).setColorFilter(getResources().getColor(R.color.darkgray));
                }

            } else if(selectedAction.equals(Constants.actionLike)){
                //obveFen
                if(((ImageView) findViewById(R.id.dislike)).isSelected()){
                    int value = Integer.parseInt(((TextView) findViewById(R.id.dislikecount)).getText().toString().replace(",", "").replace(grouping, ""));
                    ((TextView) findViewById(R.id.dislikecount)).setText(df.format(value - 1));
                    findViewById(R.id.dislike).setSelected(false);

                    ((ImageView) findViewById(R.id.dislike)).setColorFilter(getResources().getColor(R.color.darkgray));
                }
                com.obvefen.api.j.a().a("like");

                int value = Integer.parseInt(((TextView) findViewById(R.id.likecount)).getText().toString().replace(",", "").replace(grouping, ""));
                ((TextView) findViewById(R.id.likecount)).setText(df.format(value + 1));
                findViewById(R.id.like).setSelected(true);

                ((ImageView) findViewById(R.id.like)).setColorFilter(getResources().getColor(R.color.blueold));

            } else if(selectedAction.equals(Constants.actionDislike)){
                if(((ImageView) findViewById(R.id.like)).isSelected()){
                    int value = Integer.parseInt(((TextView) findViewById(R.id.likecount)).getText().toString().replace(",", "").replace(grouping, ""));
                    ((TextView) findViewById(R.id.likecount)).setText(df.format(value - 1));
                    findViewById(R.id.like).setSelected(false);

                    ((ImageView) findViewById(R.id.like)).setColorFilter(getResources().getColor(R.color.darkgray));
                }

                int value = Integer.parseInt(((TextView) findViewById(R.id.dislikecount)).getText().toString().replace(",", "").replace(grouping, ""));
                ((TextView) findViewById(R.id.dislikecount)).setText(df.format(value + 1));
                findViewById(R.id.dislike).setSelected(true);

                ((ImageView) findViewById(R.id.dislike)).setColorFilter(getResources().getColor(R.color.blue));

            }
    }

    public void prepareReply(boolean isReply, String userName, String id, int position){
        EditText editText = ((EditText)findViewById(R.id.posttext));

        if(isReply) {
            // For a reply, the field is filled with a plus sign, the user name and a space, so ana
            // gives "+ana ", and the cursor moves to the end; otherwise the text is left as it is.
            editText.setText("+" + userName + " ");
            editText.setSelection(editText.getText().length());
        }

        // Both values are kept in fields; replyPosition is where onComment or onReply later
        // inserts the result.
        replyToId = id;
        replyPosition = position;
        // Focus goes to the text field before the keyboard is toggled, so the keyboard opens on
        // it; toggleSoftInput flips the current keyboard state rather than only showing it.
        findViewById(R.id.posttext).requestFocus();

        ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void onStreamUrls(ArrayList<String> streamUrls){
        // The list is kept for ResolutionChooser. The chooser is built only once, so lists that
        // arrive after it exists are not passed to it.
        this.streamUrls = streamUrls;
        // The stream is picked on the UI thread in StreamSelectRunnable.
        runOnUiThread(new StreamSelectRunnable(this, streamUrls));
    }

    @Override
    public void onBottomOverscroll(){
        // Paging stops once the stored token is null or empty; otherwise the next page is
        // requested with the video id and the token.
        if((nextToken != null) && (nextToken.length() > 0)) {
            GetCommentsTask task = new GetCommentsTask(this);
            task.execute(video.getVideoURL(), nextToken);
        }
    }

    @Override
    public void onReply(Comment comment){
        // The reply is inserted at replyPosition, which is then reset to 0, and the comment is
        // flagged as a reply only after it was handed to the adapter.
        commentAdapter.addComment(comment, replyPosition);
        replyPosition = 0;
        comment.setReply(true);
        postButton.setVisibility(View.VISIBLE);
        findViewById(R.id.postprogress).setVisibility(View.GONE);

        com.obvefen.api.j.a().a("visit");
    }

    @Override
    public void onSearchQuery(String query){

        // The query is handed to SearchActivity, and this screen closes.
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("query", query);
        startActivity(intent);
        finish();

    }

    @Override
    public void onSearchCollapsed(){
        // Undoes opening search: the toolbar hides, its text is cleared and the custom action bar
        // shows again.
        hideToolbar();
        clearSearchText();
        actionBarView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onSearchCleared(){
        // Clearing keeps the search open and only empties the field.
        clearSearchText();
    }

    void setupCommentsTab(){
        // Each tab layout gets a listener bound to this activity, and the three tab setups do not
        // depend on each other.
        findViewById(R.id.commentsLayout).setOnClickListener(new CommentsTabClickListener(this));
    }

    void setupDetailsTab(){
        findViewById(R.id.detailsLayout).setOnClickListener(new DetailsTabClickListener(this));
    }

    void setupRelatedTab(){
        findViewById(R.id.relatedLayout).setOnClickListener(new RelatedTabClickListener(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape enters full screen and portrait leaves it; any other orientation value changes
        // nothing.
        super.onConfigurationChanged(newConfig);
        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            playbackController.enterFullScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            playbackController.exitFullScreen();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity);

        // A deep link carries only the id, so the Video starts with just its URL field and a null
        // title, which onVideoDetails fills in later.
        if (getIntent().getBooleanExtra(DeepLink.IS_DEEP_LINK, false)) {
            Bundle parameters = getIntent().getExtras();
            String id = parameters.getString("id");

            Logger.logInfo("Video id: " + id);
            video = new Video();
            video.setVideoURL(id);
        }
        else{
            // Otherwise the caller must pass a parcelable Video under the video key.
            video = getIntent().getExtras().getParcelable("video");
        }

        webView = findViewById(R.id.webView);
        // Cache, history and form data are cleared before the web view is used for this video.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();

        progressBar = findViewById(R.id.progressbar);
        // The indeterminate spinner is tinted blue by multiplying its colors.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.MULTIPLY);
        setupWebView();

        ActivityTheme.setStatusBarColor(VideoBGActivity.this, getResources().getColor(R.color.statusbar));

        // The watch page address is the mobile host followed by the id, so id abc gives
        // mobileSiteHost + "/watch?v=abc"; the parsed result comes back in onVideoDetails.
        new ParseVideoDetailsTask(VideoBGActivity.this).execute(Constants.mobileSiteHost + "/watch?v=" + video.getVideoURL());

        playbackController = new com.solnovo.ui.videoplayer.VideoPlaybackController(this, R.id.videoplayer, findViewById(R.id.videoProgressBar));
        // ADJUST_PAN pans the window to keep the focused field, such as the comment box, visible
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        findViewById(R.id.back).setOnClickListener(new VideoBGCloseClickListener(this));

        postButton = findViewById(R.id.post);
        replyView = findViewById(R.id.replyview);
        postButton.setOnClickListener(new PostCommentClickListener(this));

        setupCommentsTab();
        setupDetailsTab();
        setupRelatedTab();

        // The details tab starts highlighted, and the related and comments tabs are grayed.
        highlightTab(R.id.details, R.id.tvdetails,
                R.id.related, R.id.tvrelated,
                R.id.comments, R.id.tvcomments);


        setupActionBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logInfo("onStop called");

        // The player is released only here; pause and stop only save the position or stop
        // playback.
        playbackController.releasePlayer();
    }

    @Subscribe
    public void onMessageEvent(MenuRequestEvent event) {
        Logger.logInfo(event.value);

        // Both checks use contains and do not depend on each other, so one value can open both
        // dialogs.
        if(event.value.contains("share")){
            new com.solnovo.ui.layouts.ShareDialog(this, video).open();
        }

        if(event.value.contains("resolutions")){
            // The chooser is built once with the stream URLs known at that moment, which are null
            // if onStreamUrls has not run yet, and it is reused afterwards.
            if(resolutionChooser == null) {
                resolutionChooser = new com.solnovo.ui.layouts.ResolutionChooser(this, playbackController, streamUrls);
            }

            resolutionChooser.showDialog();
        }
    }

    @Override
    public void onPause(){
        Logger.logInfo("onPause called");
        super.onPause();

        // The playback position is saved on every pause and restored in onResume.
        playbackController.savePosition();
    }

    @Override
    public void onResume(){

        super.onResume();
        Logger.logInfo("onResume called");

        playbackController.restorePosition();
        // When the static contentDirty flag on MainActivity is set, this screen closes on resume
        // instead of staying open.
        if (MainActivity.contentDirty) {
            finish();
        }
    }

    @Override
    public void onStart(){
        super.onStart();

        // Registering here and unregistering in onStop keep the subscriber active only while the
        // activity is started.
        EventBus.getDefault().register(this);
        Logger.logInfo("onStart called");
    }

    @Override
    public void onStop(){
        super.onStop();
        Logger.logInfo("onStop called");

        EventBus.getDefault().unregister(this);

        // Playback stops, and a garbage collection is requested, each time the activity is
        // stopped.
        playbackController.onPlaybackStopped();
        System.gc();
    }
}
