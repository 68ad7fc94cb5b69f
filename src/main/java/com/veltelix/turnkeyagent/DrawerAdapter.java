/*
 * Feeds navigation drawer rows from a list of DrawerItem, binding each row's icon, title and
 * optional counter; an item's id is its position.
 */
package com.veltelix.turnkeyagent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public final class DrawerAdapter extends BaseAdapter {

    private ArrayList<DrawerItem> items;
    private Context context;

    public DrawerAdapter(Context context, ArrayList<DrawerItem> navDrawerItems) {
        this.context = context;
        this.items = navDrawerItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            // Only runs when there is no recycled row. With a null parent, the layout attributes
            // on the XML root are not applied.
            view = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.drawer_list_item, null);
        }
        ImageView imgIcon = (ImageView) view.findViewById(R.id.icon);
        TextView txtTitle = (TextView) view.findViewById(R.id.title);
        TextView txtCounter = (TextView) view.findViewById(R.id.counter);
        imgIcon.setImageResource(this.items.get(position).iconResId);
        txtTitle.setText(this.items.get(position).title);
        // The counter is set visible or gone on every bind, because a recycled row may come from
        // an item with a counter. For example, an item made with counter "3" shows 3, while one
        // made without a counter shows nothing, even though its field holds "0".
        if (this.items.get(position).hasCounter) {
            txtCounter.setText(this.items.get(position).counter);
            txtCounter.setVisibility(View.VISIBLE);
        } else {
            txtCounter.setVisibility(View.GONE);
        }
        return view;
    }
}
