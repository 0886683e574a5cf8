/*
 * Caches a resolution row's text view, kept in that row's tag.
 */
package com.solnovo.ui.adapters;

import android.widget.TextView;

class ResolutionViewHolder {
	TextView resolutionText;
}
