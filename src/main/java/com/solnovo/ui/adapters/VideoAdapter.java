/*
 * Lists videos in a RecyclerView in which one optional position shows a view-more row instead of a
 * video. getItemViewType compares each position with viewMoreIndex, and onCreateViewHolder
 * inflates the matching layout. Only normal rows are filled on bind. Clicking a video opens it
 * through VideoClickListener, and clicking the view-more row calls the ViewMoreListener given to
 * the constructor.
 */
package com.solnovo.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnovo.R;
import com.solnovo.items.Video;
import com.solnovo.utils.network.ImageLoader;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter {

	Context context;
	ArrayList<Video> videos = new ArrayList<>();

	private final int TYPE_NORMAL = 0;
	private final int TYPE_VIEW_MORE = 1;
	/**
	 * -1 matches no position, so by default there is no view-more row. Otherwise the video entry
	 * at this index is not shown: its slot becomes the view-more row and still counts in
	 * getItemCount.
	 */
	int viewMoreIndex = -1;

	ViewMoreListener listener;

	public VideoAdapter(Context context, ViewMoreListener listener){

		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return videos.size();
	}


	@Override
	public int getItemViewType(int position) {

		int viewType=TYPE_NORMAL;
		if(position==viewMoreIndex){
			viewType = TYPE_VIEW_MORE;
		}

		return viewType;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		VideoViewHolder videoViewHolder = (VideoViewHolder)holder;
		bindViewHolder(videoViewHolder, position);
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	public VideoViewHolder inflateViewHolder(ViewGroup parent, int viewType){
		VideoViewHolder viewHolder;
		View v = null;
		switch (viewType){

			case TYPE_NORMAL:
				v = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.video_layout, parent, false);
				break;
			case TYPE_VIEW_MORE:
				v = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.view_more, parent, false);
				// The listener is attached once here rather than on bind, since the view-more row
				// has nothing tied to its position.
				v.setOnClickListener(new ViewMoreClickListener(this));
				break;

		}

		viewHolder = new VideoViewHolder(v);
		return viewHolder;
	}

	public void clear(){
		videos.clear();
		refresh();
	}
	/**
	 * Does not refresh; the change shows at the next notify, such as one from addVideo or
	 * addVideos.
	 */
	public void setViewMoreIndex(int index){
		viewMoreIndex = index;
	}

	public void addVideo(Video video, int position){

		videos.add(position, video);
		notifyDataSetChanged();

	}
	public void bindViewHolder(VideoViewHolder viewHolder, int position){

		// Only normal rows are filled; a view-more holder is left as inflated.
		switch (viewHolder.getItemViewType()){

			case TYPE_NORMAL:
				viewHolder.videoTitle.setText(videos.get(position).getTitle());
				viewHolder.channelName.setText(videos.get(position).getChannelName());
				viewHolder.views.setText(videos.get(position).getViews());
				viewHolder.duration.setText(videos.get(position).getDuration());
				ImageLoader.loadImage(context, viewHolder.thumbnail, videos.get(position).getThumbnailURL());

				bindClickListener(viewHolder, position);

				break;

		}

	}

	private void bindClickListener(VideoViewHolder viewHolder, int position){
		viewHolder.videoLayout.setOnClickListener(new VideoClickListener(this, position));
	}

	public void addVideos(ArrayList<Video> moreVideos){

		videos.addAll(moreVideos);
		notifyDataSetChanged();
	}

	protected void refresh(){
		notifyDataSetChanged();
	}
}
