/*
 * Holds the views of one comment row, looked up once by id when the row is inflated so that
 * CommentAdapter can fill them on every bind. The same holder serves top-level comments and
 * replies. replyButton carries the row position as its tag, and commentLayout receives the indent
 * padding.
 */
package com.solnovo.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnovo.R;

public class CommentViewHolder extends RecyclerView.ViewHolder {

	public TextView authorName, publishedAt, commentText, likeCount;
	public ImageView profileImage, likeIcon;
	public View replyButton;
	public LinearLayout commentLayout;
	public CommentViewHolder(View itemView) {
		super(itemView);
		authorName=itemView.findViewById(R.id.authorname);
		publishedAt=itemView.findViewById(R.id.published);
		commentText=itemView.findViewById(R.id.commenttext);
		likeCount = itemView.findViewById(R.id.likecount);
		profileImage=itemView.findViewById(R.id.profile_image);
		likeIcon = itemView.findViewById(R.id.likeicon);
		replyButton = itemView.findViewById(R.id.reply);
		commentLayout  = itemView.findViewById(R.id.commentLayout);

	}
}
