/*
 * Holds the views of one playlist row, looked up once by id at inflation; PlaylistAdapter fills
 * the title, count and thumbnail and sets the row click on playlistLayout.
 */
package com.solnovo.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnovo.R;

public class PlaylistViewHolder extends RecyclerView.ViewHolder {

	public TextView playlistTitle, videosCount;
	public ImageView thumbnail;
	public LinearLayout playlistLayout;

	public PlaylistViewHolder(View itemView) {
		super(itemView);
		playlistTitle = itemView.findViewById(R.id.playlisttitle);
		videosCount = itemView.findViewById(R.id.videoscount);
		thumbnail = itemView.findViewById(R.id.thumbnail);
		playlistLayout = itemView.findViewById(R.id.playlistLayout);

	}
}
