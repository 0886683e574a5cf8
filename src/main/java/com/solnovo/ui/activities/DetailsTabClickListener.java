/*
 * Switches the video activity's content area to the details tab: it clears commentsSelected,
 * highlights the details tab, hides the post-comment layout and re-adds the cached detailsView.
 */
package com.solnovo.ui.activities;

import android.view.View;
import android.widget.LinearLayout;

import com.solnovo.R;

class DetailsTabClickListener implements View.OnClickListener {
    final VideoBGActivity videoActivity;

    DetailsTabClickListener(VideoBGActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    @Override
    public void onClick(View v) {
        this.videoActivity.commentsSelected = false;
        this.videoActivity.highlightTab(R.id.details, R.id.tvdetails, R.id.related, R.id.tvrelated, R.id.comments, R.id.tvcomments);
        this.videoActivity.findViewById(R.id.postlayout).setVisibility(View.GONE);
        ((LinearLayout) this.videoActivity.findViewById(R.id.content)).removeAllViews();
        // detailsView is null until the details have loaded, and in that case the content area is
        // left empty.
        if (this.videoActivity.detailsView != null) {
            ((LinearLayout) this.videoActivity.findViewById(R.id.content)).addView(this.videoActivity.detailsView);
        }
    }
}
