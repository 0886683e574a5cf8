/*
 * Switches the video activity's content area to the related-videos tab: it clears
 * commentsSelected, highlights the related tab, hides the post layout and shows relatedView. The
 * view, its list and its VideoAdapter are built only on the first click and stored on the
 * activity, so later clicks re-add the same view and adapter.
 */
package com.solnovo.ui.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.solnovo.R;
import com.solnovo.ui.adapters.VideoAdapter;
import com.solnovo.ui.layouts.OverscrollLayoutManager;

class RelatedTabClickListener implements View.OnClickListener {
    final VideoBGActivity videoActivity;

    RelatedTabClickListener(VideoBGActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    @Override
    public void onClick(View v) {
        this.videoActivity.commentsSelected = false;
        this.videoActivity.highlightTab(R.id.related, R.id.tvrelated, R.id.comments, R.id.tvcomments, R.id.details, R.id.tvdetails);
        this.videoActivity.findViewById(R.id.postlayout).setVisibility(View.GONE);
        ((LinearLayout) this.videoActivity.findViewById(R.id.content)).removeAllViews();
        if (this.videoActivity.relatedView == null) {
            this.videoActivity.relatedView = this.videoActivity.getLayoutInflater().inflate(R.layout.relatedvideos_fragment, null);
            RecyclerView listView = this.videoActivity.relatedView.findViewById(R.id.videosList);
            listView.setLayoutManager(new OverscrollLayoutManager(this.videoActivity));
            this.videoActivity.relatedVideosAdapter = new VideoAdapter(this.videoActivity, null);
            listView.setAdapter(this.videoActivity.relatedVideosAdapter);
            // Related videos are taken from videoDetails only when the view is first built. A null
            // list leaves the adapter empty, and later clicks do not refill it.
            if (this.videoActivity.videoDetails.getRelated() != null) {
                this.videoActivity.relatedVideosAdapter.addVideos(this.videoActivity.videoDetails.getRelated());
            }
        }
        ((LinearLayout) this.videoActivity.findViewById(R.id.content)).addView(this.videoActivity.relatedView);
    }
}
