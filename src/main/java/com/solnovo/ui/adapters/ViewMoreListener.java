package com.solnovo.ui.adapters;

/**
 * Implemented by the owner of a VideoAdapter and invoked through ViewMoreClickListener.
 */
public interface ViewMoreListener {

	/**
	 * Called when user clicks view more
	 */
	void onViewMoreClicked();
}
