/*
 * Passes a click on the view-more row to the VideoAdapter's ViewMoreListener.
 */
package com.solnovo.ui.adapters;

import android.view.View;

class ViewMoreClickListener implements View.OnClickListener {

	final VideoAdapter adapter;

	ViewMoreClickListener(VideoAdapter adapter){
		this.adapter= adapter;
	}


	@Override
	public void onClick(View v) {
		adapter.listener.onViewMoreClicked();
	}


}
