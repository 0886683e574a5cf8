/*
 * Adapter for a fixed menu of five share options, shown as grid or list cells depending on the
 * flag given at construction. getView inflates a cell only when none is recycled, keeps its label
 * and icon in a ShareViewHolder tag, and fills them by position. Positions 0 to 3 get fixed
 * entries and any other position gets the default entry.
 */
package com.solnovo.ui.pickers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnovo.R;

public class ShareGridAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    /**
     * Set once per adapter, so every recycled view already has the matching layout.
     */
    private boolean useGrid;

    public ShareGridAdapter(Context context, boolean useGrid)
    {
        this.inflater = LayoutInflater.from(context);
        this.useGrid = useGrid;
    }

    @Override
    public int getCount()
    {
        // Must match the switch in getView: positions 0 to 3 plus the default case make five.
        return 5;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself, boxed as an Integer.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view;
        ShareViewHolder holder;

        if(convertView == null)
        {
            if(useGrid)
            {
                view = inflater.inflate(R.layout.simple_grid_item, parent, false);
            }
            else
            {
                view = inflater.inflate(R.layout.simple_list_item, parent, false);
            }

            holder = new ShareViewHolder();
            // Both layouts need views with the ids text_view and image_view, or these holder
            // fields are null.
            holder.label = (TextView) view.findViewById(R.id.text_view);
            holder.icon = (ImageView) view.findViewById(R.id.image_view);
            view.setTag(holder);
        }
        else
        {
            view = convertView;
            holder = (ShareViewHolder)convertView.getTag();
        }


        Context context = parent.getContext();
        switch (position)
        {
            case 0:
            {
                holder.label.setText(context.getString(R.string.share_tt));
                holder.icon.setImageResource(R.drawable.twitter);
                break;
            }
            case 1:
            {
                holder.label.setText(context.getString(R.string.share_fb));
                holder.icon.setImageResource(R.drawable.facebook);
                break;
            }
            case 2:
            {
                holder.label.setText(context.getString(R.string.share_w));
                holder.icon.setImageResource(R.drawable.whatsapp);
                break;
            }
            case 3:
            {
                holder.label.setText(context.getString(R.string.copy));
                holder.icon.setImageResource(R.drawable.copy);
                break;
            }
            // Position 4, and any other position, lands here.
            default:
            {
                holder.label.setText(context.getString(R.string.more));
                holder.icon.setImageResource(R.drawable.more);
                break;
            }
        }

        return view;
    }
}
