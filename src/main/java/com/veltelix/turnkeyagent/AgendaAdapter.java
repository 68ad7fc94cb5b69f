/*
 * Binds agenda entries to RecyclerView rows. onCreateViewHolder inflates a row layout, the view
 * holder looks up its four views once, and onBindViewHolder fills them from each entry's
 * AgendaItem. Each bind attaches a fresh AgendaClickListener carrying the row position. That
 * listener reads agendaItems and listener through package access when the row is tapped, so the
 * list is shared with the caller by reference.
 */
package com.veltelix.turnkeyagent;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.turnkeycore.Model.AgendaItem;
import com.veltelix.turnkeycore.Model.Entity;

import java.util.ArrayList;

public final class AgendaAdapter extends RecyclerView.Adapter<AgendaAdapter.AgendaViewHolder> {

    private Context context;

    /**
     * Held by reference, not copied. The caller must notify the adapter after changing it, since
     * the item count and click lookups read it live.
     */
    ArrayList<Entity<AgendaItem>> agendaItems;
    /**
     * Must be assigned before any row is clicked, since AgendaClickListener calls it directly. The
     * constructor does not set it.
     */
    AgendaSelectListener listener;

    //Streamline view interactions
    final class AgendaViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout layoutWhole;
        private final TextView textViewTitle;
        private final TextView textViewDetails;
        private final TextView textViewDate;

        protected AgendaViewHolder(View view) {
            super(view);

            this.layoutWhole = view.findViewById(R.id.layoutWhole);
            this.textViewTitle = view.findViewById(R.id.textViewTitle);
            this.textViewDetails = view.findViewById(R.id.textViewDetails);
            this.textViewDate = view.findViewById(R.id.textViewDate);

        }

    }

    @Override
    public final void onBindViewHolder(AgendaViewHolder holder, int position) {

        // getValue unwraps the Entity to the AgendaItem whose title, description and formatted
        // time fill the row.
        AgendaItem item = agendaItems.get(position).getValue();
        holder.textViewTitle.setText(item.getTitle());
        holder.textViewDetails.setText(item.getDescription());
        // Replaced on every bind so that a recycled row reports its new position, not the one it
        // was first bound at.
        holder.layoutWhole.setOnClickListener(new AgendaClickListener(this, position));
        holder.textViewDate.setText(item.getDateFormattedTime());

    }

    @Override
    public final int getItemCount() {
        return agendaItems.size();
    }

    @Override
    public final AgendaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_item_agent_dash_todo_items, parent, false);

        return new AgendaViewHolder(view);

    }

    public interface AgendaSelectListener {

        void onAgendaItemSelected(Entity<AgendaItem> agendaItem);

    }

    public AgendaAdapter(Context c, ArrayList<Entity<AgendaItem>> arrayList) {
        this.agendaItems = arrayList;
        context = c;
    }

}
