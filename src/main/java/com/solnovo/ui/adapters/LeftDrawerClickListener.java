/*
 * Selects the clicked entry: it stores the position, refreshes so that the highlight moves, then
 * passes the new selection index to the drawer listener.
 */
package com.solnovo.ui.adapters;

import android.view.View;

class LeftDrawerClickListener implements View.OnClickListener {

	final int position;
	final LeftDrawerAdapter adapter;

	LeftDrawerClickListener(LeftDrawerAdapter adapter, int position){
		this.adapter= adapter;
		this.position = position;
	}


	@Override
	public void onClick(View v) {
		adapter.selectedPosition = position;
		adapter.notifyDataSetChanged();
		adapter.listener.onDrawerItemSelected(adapter.selectedPosition);
	}


}
