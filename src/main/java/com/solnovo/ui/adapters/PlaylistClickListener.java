package com.solnovo.ui.adapters;

import android.content.Intent;
import android.view.View;

import com.solnovo.ui.activities.PlaylistVideoActivity;

/**
 * Opens PlaylistVideoActivity for the playlist at the position bound to this row.
 */
class PlaylistClickListener implements View.OnClickListener {

	final int position;
	final PlaylistAdapter adapter;

	PlaylistClickListener(PlaylistAdapter adapter, int position){
		this.adapter= adapter;
		this.position = position;
	}


	@Override
	public void onClick(View v) {


		Intent intent = new Intent();
		intent.setClass(adapter.context, PlaylistVideoActivity.class);
		// Playlist must implement Parcelable. The receiver has to read the
		// extra under the key "playlist".
		intent.putExtra("playlist",adapter.playlists.get(position));
		adapter.context.startActivity(intent);
	}


}
