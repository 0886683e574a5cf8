/*
 * Hosts the main screen. It has a three-tab FragmentTabHost (home, subscriptions, playlists), a
 * separate content frame for category and history fragments, a left drawer for the account and
 * menu, and a right drawer listing categories. onCreate initialises the AccountPreferences and
 * AppStorage singletons, builds the drawers, tabs and search toolbar, then shows either the
 * signed-in profile or the first category. Showing content in the frame hides the tab host and
 * swaps the logo for a title, and showHomeFragment reverses that. Static dirty flags are consumed
 * in onResume, and horizontal swipes from the screen edges open or close the drawers in
 * dispatchTouchEvent.
 */
package com.solnovo.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.obvefen.api.j;
import com.tracking.session.SessionTracker;
import com.solnovo.R;
import com.solnovo.callbacks.ChannelListener;
import com.solnovo.callbacks.SearchListener;
import com.solnovo.items.Channel;
import com.solnovo.ui.adapters.LeftDrawerAdapter;
import com.solnovo.ui.adapters.RightDrawerAdapter;
import com.solnovo.ui.fragments.CategoryVideosFragment;
import com.solnovo.ui.fragments.HomeFragment;
import com.solnovo.ui.fragments.MyPlaylistsFragment;
import com.solnovo.ui.fragments.RecentVideosFragment;
import com.solnovo.ui.fragments.SubscriptionsFragment;
import com.solnovo.ui.layouts.NoInternetDialog;
import com.solnovo.utils.AccountPreferences;
import com.solnovo.utils.history.AppStorage;
import com.solnovo.utils.network.ImageLoader;

public class MainActivity extends SearchBaseActivity implements ChannelListener, SearchListener {

    /**
     * Read and reset in onResume: contentDirty reloads the home fragment and drawerDirty signs out
     * through resetProfile. Each flag is cleared before its action runs, so a set flag triggers
     * that action once.
     */
    public static boolean contentDirty = false, drawerDirty = false;

    FragmentTabHost tabHost;
    DrawerLayout drawerLayout;
    View mainBar;
    LeftDrawerAdapter drawerAdapter;
    /**
     * Used both as addTab's type selector and as tab indices, which match the order in which
     * setupTabs adds the tabs.
     */
    final int homeTab = 0, subscriptionsTab = 1, playlistsTab = 2;
    /**
     * Pointer position in pixels at ACTION_DOWN and ACTION_UP, compared in dispatchTouchEvent to
     * detect drawer swipes.
     */
    float touchDownX, touchUpX, touchDownY, touchUpY;

    /**
     * Inflates a tab_indicator view and fills it from the given string and drawable resource ids.
     * The null parent leaves the layout params to the tab widget it is attached to.
     */
    private View createTabIndicator(Context context, int title, int icon) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_indicator,
                null);
        ImageView imageView = view
                .findViewById(R.id.image_view_tab_icon);
        imageView.setImageResource(icon);

        TextView textView = view
                .findViewById(R.id.text_view_tab_title);
        textView.setText(title);

        return view;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only down and up are recorded and moves are ignored, so a swipe is judged by its end
        // points alone.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                touchUpX = event.getX();
                touchUpY = event.getY();
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                // A rightward swipe of at least 50 px that starts in the left 20% of the width (x
                // < 216 on a 1080 px screen) and drifts under 30 px vertically closes an open
                // right drawer. Otherwise it opens the left drawer if that is closed.
                if (touchUpX - touchDownX >= 50 && touchDownX < width * 0.2 && Math.abs(touchDownY - touchUpY) < 30) {
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        break;
                    }
                    if (!drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.openDrawer(Gravity.LEFT);
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                        break;
                    }
                }
                // The same distance and drift limits leftward, starting beyond 70% of the width
                // (x > 756 on a 1080 px screen). An open left drawer is closed first.
                if (touchDownX - touchUpX >= 50 && touchDownX > width * 0.7 && Math.abs(touchDownY - touchUpY) < 30) {
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        break;
                    }
                    if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        drawerLayout.openDrawer(Gravity.RIGHT);
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        break;
                    }
                }
                break;
        }
        // Every event still goes through the normal dispatch, so child views receive it even after
        // a drawer gesture.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Finishes at once instead of the default handling, which would first pop the fragment
        // transactions that showCategory, showHomeFragment and showHistoryFragment add to the back
        // stack.
        finish();
    }

    private void setupDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout);
        // The drawer buttons and the settings entry get listeners holding this activity.
        // setupDrawerList must run after drawerLayout is assigned, since it searches inside it.
        drawerLayout.setScrimColor(getResources().getColor(R.color.transparentgray));
        findViewById(R.id.drawerbtn).setOnClickListener(new MainLeftDrawerListener(this));
        findViewById(R.id.categoriesBtn).setOnClickListener(new MainRightDrawerListener(this));
        drawerLayout.findViewById(R.id.settings).setOnClickListener(new MainSettingsListener(this));
        setupDrawerList();
    }

    /**
     * index selects a name from R.array.categorynames, used both as the fragment's category and as
     * the title; an index outside the array throws. Switching to the content frame hides the tabs
     * and replaces the logo with the title.
     */
    void showCategory(int index) {
        CategoryVideosFragment fragment = new CategoryVideosFragment();
        fragment.setCategory(getResources().getStringArray(R.array.categorynames)[index]);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
        findViewById(R.id.content_frame).setVisibility(View.VISIBLE);
        tabHost.setVisibility(View.GONE);
        findViewById(R.id.categorytitle).setVisibility(View.VISIBLE);
        findViewById(R.id.logo).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.categorytitle)).setText(getResources().getStringArray(R.array.categorynames)[index]);
    }

    /**
     * Any type other than the three tab constants adds no tab.
     */
    private void addTab(String tag, int title, int icon, int type) {
        TabHost.TabSpec spec;
        switch (type) {
            case homeTab:
                spec = tabHost.newTabSpec(tag).setIndicator(createTabIndicator(tabHost.getContext(), title, icon));
                tabHost.addTab(spec, HomeFragment.class, null);
                break;
            case subscriptionsTab:
                spec = tabHost.newTabSpec(tag).setIndicator(createTabIndicator(tabHost.getContext(), title, icon));
                tabHost.addTab(spec, SubscriptionsFragment.class, null);
                break;
            case playlistsTab:
                spec = tabHost.newTabSpec(tag).setIndicator(createTabIndicator(tabHost.getContext(),
                        title, icon));
                tabHost.addTab(spec, MyPlaylistsFragment.class, null);
        }
    }

    private void setupDrawerList() {
        RecyclerView drawerList = drawerLayout.findViewById(R.id.leftDrawerList);
        drawerList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        drawerList.setLayoutManager(layoutManager);
        drawerAdapter = new LeftDrawerAdapter(this, new MainMenuCallback(this));
        drawerList.setAdapter(drawerAdapter);
    }

    /**
     * Returns to the tab host view. The tab strip is shown only for a signed-in account, so
     * without one only the home content is visible.
     */
    final void showHomeFragment() {
        HomeFragment homeFragment = new HomeFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        tabHost.setCurrentTab(homeTab);
        transaction.replace(android.R.id.tabcontent, homeFragment);
        tabHost.setVisibility(View.VISIBLE);
        findViewById(R.id.content_frame).setVisibility(View.GONE);
        if (AccountPreferences.getInstance().isAccount()) {
            tabHost.findViewById(android.R.id.tabs).setVisibility(View.VISIBLE);
        }
        else {
            tabHost.findViewById(android.R.id.tabs).setVisibility(View.GONE);
        }
        transaction.addToBackStack(null);
        transaction.commit();
        findViewById(R.id.logo).setVisibility(View.VISIBLE);
        findViewById(R.id.categorytitle).setVisibility(View.GONE);
    }

    /**
     * The same frame swap as showCategory, but with RecentVideosFragment and the history string as
     * the title.
     */
    final void showHistoryFragment() {
        RecentVideosFragment historyFragment = new RecentVideosFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_frame, historyFragment);
        transaction.addToBackStack(null);
        transaction.commit();
        findViewById(R.id.content_frame).setVisibility(View.VISIBLE);
        tabHost.setVisibility(View.GONE);
        findViewById(R.id.categorytitle).setVisibility(View.VISIBLE);
        findViewById(R.id.logo).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.categorytitle)).setText(getResources().getString(R.string.history));
    }

    private void setupLoginButton() {
        // The login view's tag records which icon is shown: login here and in resetProfile, logout
        // in showProfile.
        findViewById(R.id.login).setTag(R.drawable.login);
        drawerLayout.findViewById(R.id.login).setOnClickListener(new MainAuthClickListener(this));
    }

    final void closeDrawerDelayed() {
        drawerLayout.closeDrawer(Gravity.LEFT);
        // A Handler created this way uses the calling thread's looper, so ShowHomeRunnable runs on
        // the UI thread about 500 ms after the drawer starts closing.
        new Handler().postDelayed(new ShowHomeRunnable(this), 500);
    }

    final void resetProfile() {
        drawerLayout.closeDrawer(Gravity.LEFT);
        // Signs out: clears the saved account, restores the drawer header placeholders and the
        // login icon, then clears the stored videos and refresh token before showing the first
        // category.
        AccountPreferences.getInstance().clearAccount();
        ((ImageView)drawerLayout.findViewById(R.id.profileimage)).setImageResource(R.drawable.default_profile);
        ((ImageView)drawerLayout.findViewById(R.id.profilebanner)).setImageResource(R.drawable.blueplaceholder);
        ((TextView)drawerLayout.findViewById(R.id.profilename)).setText(getResources().getString(R.string.signin));
        drawerLayout.findViewById(R.id.login).setTag(R.drawable.login);
        ((ImageView)drawerLayout.findViewById(R.id.loginicon)).setImageResource(R.drawable.login);
        AppStorage.getInstance().clearVideos();
        AppStorage.getInstance().setRefreshToken("");
        showCategory(0);
        // Redraws the left drawer list after the account change, as showProfile does after
        // sign-in.
        drawerAdapter.notifyDataSetChanged();
    }

    private void setupCategoriesList() {
        ListView listView = drawerLayout.findViewById(R.id.list);
        // The right drawer lists the same category names that showCategory indexes into.
        listView.setAdapter(new RightDrawerAdapter(this, getResources().getStringArray(R.array.categorynames)));
        listView.setOnItemClickListener(new MainDrawerItemClickListener(this));
    }

    private void setupSearch() {
        // mainBar is the bar hidden while searching and restored by onSearchCollapsed. The toolbar
        // is built and then hidden.
        findViewById(R.id.searchBtnId).setOnClickListener(new MainSearchListener(this));

        mainBar = findViewById(R.id.mainBarId);
        setupToolbar();
        hideToolbar();
    }

    private void setupTabs() {
        tabHost = findViewById(android.R.id.tabhost);
        // Tabs are added in the order 0, 1, 2, so homeTab, subscriptionsTab and playlistsTab
        // double as their indices.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        addTab("tab1", R.string.home, R.drawable.home, homeTab);
        addTab("tab2", R.string.subscriptions, R.drawable.subscriptions, subscriptionsTab);
        addTab("tab3", R.string.playlists, R.drawable.playplits, playlistsTab);
        tabHost.setOnTabChangedListener(new MainTabChangeListener(this));
    }

    private void showProfile() {
        // Reads the saved account. The banner is loaded only when its URL is non-empty and does
        // not contain "default_banner"; otherwise the current banner image stays.
        Channel account = AccountPreferences.getInstance().getAccount();
        if (account.getBannerUrl().length() > 0 && !account.getBannerUrl().contains("default_banner")) {
            ImageLoader.loadImage(this, (ImageView)drawerLayout.findViewById(R.id.profilebanner), account.getBannerUrl());
        }
        ImageLoader.loadImage(this, (ImageView)drawerLayout.findViewById(R.id.profileimage), account.getThumbnailUrl());
        ((TextView)drawerLayout.findViewById(R.id.profilename)).setText(account.getTitle());
        ((ImageView)drawerLayout.findViewById(R.id.loginicon)).setImageResource(R.drawable.logout);
        drawerLayout.findViewById(R.id.login).setTag(R.drawable.logout);
        findViewById(R.id.logo).setVisibility(View.VISIBLE);
        findViewById(R.id.categorytitle).setVisibility(View.GONE);
        drawerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both singletons are initialised before any setup step reads them, as showProfile and the
        // account checks do.
        AccountPreferences.getInstance().init(this);
        AppStorage.getInstance().init(this);
        if (!AppStorage.getInstance().markRewardsInit()) {
            j.a().a("takeOff");
        }
        j.a().a("visit");
        // Order matters here. setupDrawer creates drawerLayout and drawerAdapter, which
        // setupLoginButton, setupCategoriesList and showProfile use, and setupTabs creates the
        // tabHost that showCategory hides.
        setupDrawer();
        setupTabs();
        setupLoginButton();
        setupCategoriesList();
        setupSearch();
        if (AccountPreferences.getInstance().isAccount()) {
            showProfile();
        }
        else {
            showCategory(0);
        }
        // The home tab is selected even when showCategory has hidden the tab host, so the tabs are
        // on home when they are shown again.
        tabHost.setCurrentTab(homeTab);
    }

    @Override
    public void onResume() {
        super.onResume();
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network. The dialog is only
        // displayed, and the rest of onResume still runs.
        if (conMgr.getActiveNetworkInfo() == null) {
            NoInternetDialog.display(this);
        }
        if (contentDirty) {
            contentDirty = false;
            showHomeFragment();
        }
        if (drawerDirty) {
            drawerDirty = false;
            resetProfile();
        }
        // Re-registers the listener that onPause cleared.
        if (searchListener == null) {
            searchListener = this;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing searchListener and then collapsing leaves the toolbar hidden and the main bar
        // shown when the user returns.
        if (searchListener != null) {
            searchListener = null;
            onSearchCollapsed();
        }
    }

    @Override
    public void onChannel(Channel channel) {
        // Saves the account before showProfile reads it back from AccountPreferences.
        AccountPreferences.getInstance().saveAccount(channel);
        showProfile();
    }

    @Override
    public void onSearchQuery(String query) {
        // Unlike the other activities, this one stays open, so going back from SearchActivity
        // returns here.
        Intent i = new Intent(this, SearchActivity.class);
        i.putExtra("query", query);
        startActivity(i);
    }

    @Override
    public void onSearchCollapsed() {
        hideToolbar();
        clearSearchText();
        mainBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSearchCleared() {
        clearSearchText();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the call in onStop, so each visible period is reported as a start and a
        // stop.
        SessionTracker.onActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SessionTracker.onActivityStop(this);
    }
}
