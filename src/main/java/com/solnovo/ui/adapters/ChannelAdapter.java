/*
 * Backs a RecyclerView list of channels that switches as a whole between a compact and a detailed
 * row style. One adapter-wide style sets every row's view type, and onCreateViewHolder inflates
 * the matching layout and holder. bindViewHolder fills the shared fields, and the detailed ones
 * too when the holder is of the detailed type. Channels arrive through addChannels and leave
 * through clear, each followed by a full refresh, and each bound row gets a ChannelClickListener
 * holding its position.
 */
package com.solnovo.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnovo.R;
import com.solnovo.items.Channel;
import com.solnovo.utils.network.ImageLoader;

import java.util.ArrayList;

public class ChannelAdapter extends RecyclerView.Adapter {

	Context context;
	/**
	 * Shared with ChannelClickListener, which reads the clicked channel from this list by
	 * position.
	 */
	ArrayList<Channel> channels = new ArrayList<>();
	/**
	 * Applies to every row at once; toggleViewType flips it between the two values.
	 */
	private ChannelViewType viewType = ChannelViewType.SIMPLE;

	public ChannelAdapter(Context context){
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return channels.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Every position reports the same type, so all rows share one style, and a toggle makes
		// the RecyclerView build holders of the new type.
		return viewType.ordinal();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		ChannelViewHolder channelViewHolder = (ChannelViewHolder)holder;
		bindViewHolder(channelViewHolder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}


	public ChannelViewHolder inflateViewHolder(ViewGroup parent, int viewType){
		ChannelViewHolder channelViewHolder = null;
		// Any type other than SIMPLE's ordinal gets the detailed layout and an
		// ExtendedChannelViewHolder.
		if(viewType==ChannelViewType.SIMPLE.ordinal()){

			View v1 = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.simple_subscription, parent, false);
			channelViewHolder = new ChannelViewHolder(v1);

		}else {

			View v2 = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.subscription, parent, false);
			channelViewHolder = new ExtendedChannelViewHolder(v2);
		}

		return channelViewHolder;
	}

	public void clear(){
		channels.clear();
		notifyDataSetChanged();
	}

	public void bindViewHolder(ChannelViewHolder holder, int position){

		holder.channelTitle.setText(channels.get(position).getTitle());
		holder.totalSubscribers.setText(channels.get(position).getTotalSubscribers());
		ImageLoader.loadImage(context, holder.channelThumbnail, channels.get(position).getThumbnailUrl());

		// Checks the holder's own type rather than the adapter field, so the casts below only run
		// on a holder built as ExtendedChannelViewHolder. The rank shown is position+1, so the
		// first row reads 1.
		if(holder.getItemViewType()==ChannelViewType.EXTENDED.ordinal()){
			((ExtendedChannelViewHolder)holder).totalViews.setText(channels.get(position).getTotalViews());
			((ExtendedChannelViewHolder)holder).channelSerialNum.setText(String.valueOf(position+1));
			((ExtendedChannelViewHolder)holder).totalUploads.setText(channels.get(position).getTotalUploads());
			ImageLoader.loadImage(context, ((ExtendedChannelViewHolder)holder).channelBanner, channels.get(position).getBannerUrl());
		}
		bindClickListener(holder, position);


	}
	public void addChannels(ArrayList<Channel> moreChannels){

		channels.addAll(moreChannels);
		notifyDataSetChanged();
	}
	private void bindClickListener(ChannelViewHolder holder, int position){
		holder.channelLayout.setOnClickListener(new ChannelClickListener(this, position));
	}

	public void toggleViewType(){

		if(viewType==ChannelViewType.SIMPLE){
			viewType = ChannelViewType.EXTENDED;
		}else {
			viewType = ChannelViewType.SIMPLE;
		}
		// A full refresh is needed because every row's view type changed; rows are then rebuilt
		// with the other layout.
		notifyDataSetChanged();
	}
}
