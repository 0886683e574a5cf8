/*
 * Adds the detailed-row views to the shared channel fields. ChannelAdapter binds the common parts
 * through the base type and casts only for views, uploads, rank number and banner.
 */
package com.solnovo.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovo.R;

public class ExtendedChannelViewHolder extends ChannelViewHolder {

	public TextView totalViews, totalUploads, channelSerialNum;

	public ImageView channelBanner;
	public ExtendedChannelViewHolder(View itemView) {
		super(itemView);
		totalViews = itemView.findViewById(R.id.totalViews);
		totalUploads = itemView.findViewById(R.id.totalUploads);
		channelSerialNum = itemView.findViewById(R.id.channelSerialNum);
		channelBanner = itemView.findViewById(R.id.channelBanner);
	}
}
