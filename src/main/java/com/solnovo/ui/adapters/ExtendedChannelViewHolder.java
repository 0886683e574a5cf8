package com.solnovo.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovo.R;

/**
 * Holder for the subscription layout. It needs the base ids from ChannelViewHolder as well as
 * these.
 */
public class ExtendedChannelViewHolder extends ChannelViewHolder {

	public TextView totalViews, totalUploads, channelSerialNum;

	public ImageView channelBanner;
	public ExtendedChannelViewHolder(View itemView) {
		super(itemView);
		totalViews = (TextView) itemView.findViewById(R.id.totalViews);
		totalUploads = (TextView) itemView.findViewById(R.id.totalUploads);
		channelSerialNum = (TextView) itemView.findViewById(R.id.channelSerialNum);
		channelBanner = (ImageView) itemView.findViewById(R.id.channelBanner);
	}
}
