/*
 * Holds one region row's name, flag and tick views so they can be reused.
 */
package com.solnovo.ui.pickers;

import android.widget.ImageView;
import android.widget.TextView;

class RegionViewHolder {
    TextView name;
    ImageView flag;
    ImageView tick;
}
