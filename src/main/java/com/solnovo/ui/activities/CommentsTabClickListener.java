/*
 * Switches the video activity's content area to the comments tab: it sets commentsSelected,
 * highlights the comments tab and shows the post-comment layout. Once the comments view has been
 * built it is reused; until then a click shows the progress bar and starts GetCommentsTask for the
 * video URL with an empty second argument.
 */
package com.solnovo.ui.activities;

import android.view.View;
import android.widget.LinearLayout;

import com.solnovo.R;
import com.solnovo.utils.network.GetCommentsTask;

class CommentsTabClickListener implements View.OnClickListener {
    final VideoBGActivity videoActivity;

    CommentsTabClickListener(VideoBGActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    @Override
    public void onClick(View v) {
        this.videoActivity.commentsSelected = true;
        this.videoActivity.highlightTab(R.id.comments, R.id.tvcomments, R.id.details, R.id.tvdetails, R.id.related, R.id.tvrelated);
        this.videoActivity.findViewById(R.id.postlayout).setVisibility(View.VISIBLE);
        ((LinearLayout) this.videoActivity.findViewById(R.id.content)).removeAllViews();
        if (this.videoActivity.commentsView == null) {
            this.videoActivity.progressBar.setVisibility(View.VISIBLE);
            new GetCommentsTask(this.videoActivity).execute(new String[]{this.videoActivity.video.getVideoURL(), ""});
            return;
        }
        ((LinearLayout) this.videoActivity.findViewById(R.id.content)).addView(this.videoActivity.commentsView);
    }
}
