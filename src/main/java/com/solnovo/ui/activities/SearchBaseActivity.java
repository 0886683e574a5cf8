/*
 * Base activity that gives its subclasses a toolbar search view with query suggestions.
 * setupToolbar must run before the menu is created, because it builds the suggestions adapter that
 * onCreateOptionsMenu attaches and the toolbar that showToolbar and hideToolbar use. Queries
 * passed to requestSuggestions go to GetSuggestedQueriesTask; the results come back in
 * onSuggestions and are loaded into the adapter the search view shows. Search events reach the
 * subclass through the protected searchListener.
 */
package com.solnovo.ui.activities;

import android.app.SearchManager;
import android.content.Context;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovo.ActivityTheme;
import com.solnovo.R;
import com.solnovo.utils.network.GetSuggestedQueriesTask;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class SearchBaseActivity extends AppCompatActivity implements com.solnovo.callbacks.SuggestionsListener {
    /**
     * Receives search events and is set by subclasses; while it stays null, SearchExpandListener
     * skips its collapse handling.
     */
    protected com.solnovo.callbacks.SearchListener searchListener;
    private MenuItem searchItem;
    /**
     * Assigned in onCreateOptionsMenu and null until then, so showToolbar and the expand methods
     * need the menu to exist first.
     */
    SearchView searchView;

    private Toolbar toolbar;


    void requestSuggestions(String query) {
        // The task encodes the query itself.
        GetSuggestedQueriesTask task = new GetSuggestedQueriesTask(this);
        task.execute(query);
    }

    @Override
    public void onSuggestions(ArrayList<String> suggestions) {

        // CursorAdapter requires an _id column, so each suggestion's list index serves as its id;
        // for example ["cat", "car"] becomes the rows (0, "cat") and (1, "car").
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "query"});
        for (int i = 0; i < suggestions.size(); i++) {
            cursor.addRow(new Object[]{i, suggestions.get(i)});
        }

        // changeCursor swaps in the new rows and closes the previous cursor.
        suggestionsAdapter.changeCursor(cursor);
    }

    /**
     * Created by setupToolbar; onCreateOptionsMenu hands it to the search view, so a menu built
     * before setupToolbar would get null.
     */
    SimpleCursorAdapter suggestionsAdapter;

    protected void setupToolbar() {
        // Maps the cursor's query column onto the text view of the built-in one-line list item.
        String[] from = new String[]{"query"};
        int[] to = new int[]{android.R.id.text1};

        // The adapter starts with no cursor; rows arrive only through onSuggestions.
        suggestionsAdapter = new SimpleCursorAdapter(this,
                android.R.layout.simple_list_item_1, null,
                from,
                to,
                SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        // When there is no action bar, getSupportActionBar returns null; the exception is printed
        // and setup carries on.
        try {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the search action view and focuses its text field, so the keyboard opens on it.
     */
    protected void expandSearch() {
        searchItem.expandActionView();
        searchView.requestFocus();
        showKeyboard();
    }

    /**
     * Opens the search view but drops its focus, so no keyboard appears.
     */
    protected void expandSearchWithoutFocus() {
        searchItem.expandActionView();
        searchView.clearFocus();
    }

    protected void showKeyboard() {
        // The text field lives inside the search view, so before the menu is inflated it is not
        // found and nothing happens.
        EditText searchText = findViewById(R.id.search_src_text);
        if (searchText != null) {
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(searchText, InputMethodManager.SHOW_FORCED);
        }
    }

    protected void hideKeyboard() {
        EditText searchText = findViewById(R.id.search_src_text);
        if (searchText != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        }
    }

    protected void clearSearchText() {
        EditText searchText = findViewById(R.id.search_src_text);
        if (searchText != null) {
            searchText.setText("");
        }
    }

    /**
     * Showing the toolbar switches the status bar to the light gray used for search; hideToolbar
     * restores the regular status bar color.
     */
    protected void showToolbar() {
        toolbar.setVisibility(View.VISIBLE);
        ActivityTheme.setStatusBarColor(this, getResources().getColor(R.color.lightgray4));
        searchView
                .setBackgroundColor(getResources().getColor(R.color.lightgray5));
    }

    protected void hideToolbar() {
        toolbar.setVisibility(View.GONE);
        ActivityTheme.setStatusBarColor(this, getResources().getColor(R.color.statusbar));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        searchItem = menu.findItem(R.id.action_search);

        // The search view is kept in the field so the other methods can reach it once the menu is
        // built.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        MenuItemCompat.setOnActionExpandListener(searchItem,
                new SearchExpandListener(this));

        searchView.setSuggestionsAdapter(suggestionsAdapter);

        searchView.setOnSuggestionListener(new SuggestionClickListener(this));

        searchView.setOnQueryTextListener(new QueryTextListener(this));

        ImageView closeButton = searchView
                .findViewById(R.id.search_close_btn);

        // Setting this listener replaces the close button's default click handling.
        closeButton.setOnClickListener(new SearchCloseClickListener(this));

        // Get the search manager
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);

        // Setup a search view
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search)
                .getActionView();

        // The searchable configuration comes from this activity's component. The local searchView
        // here is the same menu item's action view fetched again, and it shadows the field.
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));

        AutoCompleteTextView searchTextView = searchView
                .findViewById(R.id.search_src_text);

        // Figure out what the cursor is called inside a AutoCompleteTextView
        // and then manually set it
        try {
            // The cursor drawable is set by reflection on a private TextView field. If the field
            // is missing or cannot be accessed, the exception is printed and the default cursor
            // stays.
            Field mCursorDrawableRes = TextView.class
                    .getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Remove Icon
        try {
            // The private hint icon is given empty bounds, so it draws at zero size.
            // this.searchView names the field, because the local variable shadows it; any failure
            // is printed and the icon is left as is.
            Field searchHintIconField = SearchView.class
                    .getDeclaredField("mSearchHintIcon");
            searchHintIconField.setAccessible(true);
            @SuppressWarnings("deprecation")
            Drawable originalIcon = (Drawable) searchHintIconField
                    .get(this.searchView);
            originalIcon.setBounds(0, 0, 0, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The search plate gets the same light gray that showToolbar gives the search view.
        this.searchView.findViewById(R.id.search_plate).setBackgroundColor(getResources().getColor(R.color.lightgray5));

        // The superclass result decides whether the menu is displayed.
        return super.onCreateOptionsMenu(menu);
    }
}
