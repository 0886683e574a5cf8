/*
 * Opens ChannelActivity for the channel at the position captured when its row was bound. It passes
 * the channel object under "channel" and sets isInfoMissing to false.
 */
package com.solnovo.ui.adapters;

import android.content.Intent;
import android.view.View;

import com.solnovo.ui.activities.ChannelActivity;

class ChannelClickListener implements View.OnClickListener {

	/**
	 * Fixed at bind time; onClick looks it up in the adapter's list when the row is clicked.
	 */
	final int position;
	final ChannelAdapter adapter;

	ChannelClickListener(ChannelAdapter adapter, int position){
		this.adapter= adapter;
		this.position = position;
	}


	@Override
	public void onClick(View v) {


		Intent intent = new Intent();
		intent.setClass(adapter.context, ChannelActivity.class);
		intent.putExtra("channel",adapter.channels.get(position));
		intent.putExtra("isInfoMissing",false);
		adapter.context.startActivity(intent);
	}


}
