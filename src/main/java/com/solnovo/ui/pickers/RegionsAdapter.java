/*
 * Backs the region list. The constructor looks up the stored region to preselect its row, and
 * getView binds each row's name, flag drawable and tick. Every bound row gets a
 * RegionClickListener that updates selectedIndex and the stored region and then notifies the
 * listener.
 */
package com.solnovo.ui.pickers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovo.R;
import com.solnovo.callbacks.RegionSelectedListener;
import com.solnovo.items.Region;
import com.solnovo.utils.AccountPreferences;

import java.util.ArrayList;

/**
 * Region picker rows. selectedIndex marks the ticked row, and each region's code is both
 * the stored region code and the name of its flag drawable.
 */
public class RegionsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<Region> regions;
    /**
     * Optional; RegionClickListener reads this field directly and skips the call when it is null.
     */
    RegionSelectedListener listener = null;
    /**
     * Stays 0, the first row, when no region code matches.
     */
    public int selectedIndex = 0;

    public RegionsAdapter(Context context, ArrayList<Region> regions) {
        this.regions = regions;
        inflater = LayoutInflater.from(context);
        this.context = context;
        String region = AccountPreferences.getInstance().getRegion();
        region = region == null || region.length() == 0 ? "us" : region;
        // Matching uses exact equals, so the stored code must match a region's code in case; if
        // several regions match, the last one wins.
        for (int i = 0; i < regions.size(); i++) {
            if (regions.get(i).code.equals(region)) {
                selectedIndex = i;
            }
        }
    }

    public void setListener(RegionSelectedListener listener) {
        this.listener = listener;
    }

    public int getCount() {
        return regions.size();
    }

    public Object getItem(int position) {
        return regions.get(position);
    }

    public long getItemId(int position) {
        // Ids are the positions, so they stay stable only while the list is unchanged.
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        final RegionViewHolder holder;

        if (convertView == null) {
            // Inflated without a parent, so the layout parameters of the row's root are not
            // applied from the list.
            convertView = inflater.inflate(R.layout.regionslistrow, null);

            holder = new RegionViewHolder();
            holder.flag = (ImageView) convertView.findViewById(R.id.flagId);
            holder.name = (TextView) convertView.findViewById(R.id.regionId);
            holder.tick = (ImageView) convertView.findViewById(R.id.tick);

            convertView.setTag(holder);

        } else {
            // Recycled rows carry their holder in the tag set above.
            holder = (RegionViewHolder) convertView.getTag();
        }

        final Region region = regions.get(position);

        holder.name.setText(region.name);

        // Every region code needs a lowercase drawable of the same name. getIdentifier returns 0
        // for a missing name, and getDrawable(0) throws.
        String mDrawableName = "drawable/" +region.code.toLowerCase();
        int resourceId = context.getResources().getIdentifier(mDrawableName, null, context.getPackageName());


        Drawable drawable;
        // The theme-aware getDrawable overload exists from Lollipop on; older versions use the
        // single-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = context.getResources().getDrawable(resourceId, context.getTheme());
        } else {
            drawable = context.getResources().getDrawable(resourceId);
        }
        holder.flag.setImageDrawable(drawable);

        if (selectedIndex == position) {
            holder.tick.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the tick's space, so names line up whether or not a row is ticked.
            holder.tick.setVisibility(View.INVISIBLE);
        }

        // Each bind creates a new listener, because a recycled row may now show a different region
        // and position.
        convertView.setOnClickListener(new RegionClickListener(this, region, position));

        return convertView;
    }
}
