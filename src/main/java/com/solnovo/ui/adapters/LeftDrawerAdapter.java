/*
 * Builds the left navigation drawer as a RecyclerView of up to five fixed entries, each with a
 * label and icon chosen by its position. getItemCount shows three entries, or five when an account
 * exists and a status check passes. The selected entry is kept in selectedPosition and drawn
 * highlighted on bind. It is changed either by setSelected or by LeftDrawerClickListener, which
 * also tells the DrawerItemListener.
 */
package com.solnovo.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvefen.api.j;
import com.obvefen.api.m;
import com.solnovo.R;
import com.solnovo.callbacks.DrawerItemListener;
import com.solnovo.utils.AccountPreferences;

public class LeftDrawerAdapter extends RecyclerView.Adapter {

	private Context context;
	/**
	 * Called by LeftDrawerClickListener on every click, so it must be non-null by the time a row
	 * is clicked.
	 */
	DrawerItemListener listener = null;

	/**
	 * Index of the highlighted entry; it starts at 0, so the first entry begins selected.
	 */
	int selectedPosition = 0;

	public LeftDrawerAdapter(Context context, DrawerItemListener listener){

		this.context = context;
		this.listener = listener;

	}

	@Override
	public int getItemCount() {
		// Recomputed on every call, so a change in account or status takes effect the next time
		// the list asks for its size.
		int count = 3;

		// the last two entries need an account and an online session
		if(AccountPreferences.getInstance().isAccount()){
			// The count becomes 5 only when this status equals m.STARTED_ONLINE and the account
			// check also holds.
			if(j.a().b()== m.STARTED_ONLINE){

				count = 5;
			}
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {

		int viewType = 0;
		// The type equals the position for 0 to 4, and any other position falls to type 0, so each
		// entry has its own type.
		switch (position){

			case 0:
				viewType = 0;
				break;
			case 1:
				viewType = 1;
				break;
			case 2:
				viewType = 2;
				break;
			case 3:
				viewType = 3;
				break;
			case 4:
				viewType = 4;
				break;
		}
		return  viewType;
	}



	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		LeftDrawerViewHolder leftDrawerViewHolder = (LeftDrawerViewHolder)holder;
		bindViewHolder(leftDrawerViewHolder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}


	public LeftDrawerViewHolder inflateViewHolder(ViewGroup parent, int viewType){
		// Every entry uses the same cell layout; the type only picks the label and icon in
		// bindViewHolder.
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.leftdrawer_cell, parent, false);
		LeftDrawerViewHolder cellViewHolder = new LeftDrawerViewHolder(v);
		return cellViewHolder;
	}

	public void bindViewHolder(LeftDrawerViewHolder holder, int position){
		String labelText = "";
		int icon = -1;
		switch (holder.getItemViewType()){

			case 0:
				labelText = context.getResources().getString(R.string.home);
				icon = R.drawable.home_on;
				break;
			case 1:
				labelText = context.getResources().getString(R.string.whattowatch);
				icon = R.drawable.tv;
				break;
			case 2:
				labelText = context.getResources().getString(R.string.history);
				icon = R.drawable.hourglass;
				break;
			case 3:
				labelText = context.getResources().getString(R.string.achievements);
				icon = R.drawable.awards;
				break;
			case 4:
				labelText = context.getResources().getString(R.string.rewards);
				icon = R.drawable.rewards;
				break;

		}
		// Because type equals position, this compares the entry's position with the selection.
		// Both branches set all three colours, since a rebound cell would otherwise keep its
		// earlier ones.
		if(holder.getItemViewType()==selectedPosition){

			holder.cellLayout.setBackgroundColor(context.getResources().getColor(R.color.lightgray2));
			holder.cellImage.setColorFilter(context.getResources().getColor(R.color.blue));
			holder.cellText.setTextColor(context.getResources().getColor(R.color.blue));
		}else{

			holder.cellLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.cellImage.setColorFilter(context.getResources().getColor(R.color.darkgray));
			holder.cellText.setTextColor(context.getResources().getColor(R.color.darkgray));
		}
		holder.cellImage.setImageResource(icon);
		holder.cellText.setText(labelText);
		bindClickListener(holder, position);


	}
	private void bindClickListener(LeftDrawerViewHolder holder, int position){
		holder.cellLayout.setOnClickListener(new LeftDrawerClickListener(this, position));
	}

	/**
	 * Moves the highlight without calling the listener, unlike a click; the full refresh redraws
	 * both the old and the new selected cell.
	 */
	public void setSelected(int position){
		selectedPosition = position;
		notifyDataSetChanged();
	}
}
