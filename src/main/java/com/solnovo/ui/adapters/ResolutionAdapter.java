/*
 * Supplies a list of resolution labels from a string-array resource, drawing the selected one in
 * blue and the rest in dark gray. Rows are reused through a ResolutionViewHolder kept in each
 * row's tag.
 */
package com.solnovo.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnovo.R;

public class ResolutionAdapter  extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Index of the highlighted row; a value outside 0 to 3 leaves every row gray.
	 */
	private int selectedResolution;
	private String[] resolutions;
	private Context context;
	public ResolutionAdapter(Context context, int selectedResolution) {
		inflater = LayoutInflater.from(context);
		resolutions = context.getResources().getStringArray(R.array.resolutions);
		this.selectedResolution = selectedResolution;
		this.context = context;

	}

	public void setSelected(int position){
		selectedResolution = position;
		notifyDataSetChanged();
	}
	public int getCount() {
		// Always four rows, so the resolutions array must hold at least four entries, and only the
		// first four are shown.
		return 4;
	}

	public Object getItem(int i) {
		// The item is the position itself, boxed as an Integer.
		return i;
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int position, View view, ViewGroup viewgroup) {
		ResolutionViewHolder holder;
		// A row is inflated only when there is none to reuse, and its holder goes into the tag so
		// that later reuse skips findViewById.
		if (view == null) {
			view = inflater.inflate(R.layout.resolution_cell, viewgroup, false);
			holder = new ResolutionViewHolder();
			holder.resolutionText= (TextView) view.findViewById(R.id.resolution);
			view.setTag(holder);
		} else {
			holder = (ResolutionViewHolder) view.getTag();
		}
		// A recycled row is filled anew, so its text and colour are this position's.
		holder.resolutionText.setText(resolutions[position]);
		holder.resolutionText.setTextColor(context.getResources().getColor(position == selectedResolution ? R.color.blue : R.color.darkgray));

		return view;
	}
}
