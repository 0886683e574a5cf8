/*
 * Shows comments and their replies as one flat RecyclerView list. addComments lays out each thread
 * as the top-level comment followed by its replies, and getItemViewType marks the replies.
 * bindComment fills the text, hides a zero like count, loads the avatar and indents replies by
 * padding. Each reply button carries its row's position as a tag, which CommentClickListener reads
 * to start a reply through the hosting activity.
 */
package com.solnovo.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnovo.R;
import com.solnovo.items.Comment;
import com.solnovo.utils.network.ImageLoader;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter {

	Context context;
	/**
	 * Flat list of comments and replies; CommentClickListener reads entries from it by the tag
	 * position.
	 */
	ArrayList<Comment> comments = new ArrayList<>();

	private final int TYPE_NORMAL = 0;
	private final int TYPE_REPLY = 1;

	public CommentAdapter(Context context){
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return comments.size();
	}

	@Override
	public int getItemViewType(int position) {

		int viewType = TYPE_NORMAL;
		// The type comes from each comment's own reply flag, so it stays right after addComment
		// inserts at any index.
		if(comments.get(position).isReply()){
			viewType = TYPE_REPLY;
		}
		return  viewType;
	}

	/**
	 * position may run from 0 to the current size; beyond that ArrayList.add throws
	 * IndexOutOfBoundsException.
	 */
	public void addComment(Comment comment, int position){

		comments.add(position, comment);
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		CommentViewHolder commentViewHolder = (CommentViewHolder)holder;
		bindComment(commentViewHolder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}


	/**
	 * Both types share one layout; the type only changes the left padding set in bindComment.
	 */
	public CommentViewHolder inflateViewHolder(ViewGroup parent, int viewType){
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.comment_layout, parent, false);
		CommentViewHolder commentViewHolder = new CommentViewHolder(v);
		return commentViewHolder;
	}

	public void bindComment(CommentViewHolder commentViewHolder, int position){

		commentViewHolder.authorName.setText(comments.get(position).getAuthorName());

		commentViewHolder.commentText.setText(comments.get(position).getDisplayText());

		// Likes are compared as the string "0", which hides both the number and the icon. The else
		// branch shows them again, because a reused row may have hidden them.
		if(comments.get(position).getLikeCount().equals("0")){
			commentViewHolder.likeCount.setVisibility(View.GONE);
			commentViewHolder.likeIcon.setVisibility(View.GONE);
		}else {
			commentViewHolder.likeCount.setVisibility(View.VISIBLE);
			commentViewHolder.likeIcon.setVisibility(View.VISIBLE);
			commentViewHolder.likeCount.setText(comments.get(position).getLikeCount());
		}
		commentViewHolder.publishedAt.setText(comments.get(position).getPublishedAt());

		ImageLoader.loadImage(context, commentViewHolder.profileImage, comments.get(position).getAuthorProfileUrl());

		// replies are indented further than top-level comments
		 switch (commentViewHolder.getItemViewType()){

			case TYPE_NORMAL:
				commentViewHolder.commentLayout
						.setPadding(15, 5, 15, 5);
				break;
			case TYPE_REPLY:
				// Padding is in pixels: a reply starts 100 px from the left, against 15 px for a
				// top-level comment.
				commentViewHolder.commentLayout
						.setPadding(100, 5, 15, 5);
				break;

		}
		// The tag is reset on each bind, so a reused button reports its current position when
		// clicked.
		commentViewHolder.replyButton.setTag(position);
		commentViewHolder.replyButton.setOnClickListener(new CommentClickListener(this));

	}

	public void addComments(ArrayList<Comment> commentThreads){

		// Example: thread A with replies r1 and r2, then thread B, appends A, r1, r2, B after any
		// comments already listed.
		for (Comment comment:commentThreads){

			comments.add(comment);
			comments.addAll(comment.getReplies());
		}
		notifyDataSetChanged();
	}




}
