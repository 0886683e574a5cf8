/*
 * Caches one share cell's label and icon views, stored as the view's tag.
 */
package com.solnovo.ui.pickers;

import android.widget.ImageView;
import android.widget.TextView;

class ShareViewHolder {
    TextView label;
    ImageView icon;
}
