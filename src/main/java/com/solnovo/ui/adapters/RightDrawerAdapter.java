/*
 * Lists category labels for the right drawer, pairing each label with the icon at the same index
 * in a fixed table.
 */
package com.solnovo.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovo.R;

public class RightDrawerAdapter extends ArrayAdapter<String>{

	private final Context context;

	String[] labels;

	/**
	 * Fifteen icons, matched to labels by index, so labels may hold at most fifteen entries or
	 * getView throws ArrayIndexOutOfBoundsException.
	 */
	int[] icons = {R.drawable.popular,
			R.drawable.cars,
			R.drawable.comedy,
			R.drawable.books,
			R.drawable.films,
			R.drawable.games,
			R.drawable.howto,
			R.drawable.music,
			R.drawable.news,
			R.drawable.nonprofit,
			R.drawable.people,
			R.drawable.animals,
			R.drawable.science,
			R.drawable.sports,
			R.drawable.travel};

	public RightDrawerAdapter(Context context, String[] labels) {
		super(context, -1, labels);
		this.labels = labels;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, so the text and icon set below belong to this
		// position alone.
		View rowView = inflater.inflate(R.layout.rightdrawerlistitem, parent, false);
		TextView textView = rowView.findViewById(R.id.listtext);
		ImageView imageView = rowView.findViewById(R.id.listicon);
		textView.setText(labels[position]);
		imageView.setBackgroundResource(icons[position]);

		return rowView;
	}
}
