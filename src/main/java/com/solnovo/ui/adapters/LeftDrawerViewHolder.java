/*
 * Holds one drawer cell's label, icon and container, looked up once by id; LeftDrawerAdapter sets
 * their text, image and colours on bind and attaches the click listener to cellLayout.
 */
package com.solnovo.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnovo.R;

public class LeftDrawerViewHolder extends RecyclerView.ViewHolder {

	public TextView cellText;
	public ImageView cellImage;
	public LinearLayout cellLayout;

	public LeftDrawerViewHolder(View itemView) {
		super(itemView);
		cellText = itemView.findViewById(R.id.cellText);
		cellImage = itemView.findViewById(R.id.cellImage);
		cellLayout = itemView.findViewById(R.id.cellLayout);

	}
}
