/*
 * Lists playlists in a RecyclerView with one row layout. Each bind fills the title, video count
 * and thumbnail, and gives the row a PlaylistClickListener holding its position. New playlists are
 * appended through addPlaylists, followed by a full refresh.
 */
package com.solnovo.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnovo.R;
import com.solnovo.items.Playlist;
import com.solnovo.utils.network.ImageLoader;

import java.util.ArrayList;

public class PlaylistAdapter extends RecyclerView.Adapter {

	Context context;
	/**
	 * Read by PlaylistClickListener to find the clicked playlist.
	 */
	ArrayList<Playlist> playlists = new ArrayList<>();

	public PlaylistAdapter(Context context){
		this.context = context;
	}
	public PlaylistAdapter(Context context, ArrayList<Playlist> playlists){

		// Keeps the caller's list itself, not a copy, so addPlaylists also appends to that list
		// and outside changes show on the next refresh.
		this.playlists = playlists;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return playlists.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		PlaylistViewHolder playlistViewHolder = (PlaylistViewHolder)holder;
		bindViewHolder(playlistViewHolder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}


	public PlaylistViewHolder inflateViewHolder(ViewGroup parent, int viewType){
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.video_playlist, parent, false);
		PlaylistViewHolder playlistViewHolder = new PlaylistViewHolder(v);
		return playlistViewHolder;
	}

	public void bindViewHolder(PlaylistViewHolder holder, int position){

		holder.playlistTitle.setText(playlists.get(position).getTitle());
		holder.videosCount.setText(playlists.get(position).getVideosCount());
		ImageLoader.loadImage(context, holder.thumbnail, playlists.get(position).getThumbnailUrl());
		// Replaces any listener left from the row's earlier position, since holders are reused.
		bindClickListener(holder, position);

	}
	private void bindClickListener(PlaylistViewHolder holder, int position){
		holder.playlistLayout.setOnClickListener(new PlaylistClickListener(this, position));
	}
	public void addPlaylists(ArrayList<Playlist> morePlaylists){

		playlists.addAll(morePlaylists);
		notifyDataSetChanged();
	}
}
