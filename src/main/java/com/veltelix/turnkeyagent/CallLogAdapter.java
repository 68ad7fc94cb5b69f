/*
 * Shows a call history list, turning each CallRecord into a row with a name or phone number, a
 * direction icon and text colour chosen by its ended flag, a date stamp and a duration text. Bare
 * ten-digit values and values starting with +1 are reformatted before display. Values already
 * containing a dash or parenthesis are shown as stored. Taps go through CallClickListener, which
 * reads callRecords and listener through package access.
 */
package com.veltelix.turnkeyagent;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.CallViewHolder> {

    ArrayList<CallRecord> callRecords;
    private Context context;

    CallSelectListener listener;

    //Streamline view interactions
    final class CallViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout layoutWhole;
        private final TextView textViewNameOrPhone;
        private final ImageView imageViewIncoming;
        private final TextView textViewDate;
        private final TextView textViewTime;

        protected CallViewHolder(View view) {
            super(view);

            this.layoutWhole = view.findViewById(R.id.layoutWhole);
            this.textViewNameOrPhone = view.findViewById(R.id.textViewNameOrPhone);
            this.imageViewIncoming = view.findViewById(R.id.imageViewIncoming);
            this.textViewDate = view.findViewById(R.id.textViewDate);
            this.textViewTime = view.findViewById(R.id.textViewTime);

        }

    }

    @Override
    public final void onBindViewHolder(CallViewHolder holder, int position) {

        CallRecord callRecord = callRecords.get(position);

        String phone = callRecord.name;
        if(phone != null && !phone.contains("-") && !phone.contains("(") && phone.length() == 10) { //Format as phone number

            // Ten digits such as 5551234567 split as 3, 3 and 4 into "(555)-123-4567". A
            // ten-character name without leading digit groups does not match the pattern and is
            // left unchanged.
            phone = phone.replaceFirst("(\\d{3})(\\d{3})(\\d+)", "($1)-$2-$3");

        } else if(phone != null && !phone.contains("-") && !phone.contains("(") && phone.startsWith("+1")) { //Strip +1 and format as phone number

            // replace strips every "+1", not only the prefix. "+15551234567" becomes "5551234567",
            // then the same pattern gives "(555)-123-4567".
            phone = phone.replace("+1", "");
            phone = phone.replaceFirst("(\\d{3})(\\d{3})(\\d+)", "($1)-$2-$3");

        }

        holder.textViewNameOrPhone.setText(phone);

        // The ended flag alone picks the icon and text colour. Records with ended true show the
        // incoming icon in blue; all others show the outgoing icon in green.
        if(callRecord.ended) {
            holder.imageViewIncoming.setBackground(ContextCompat.getDrawable(context, R.drawable.phone_incoming_icon));
            holder.textViewNameOrPhone.setTextColor(ContextCompat.getColor(context,R.color.TurnKeyTextBlue));
        } else {
            holder.imageViewIncoming.setBackground(ContextCompat.getDrawable(context, R.drawable.phone_outgoing_icon));
            holder.textViewNameOrPhone.setTextColor(ContextCompat.getColor(context,R.color.TurnKeyDarkGreen));
        }

        // Built on each bind, in the device's default locale. The pattern gives a two-digit month
        // and day, a four-digit year, a bar, then 12-hour time with an AM/PM marker.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy | hh:mm a");
        holder.textViewDate.setText(format.format(callRecord.date));
        holder.textViewTime.setText(callRecord.durationText);

        // A new listener per bind keeps the captured position in step with recycled rows.
        holder.layoutWhole.setOnClickListener(new CallClickListener(this, position));

    }

    @Override
    public final int getItemCount() {
        return callRecords.size();
    }

    @Override
    public final CallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_item_agent_dash_phone, parent, false);

        return new CallViewHolder(view);

    }

    public interface CallSelectListener {

        void onCallSelected(CallRecord record);

    }

    public CallLogAdapter(Context c, ArrayList<CallRecord> arrayList) {
        this.callRecords = arrayList;
        context = c;
    }

}
