/*
 * Runs a search for the query passed in the intent and shows the results in two tabs, videos and
 * channels, both SearchResultsFragment instances. Each search sends the type, the query and that
 * type's page number to ParseSearchTask, whose results come back through SearchQueryCallback. The
 * query and current type are static fields. The toolbar search field stays expanded, and
 * collapsing it, which pausing also does, finishes the screen.
 */
package com.solnovo.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.solnovo.R;
import com.solnovo.callbacks.SearchListener;
import com.solnovo.items.Channel;
import com.solnovo.items.Video;
import com.solnovo.ui.fragments.SearchResultsFragment;
import com.solnovo.utils.network.ParseSearchTask;

import java.util.LinkedHashSet;

public class SearchActivity extends SearchBaseActivity implements SearchListener {

    FragmentTabHost tabHost;
    /**
     * Static, so the values outlive this instance and are shared by every SearchActivity.
     * onSearchQuery and onSearchCleared overwrite query, and onCreate resets searchType to
     * "video".
     */
    public static String query, searchType;
    private View mainBar;
    Fragment currentFragment;

    /**
     * Page numbers start at 1 and are sent with each request of their type; onPause sets both back
     * to 1.
     */
    int videosPage = 1, channelsPage = 1;

    /**
     * Insertion-ordered sets, so a result seen twice is kept once, in its first position. onPause
     * empties them.
     */
    LinkedHashSet<Video> videos = new LinkedHashSet<>();
    LinkedHashSet<Channel> channels = new LinkedHashSet<>();
    boolean isLoadingVideos = false, isLoadingChannels = false;

    private View createTabIndicator(String title) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_indicator2,
                null);

        TextView textView = view
                .findViewById(R.id.text_view_tab_title);
        textView.setText(title);

        return view;
    }

    private void setupTabs() {
        tabHost = findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        // Both tabs use SearchResultsFragment. The tab title tells them apart.
        TabHost.TabSpec spec1 = tabHost.newTabSpec("tab1").setIndicator(createTabIndicator(getString(R.string.videos)));
        tabHost.addTab(spec1, SearchResultsFragment.class, null);
        TabHost.TabSpec spec2 = tabHost.newTabSpec("tab2").setIndicator(createTabIndicator(getString(R.string.channels)));
        tabHost.addTab(spec2, SearchResultsFragment.class, null);
        tintTabs();
        search("video");
    }

    final void search(String searchType) {
        // An empty query sends no request, which is the case after onSearchCleared.
        if (!query.equals("")) {
            // currentFragment is still null on the first search from setupTabs, so no progress is
            // shown then.
            if (currentFragment != null) {
                ((SearchResultsFragment) currentFragment).showProgress();
            }
            ParseSearchTask searchTask = new ParseSearchTask(new SearchQueryCallback(this));
            searchTask.execute(searchType, query, searchType.equals("video")
                    ? String.valueOf(videosPage) : String.valueOf(channelsPage));
        }
    }

    public void tintTabs() {
        // Gives every tab view the same background drawable.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.ic_tab_search);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        // Must be read before setupTabs, whose first search uses it.
        query = getIntent().getStringExtra("query");
        setupTabs();

        mainBar = findViewById(R.id.mainBarId);
        mainBar.setVisibility(View.GONE);

        setupToolbar();
        tabHost.setOnTabChangedListener(new SearchTabChangeListener(this));

        searchListener = this;
        searchType = "video";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Runs when the options menu is built: the toolbar is shown with the search field expanded
        // but unfocused and filled with the current query.
        showToolbar();
        expandSearchWithoutFocus();
        ((EditText)findViewById(R.id.search_src_text)).setText(query);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing clears the results and page counters and collapses the search, which finishes
        // this activity. The null check keeps this from running twice.
        if(searchListener != null) {
            searchListener = null;
            videos.clear();
            channels.clear();
            videosPage = 1;
            channelsPage = 1;
            onSearchCollapsed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(searchListener == null) {
            searchListener = this;
        }
    }

    @Override
    public void onSearchQuery(String query) {
        ((EditText)findViewById(R.id.search_src_text)).setText(query);
        // Updates the static query and searches again with the current type and its current page.
        SearchActivity.query = query;
        search(searchType);
    }

    @Override
    public void onSearchCollapsed() {
        // Closing the search closes the screen.
        finish();
    }

    @Override
    public void onSearchCleared() {
        if (currentFragment != null) {
            ((SearchResultsFragment) currentFragment).clearAdapter();
        }
        // An empty query makes search send nothing until a new query arrives.
        query = "";
        clearSearchText();
        expandSearch();
    }

    @Override
    public void onStop() {
        super.onStop();

        System.gc();
    }
}
