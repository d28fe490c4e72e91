/*
 * Supplies rows for a drawer list, one per NavItem in the given list. Each row shows the item's
 * title and, when its icon id is positive, its icon. When the list passes back an old row, that
 * row is reused instead of inflating a new one.
 */
package com.cyromex.tbinews.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.thinkappz.betterindia.R;

import java.util.ArrayList;

public class DrawerListAdapter extends BaseAdapter{

    Context mContext;
    /**
     * Stored by reference, not copied; getCount and getView read this same list on every call.
     */
    ArrayList<NavItem> mNavItems;

    public DrawerListAdapter(Context context, ArrayList<NavItem> navItems) {
        mContext = context;
        mNavItems = navItems;
    }

    @Override
    public int getCount() {
        return mNavItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mNavItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the root of drawer_item is not attached here; the list
            // adds the returned row itself.
            view = inflater.inflate(R.layout.drawer_item, null);
        }
        else {
            view = convertView;
        }

        TextView titleView = (TextView) view.findViewById(R.id.title);

        titleView.setText(mNavItems.get(position).mTitle);
        int iconId = mNavItems.get(position).mIcon;
        ImageView iconView = (ImageView) view.findViewById(R.id.icon);
        // A non-positive id hides the icon with INVISIBLE, which keeps its space so titles stay
        // aligned. Setting visibility in both branches matters because a reused row may carry the
        // other state.
        if (iconId > 0) {
            iconView.setImageResource(iconId);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
