/*
 * Shows a batch of loaded comments in the video activity, building the comments list on the first
 * run and appending to it on later runs. The first run inflates the comments layout, adds it to
 * the content area, and stores the view, its OverscrollLayoutManager and its CommentAdapter on the
 * activity, so later runs and CommentsTabClickListener reuse them.
 */
package com.solnovo.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.solnovo.R;
import com.solnovo.ui.adapters.CommentAdapter;
import com.solnovo.ui.layouts.OverscrollLayoutManager;

import java.util.ArrayList;

class LoadCommentsRunnable implements Runnable {
    final VideoBGActivity videoActivity;
    final ArrayList comments;

    LoadCommentsRunnable(VideoBGActivity videoActivity, ArrayList comments) {
        this.videoActivity = videoActivity;
        this.comments = comments;
    }

    @Override
    public void run() {
        LinearLayout mainLayout = this.videoActivity.findViewById(R.id.content);
        if (this.videoActivity.commentsView == null) {
            this.videoActivity.commentsView = this.videoActivity.getLayoutInflater().inflate(R.layout.comments_fragment, null);
            // The view is attached here only on the first run. After that it is re-added by
            // CommentsTabClickListener when the tab is chosen.
            mainLayout.addView(this.videoActivity.commentsView);

            RecyclerView listView = this.videoActivity.commentsView.findViewById(R.id.commentsList);

            // commentsLayoutManager is the comments list's layout manager, with the
            // activity as overscroll listener.
            this.videoActivity.commentsLayoutManager = new OverscrollLayoutManager(this.videoActivity);
            this.videoActivity.commentsLayoutManager.setListener(this.videoActivity);

            listView.setLayoutManager(this.videoActivity.commentsLayoutManager);
            // setHasFixedSize tells RecyclerView that adapter changes do not alter the list view's
            // own size.
            listView.setHasFixedSize(true);

            this.videoActivity.commentAdapter = new CommentAdapter(this.videoActivity);
            listView.setAdapter(this.videoActivity.commentAdapter);
        }
        // The progress bar shown while comments load is hidden on every run, including later
        // batches.
        this.videoActivity.progressBar.setVisibility(View.GONE);
        this.videoActivity.commentAdapter.addComments(this.comments);
        this.videoActivity.commentsLayoutManager.resetOverscroll();
    }
}
