/*
 * Holds the views shared by both channel row styles, looked up once by id so that binding does not
 * search the layout again; channelLayout receives the row's click listener.
 */
package com.solnovo.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnovo.R;

public class ChannelViewHolder extends RecyclerView.ViewHolder {

	public TextView channelTitle, totalSubscribers;

	public ImageView channelThumbnail;
	public RelativeLayout channelLayout;
	public ChannelViewHolder(View itemView) {
		super(itemView);
		channelTitle = itemView.findViewById(R.id.channelTitle);
		totalSubscribers = itemView.findViewById(R.id.totalSubscribers);
		channelThumbnail = itemView.findViewById(R.id.channelThumbnail);
		channelLayout = itemView.findViewById(R.id.channelLayout);

	}
}
