/*
 * Opens VideoBGActivity for the video at the position captured at bind time, passing it under
 * "video", and then may log an action.
 */
package com.solnovo.ui.adapters;

import android.content.Intent;
import android.view.View;

import com.obvefen.api.j;
import com.solnovo.ui.activities.VideoBGActivity;

class VideoClickListener implements View.OnClickListener {

	final int position;
	final VideoAdapter adapter;

	VideoClickListener(VideoAdapter adapter, int position){
		this.adapter= adapter;
		this.position = position;
	}


	@Override
	public void onClick(View v) {


		Intent intent = new Intent();
		intent.setClass(adapter.context, VideoBGActivity.class);
		intent.putExtra("video",adapter.videos.get(position));
		adapter.context.startActivity(intent);

		// the action is logged only for videos listed before the view-more item
		if(adapter.viewMoreIndex!=-1){
			// Example: with viewMoreIndex 5, clicks on positions 0 to 4 are logged, and clicks
			// after the view-more row are not.
			if(position<adapter.viewMoreIndex){

				j.a().a("watchWhatsHot");
			}
		}

	}


}
