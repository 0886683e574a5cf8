/*
 * Finishes the video activity when its close control is tapped, with no other cleanup here.
 */
package com.solnovo.ui.activities;

import android.view.View;

class VideoBGCloseClickListener implements View.OnClickListener {
    final VideoBGActivity videoActivity;

    VideoBGCloseClickListener(VideoBGActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    @Override
    public void onClick(View v) {
        this.videoActivity.finish();
    }
}
