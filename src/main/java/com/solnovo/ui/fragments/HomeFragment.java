/*
 * Builds the home screen from a web view and a video list. With no account it wipes the cache, web
 * data and cookies, and then loads the authorization page. With an account it first shows the
 * stored recommended and subscription videos, refreshes the token if it has expired, and loads the
 * recommended page; results come back through the VideoListListener callbacks. Recommended videos
 * are revealed two at a time by showNextBatch, which tracks its place in loadedCount. Subscription
 * videos are appended after them. Pulls past the top or bottom reload the recommended page or
 * follow nextPageUrl.
 */
package com.solnovo.ui.fragments;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solnovo.R;
import com.solnovo.callbacks.OverscrollListener;
import com.solnovo.callbacks.VideoListListener;
import com.solnovo.items.Video;
import com.solnovo.ui.activities.MainActivity;
import com.solnovo.ui.adapters.VideoAdapter;
import com.solnovo.ui.adapters.ViewMoreListener;
import com.solnovo.ui.layouts.OverscrollLayoutManager;
import com.solnovo.utils.AccountPreferences;
import com.solnovo.utils.Logger;
import com.solnovo.utils.history.AppStorage;
import com.solnovo.utils.network.AccountChannelTask;
import com.solnovo.utils.network.GetNewTokenTask;
import com.solnovo.utils.network.webview.OAuthUrls;
import com.solnovo.utils.network.webview.TAHomeJSInterface;
import com.solnovo.utils.network.webview.TAHomeWebClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class HomeFragment extends Fragment implements OverscrollListener, VideoListListener, ViewMoreListener {


    /**
     * Used for the authorization, recommended and next-page URLs. Package callbacks such as
     * HomeLoadCallback and CookieRemoveCallback call loadUrl on it directly.
     */
    WebView webView;

    private RecyclerView recommendationList;

    TAHomeWebClient webViewClient = null;
    TAHomeJSInterface jsInterface = null;


    /**
     * Both lists are replaced by loadVideos with the lists from AppStorage, and the lists it
     * receives are shuffled.
     */
    ArrayList<Video> subscriptionVideos = new ArrayList<>();
    ArrayList<Video> recommendedVideos = new ArrayList<>();

    VideoAdapter adapter = null;
    OverscrollLayoutManager layoutManager = null;

    /**
     * Number of recommended videos already inserted. showNextBatch reads recommendedVideos starting at
     * this index.
     */
    int loadedCount = 0;
    /**
     * True at start and after a top pull, false after a bottom pull. onSubscribedChannelIds replaces channel ids
     * only while this is true.
     */
    boolean loading = true;
    /**
     * Set by onNextPageUrl. Empty means there is no next page.
     */
    String nextPageUrl = "";


    LinearLayout animationContainer = null;
    /**
     * HomeAnimationClickListener reads this; taps on the animation act only while it is true.
     */
    boolean animationShown = false;

    /**
     * The activity's main bar. It lies outside this fragment's layout, so it is looked up on the
     * activity.
     */
    View mainBar = null;

    private void setupList(View v) {
        recommendationList = v.findViewById(R.id.recommendationlist);
        recommendationList.setHasFixedSize(true);
        layoutManager = new OverscrollLayoutManager(getActivity());
        layoutManager.setListener(this);
        recommendationList.setLayoutManager(layoutManager);
        adapter = new VideoAdapter(getActivity(), this);

        recommendationList.setAdapter(adapter);
    }


    private void loadContent(View v) {
        // Without an account, clearWebData wipes stored web data and cookies and ends by loading
        // the authorization page.
        if (!AccountPreferences.getInstance().isAccount()) {
            clearWebData();
        } else {
            // Stored videos are shown first, before any network response arrives.
            loadVideos(v);

            // With an expired token, GetNewTokenTask refreshes it and HomeLoadCallback then loads
            // the recommended page. Otherwise the page is loaded right away.
            if (AppStorage.getInstance().isTokenExpired())
                new GetNewTokenTask(new HomeLoadCallback(this)).execute();
            else {
                webView.loadUrl(OAuthUrls.getRecommendedUrl());
            }
            // With an account the list replaces the animation at once. Without one, these views
            // keep their inflated state.
            mainBar.setVisibility(View.VISIBLE);
            v.findViewById(R.id.animationcontainer).setVisibility(View.GONE);
            v.findViewById(R.id.listcontainer).setVisibility(View.VISIBLE);
        }
    }


    private void setupAnimationClick(View v) {

        v.findViewById(R.id.animationcontainer).setOnClickListener(new HomeAnimationClickListener(this));


    }

    private void clearWebData() {

        clearCacheDir();
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();


        CookieManager cookieManager = CookieManager.getInstance();
        // From Lollipop on, cookie removal is asynchronous, so the authorization page is loaded in
        // CookieRemoveCallback. Before that, removeAllCookie runs synchronously and the page is
        // loaded straight after it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            cookieManager.removeAllCookies(new CookieRemoveCallback(this));
        } else {
            cookieManager.removeAllCookie();


            webView.loadUrl(OAuthUrls.getAuthorizationUrl());
        }
    }


    private void setupWebView() {

        webView.getSettings().setJavaScriptEnabled(true);

        webViewClient = new TAHomeWebClient(getActivity(), webView, animationContainer, mainBar);

        webView.setWebViewClient(webViewClient);

        jsInterface = new TAHomeJSInterface(getActivity(), this);

        // Page scripts can reach jsInterface under the name "droid". This needs the JavaScript
        // setting enabled above.
        webView.addJavascriptInterface(jsInterface, "droid");


    }


    /**
     * Depth-first delete using an explicit stack. When a directory fails to delete, its children
     * are pushed above it, deleted first, and the directory is then retried once; a directory that
     * still stays, or is empty and stays, is left.
     */
    private void clearCacheDir() {

        File cache = getActivity().getCacheDir();

        if (cache != null && cache.isDirectory()) {
            try {
                ArrayList<File> stack = new ArrayList<File>();
                HashSet<File> opened = new HashSet<File>();

                for (File file : cache.listFiles()) {
                    stack.add(file);
                }
                while (stack.size() > 0) {
                    Logger.logVerbose("Clearing the stack - " + stack.size());

                    // The top entry is only read here, not removed. It stays until it is deleted
                    // or given up.
                    File file = stack.get(stack.size() - 1);

                    if (file.isDirectory()) {
                        if (!file.delete()) {
                            File[] files = file.listFiles();

                            // opened.add returns false the second time a directory comes up, so
                            // its children are pushed at most once. Example: cache/a holds file b.
                            // Deleting a fails, so b is pushed and deleted, then a is retried and
                            // deleted.
                            if (files.length != 0 && opened.add(file))
                                for (File f : files) {
                                    stack.add(f);
                                }
                            else
                                stack.remove(stack.size() - 1);
                        } else {
                            stack.remove(stack.size() - 1);

                        }
                    } else {
                        file.delete();
                        stack.remove(stack.size() - 1);

                    }
                }

            } catch (Exception e) {
                // Any exception ends the whole pass; files already deleted stay deleted.
                Logger.logDebug("Failed to clean the cache");
            }
        }
    }


    /**
     * Adds two recommended videos at positions loadedCount and loadedCount+1, ahead of the
     * subscription videos appended later. It then moves the view-more marker past them. Example:
     * with 5 videos and loadedCount at 4, 5 is less than 6, so nothing is added.
     */
    final void showNextBatch() {
        if (recommendedVideos.size() >= loadedCount + 2) {
            adapter.addVideo(recommendedVideos.get(loadedCount + 0), loadedCount + 0);
            adapter.addVideo(recommendedVideos.get(loadedCount + 1), loadedCount + 1);

            loadedCount += 2;

            adapter.setViewMoreIndex(loadedCount);

        }
    }

    @Override
    public void onTopOverscroll() {

        View progressBar = getView().findViewById(R.id.smoothProgressBar);
        progressBar.setVisibility(View.VISIBLE);

        // Marks a fresh load so that the next onSubscribedChannelIds replaces the stored channel
        // ids.
        loading = true;
        loadRecommendations();
        System.gc();
    }


    void loadVideos(View v) {

        recommendedVideos = AppStorage.getInstance().getRecommendedVideos();
        subscriptionVideos = AppStorage.getInstance().getSubscriptionVideos();

        // More than two are needed. With exactly 2 stored, neither list is shown; with 3, two
        // recommended videos and all subscriptions are shown.
        if (recommendedVideos.size() > 2) {
            Collections.shuffle(recommendedVideos);


            showNextBatch();

            Collections.shuffle(subscriptionVideos);
            adapter.addVideos(subscriptionVideos);
        }

    }


    @Override
    public void onNextPageUrl(String nextPageUrl) {

        this.nextPageUrl = nextPageUrl;
    }

    /**
     * The videos are stored first, so a later loadVideos finds them even if the view is gone.
     * Display is posted to the UI thread through ShowVideosRunnable.
     */
    @Override
    public void onSubscriptionVideos(ArrayList<Video> videos) {
        AppStorage.getInstance().setSubscriptionVideos(videos);

        if (getView() != null) {
            getActivity().runOnUiThread(new ShowVideosRunnable(this, videos));
        }
        // Re-arms overscroll even when the view no longer exists.
        layoutManager.resetOverscroll();
    }


    @Override
    public void onBottomOverscroll() {
        // A next-page pull keeps the channel ids already stored, as onSubscribedChannelIds checks.
        loading = false;
        loadNextPage();
        System.gc();
    }

    /**
     * Stored first, then handed to ShuffleVideosRunnable on the UI thread if the view still
     * exists. Unlike onSubscriptionVideos, it does not re-arm overscroll.
     */
    @Override
    public void onRecommendedVideos(ArrayList<Video> videos) {
        AppStorage.getInstance().setRecommendedVideos(videos);

        if (getView() != null) {
            getActivity().runOnUiThread(new ShuffleVideosRunnable(this, videos));
        }
    }

    @Override
    public void onViewMoreClicked() {
        showNextBatch();
    }

    @Override
    public void onSubscribedChannelIds(ArrayList<String> ids) {

        // After a bottom-pull page, loading is false, so the existing channel ids are kept.
        if (loading) {
            AccountPreferences.getInstance().getSubscribedChannelIds().clear();
            AccountPreferences.getInstance().getSubscribedChannelIds().addAll(ids);
        }


        // Runs after every id result, whether or not the ids were replaced. The hosting activity
        // must be a MainActivity, or the cast fails.
        new AccountChannelTask((MainActivity) getActivity()).execute();


    }


    public void loadRecommendations() {
        webView.loadUrl(OAuthUrls.getRecommendedUrl());
    }

    /**
     * An empty nextPageUrl shows a toast instead of loading anything.
     */
    public void loadNextPage() {
        if (nextPageUrl.length() != 0) {
            webView.loadUrl(nextPageUrl);
        } else {
            Toast.makeText(getActivity(), "No more videos", Toast.LENGTH_SHORT).show();
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);

        webView = view.findViewById(R.id.webView);
        animationContainer = view.findViewById(R.id.animationcontainer);
        mainBar = getActivity().findViewById(R.id.mainBarId);

        // Must run after animationContainer and mainBar are assigned, because the web client is
        // built with them.
        setupWebView();
        setupList(view);

        // Must come after setupWebView and setupList, because it loads URLs into the web view and
        // fills the adapter.
        loadContent(view);
        setupAnimationClick(view);

        return view;
    }


    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // The next view's showNextBatch starts reading from index 0 again.
        loadedCount = 0;
    }
}
