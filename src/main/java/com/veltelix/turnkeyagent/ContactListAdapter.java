/*
 * Lists contacts with search filtering. allContacts holds the full list and visibleContacts the
 * rows currently shown; every count, bind and click reads visibleContacts. getFilter builds a
 * Filter that matches the query against each contact's name and subtitle off the main thread, then
 * swaps visibleContacts and redraws. Rows show the name as a title and the subtitle as details,
 * with bare ten-digit subtitles formatted as phone numbers.
 */
package com.veltelix.turnkeyagent;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.turnkeyagent.AgentDashboardFragment.ContactRow;

import java.util.ArrayList;

public final class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ContactViewHolder> implements Filterable {

    private ArrayList<ContactRow> allContacts;
    /**
     * Starts as the same list object as allContacts, and becomes that object again whenever the
     * query is empty.
     */
    ArrayList<ContactRow> visibleContacts;
    private Context context;

    ContactSelectListener listener;

    //Streamline view interactions
    final class ContactViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout layoutWhole;
        private final TextView textViewTitle;
        private final TextView textViewDetails;

        protected ContactViewHolder(View view) {
            super(view);

            this.layoutWhole = view.findViewById(R.id.layoutWhole);
            this.textViewTitle = view.findViewById(R.id.textViewTitle);
            this.textViewDetails = view.findViewById(R.id.textViewDetails);

        }

    }

    @Override
    public final void onBindViewHolder(ContactViewHolder holder, int position) {

        ContactRow contact = visibleContacts.get(position);
        holder.textViewTitle.setText(contact.name);

        String phone = contact.subtitle;
        // Uses the same phone format as the call log, so "5551234567" becomes "(555)-123-4567".
        // Subtitles of other lengths, or already punctuated, are shown as stored.
        if(phone != null && phone.length() == 10 && !phone.contains("-") && !phone.contains("(")) {
            phone = phone.replaceFirst("(\\d{3})(\\d{3})(\\d+)", "($1)-$2-$3");
        }

        holder.textViewDetails.setText(phone);

        // The captured position indexes visibleContacts, so it is valid only until the next filter
        // result changes that list and the rows rebind.
        holder.layoutWhole.setOnClickListener(new ContactClickListener(this, position));

    }

    @Override
    public final int getItemCount() {
        return visibleContacts.size();
    }

    @Override
    public final ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_item_agent_dash_notifications, parent, false);

        return new ContactViewHolder(view);

    }

    public interface ContactSelectListener {

        void onContactSelected(ContactRow contact);

    }

    public ContactListAdapter(Context c, ArrayList<ContactRow> arrayList) {
        this.allContacts = arrayList;
        this.visibleContacts = this.allContacts;
        context = c;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            // Android's Filter calls this on a worker thread and publishResults on the main
            // thread; only publishResults assigns visibleContacts.
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                ArrayList<ContactRow> results;

                // An empty query returns allContacts itself rather than a copy, which restores the
                // full list.
                if (charString.isEmpty()) {

                    results = allContacts;

                } else {

                    ArrayList<ContactRow> filteredList = new ArrayList<>();

                    // A new list is built for each query, so allContacts is only read here and
                    // never changed.
                    for (ContactRow contact : allContacts) {

                        //Get name and details to match by
                        String name = contact.name;
                        String email = contact.subtitle;

                        //Compare name (case-insensitive) and details to query string
                        if (name.toLowerCase().contains(charString.toLowerCase()) || email.contains(charSequence)) {
                            // Name matching ignores case, so the query "ann" keeps a contact named
                            // "Anna". The subtitle check compares exact case, so "ANN" matches
                            // that name but not a subtitle that only contains lowercase "ann".
                            filteredList.add(contact);
                        }

                    }

                    results = filteredList;

                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;

            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // The unchecked cast holds because both branches of performFiltering store an
                // ArrayList<ContactRow> in values. notifyDataSetChanged then rebinds every row,
                // which refreshes the positions held by click listeners.
                visibleContacts = (ArrayList<ContactRow>) filterResults.values;
                ContactListAdapter.this.notifyDataSetChanged();

            }

        };

    }

}
