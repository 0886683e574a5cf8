/*
 * Holds the views of one video row, looked up once by id; VideoAdapter fills the title, channel,
 * views, duration and thumbnail and sets the click on videoLayout. The same class also wraps the
 * view-more row, whose fields are left unbound.
 */
package com.solnovo.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnovo.R;

public class VideoViewHolder extends RecyclerView.ViewHolder {

	public TextView videoTitle, channelName, views, duration;
	public ImageView thumbnail;
	public LinearLayout videoLayout;

	public VideoViewHolder(View itemView) {
		super(itemView);
		videoTitle = itemView.findViewById(R.id.videoTitle);
		channelName = itemView.findViewById(R.id.videoChannel);
		views = itemView.findViewById(R.id.videovViews);
		duration = itemView.findViewById(R.id.videoDuration);
		thumbnail = itemView.findViewById(R.id.videoImage);
		videoLayout = itemView.findViewById(R.id.videoLayout);

	}
}
