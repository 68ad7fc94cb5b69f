/*
 * Backs a RecyclerView grid of documents that can be filtered by text and reordered by drag. The
 * constructor's list serves as both the full set and the first visible set. The Filter replaces
 * filteredItems when it publishes, and binding, counting and moving all work on filteredItems.
 * Each bound cell shows the document name and its meta drawable, and gets an EntityClickListener
 * holding this adapter and that document.
 */
package com.veltelix.turnkeyagent;

import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltelix.turnkeycore.Model.ContractGeneral;
import com.veltelix.turnkeycore.Model.Document;
import com.veltelix.turnkeycore.Model.Entity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

final class DocumentGridAdapter
        extends RecyclerView.Adapter
        implements Filterable, OnRangeChangedListener
{

    @Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        DocumentViewHolder viewHolder = (DocumentViewHolder) holder;
        // position indexes filteredItems, the visible subset, not the full items list.
        Entity<Document> document = filteredItems.get(position);

        Document value = document.getValue();
        ContractGeneral meta = value.getMeta();

        viewHolder.titleView.setText(value.getName());
        // Without meta the icon is cleared, so a recycled holder does not keep the previous
        // document's image.
        if (meta != null)
            viewHolder.imageView.setImageResource(meta.getDrawable());
        else
            viewHolder.imageView.setImageDrawable(null);
        viewHolder.container.setOnClickListener(new EntityClickListener(this, document));
    }

    /**
     * Held weakly so the adapter does not keep the fragment alive; anyone reading it must expect
     * get() to return null once the fragment is collected.
     */
    final WeakReference<Fragment> fragmentRef;
    private ArrayList<Entity<Document>> items = new ArrayList<Entity<Document>>();

    private ArrayList<Entity<Document>> filteredItems;

    public DocumentGridAdapter(ArrayList<Entity<Document>> items, WeakReference<Fragment> fragmentRef)
    {
        this.items = items;
        // Both fields point to the same list until a filter publishes, so reorders made before any
        // filtering also reorder items.
        filteredItems = items;
        this.fragmentRef = fragmentRef;
    }

    @Override
	public final int getItemCount()
    {
        return filteredItems.size();
    }

    @Override
    public final void onItemMove(int fromPosition, int toPosition)
    {
        // Moves the item one step at a time so each neighbouring pair is swapped and notified
        if (fromPosition < toPosition)
        {
            // Example: in [a,b,c,d], moving 1 to 3 swaps 1-2 then 2-3, giving [a,c,d,b]; each swap
            // is reported as its own one-step move.
            for (int i = fromPosition; i < toPosition; ++i)
            {
                Collections.swap(filteredItems, i, i + 1);
                notifyItemMoved(i, i + 1);
            }
        }
        else
        {
            // Moving upward, e.g. 3 to 1, swaps 3-2 then 2-1 in the same stepwise way.
            for (int i = fromPosition; i > toPosition; --i)
            {
                Collections.swap(filteredItems, i, i - 1);
                notifyItemMoved(i, i - 1);
            }
        }
    }

    @Override
    public final Filter getFilter()
    {
        return new Filter()
        {

            @Override
            protected final FilterResults performFiltering(CharSequence constraint)
            {
                String charString = constraint.toString();

                ArrayList<Entity<Document>> newFilteredItems = new ArrayList<Entity<Document>>();
                // An empty query hands back the full items list itself rather than a copy.
                if (charString.isEmpty())
                    newFilteredItems = items;
                else
                    for (Entity<Document> document : items)
                    {
                        // Only documents whose meta and author are both non-null can match; a
                        // case-insensitive hit on name or author adds the document once, so "ab"
                        // matches a name "Lab Report".
                        if (document.getValue().getMeta() != null)
                        {
                            if (document.getValue().getMeta().getAuthor() != null)
                            {
                                if (document.getValue().getName().toLowerCase().contains(charString.toLowerCase()))
                                    newFilteredItems.add(document);
                                else if (document.getValue().getMeta().getAuthor().toLowerCase().contains(charString.toLowerCase()))
                                    newFilteredItems.add(document);
                                else if (document.getValue().getName().toLowerCase().contains(charString.toLowerCase()))
                                    newFilteredItems.add(document);
                            }
                        }
                    }

                final FilterResults filterResults = new FilterResults();
                filterResults.values = newFilteredItems;
                return filterResults;
            }

            @Override
            protected final void publishResults(CharSequence constraint, FilterResults results)
            {
                // publishResults runs on the main thread after performFiltering; the unchecked
                // cast holds because performFiltering always stores an ArrayList.
                filteredItems = (ArrayList<Entity<Document>>) results.values;
                notifyDataSetChanged();
            }
        };
    }


    @Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.contract_grid_row_item,
                viewGroup, false);
        return new DocumentViewHolder(root);
    }

    @Override
	public final int getItemViewType(int position)
    {
        // A single view type, so every row is inflated from contract_grid_row_item.
        return 0;
    }

    public static final class DocumentViewHolder extends RecyclerView.ViewHolder
    {
        public final ImageView imageView;
        public final TextView titleView;
        public final FrameLayout container;

        public DocumentViewHolder(View itemView)
        {
            super(itemView);

            // Views are looked up once per holder and reused on every bind.
            container = (FrameLayout) itemView.findViewById(R.id.container);
            imageView = (ImageView) itemView.findViewById(R.id.gridImageView);
            titleView = (TextView) itemView.findViewById(R.id.textViewDocumentTitle);
        }
    }
}
