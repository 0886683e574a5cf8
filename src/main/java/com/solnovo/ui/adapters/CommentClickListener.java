/*
 * Starts a reply to the clicked comment through the hosting VideoBGActivity, whose cast throws
 * ClassCastException for any other context. A reply passes true with its author's name, and a
 * top-level comment passes false with an empty name. Both pass the comment id and position+1, the
 * index just below the clicked row.
 */
package com.solnovo.ui.adapters;

import android.view.View;

import com.solnovo.ui.activities.VideoBGActivity;

class CommentClickListener implements View.OnClickListener {

	final CommentAdapter adapter;



	CommentClickListener(CommentAdapter adapter){

		this.adapter = adapter;

	}


	@Override
	public void onClick(View v) {

		// The tag was stored as an Integer by bindComment, and this cast unboxes it.
		int position = (int) v.getTag();

		//if the selected comment is a reply
		if(adapter.comments.get(position).isReply()){

			((VideoBGActivity) adapter.context).prepareReply(
					true,
					adapter.comments.get(position).getAuthorName(),
					adapter.comments.get(position).getId(),
					position+1);
		}else {

			((VideoBGActivity) adapter.context).prepareReply(
					false,
					"",
					adapter.comments.get(position).getId(),
					position+1);
		}

	}


}
