/*
 * Its ordinals, 0 and 1, are the view-type numbers ChannelAdapter returns and compares.
 */
package com.solnovo.ui.adapters;

public enum ChannelViewType {
	SIMPLE,EXTENDED;
}
