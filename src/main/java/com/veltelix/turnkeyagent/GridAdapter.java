/*
 * Backs a RecyclerView grid of labelled images and lets it be reordered. When wired to
 * ItemTouchCallback, drag moves arrive through onItemMove, which reorders the list and notifies
 * the view step by step.
 */
package com.veltelix.turnkeyagent;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

final class GridAdapter extends RecyclerView.Adapter implements OnRangeChangedListener {
    /**
     * The constructor replaces this default with the caller's list itself, not a copy, so changes
     * made to that list elsewhere need a notify call before they show.
     */
    ArrayList<GridItem> items = new ArrayList();

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // A single layout is used, so every position shares view type 0.
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_grid_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GridViewHolder gridHolder = (GridViewHolder) holder;
        GridItem item = this.items.get(position);
        gridHolder.titleView.setText(item.label);
        // The cell shows the label, not the name, and a null bitmap clears the image.
        gridHolder.imageView.setImageBitmap(item.image);
    }

    public GridAdapter(ArrayList<GridItem> items) {
        this.items = items;
    }

    @Override
    public final void onItemMove(int departPosition, int destPosition) {
        // Move the item one step at a time so each swap is reported to the view
        int i;
        // Example: moving 1 to 3 swaps (1,2) and then (2,3), so the dragged item ends at 3 and the
        // two items it passed shift up by one. Equal positions take the else branch and do
        // nothing.
        if (departPosition < destPosition) {
            i = departPosition;
            while (i < destPosition) {
                Collections.swap(this.items, i, i + 1);
                notifyItemMoved(i, i + 1);
                i++;
            }
        } else {
            i = departPosition;
            while (i > destPosition) {
                Collections.swap(this.items, i, i - 1);
                notifyItemMoved(i, i - 1);
                i--;
            }
        }
    }

    public static final class GridViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;
        public ImageView imageView;
        public TextView titleView;

        public GridViewHolder(View v) {
            super(v);
            this.container = (FrameLayout) v.findViewById(R.id.container);
            this.imageView = (ImageView) v.findViewById(R.id.gridImageView);
            // The caption uses the platform text1 id inside list_grid_item.
            this.titleView = (TextView) v.findViewById(android.R.id.text1);
        }
    }

    public static final class GridItem {
        String label;
        String name;
        Bitmap image;

        public GridItem(String name, String label, Bitmap image) {
            this.name = name;
            this.label = label;
            this.image = image;
        }
    }
}
