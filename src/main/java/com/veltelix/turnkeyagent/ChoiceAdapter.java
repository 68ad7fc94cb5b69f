/*
 * Shows the dashboard choices as a RecyclerView list, each row with a title, an icon and a badge
 * count. onBindViewHolder fills a ChoiceViewHolder from the choice at that position and attaches a
 * ChoiceItemClickListener, which passes the tapped choice to the adapter's listener. The adapter
 * keeps a reference to the list it was given, so changes to that list show only after the
 * RecyclerView is told to rebind.
 */
package com.veltelix.turnkeyagent;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class ChoiceAdapter extends RecyclerView.Adapter {
    ArrayList<AgentDashboardFragment.AgentChoice> choices;
    // Stays null until assigned. ChoiceItemClickListener calls it on every row tap, so it must be
    // set before the list can be tapped.
    ChoiceClickListener listener;
    private Context context;

    public ChoiceAdapter(Context context, ArrayList<AgentDashboardFragment.AgentChoice> choices) {
        this.choices = choices;
        this.context = context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_agent_choice, parent, false);
        return new ChoiceViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChoiceViewHolder cur = (ChoiceViewHolder) holder;
        AgentDashboardFragment.AgentChoice choice = choices.get(position);

        cur.titleView.setText(choice.title);
        cur.imageView.setBackground(choice.icon);
        // A count of zero hides the badge circle. The count text is still written, so a reused
        // holder never shows a stale number.
        if (choice.count == 0) {
            cur.circleView.setVisibility(View.GONE);
        } else {
            cur.circleView.setVisibility(View.VISIBLE);
        }
        cur.badgeCountView.setText(String.valueOf(choice.count));

        // The listener captures the position at bind time, not the choice itself.
        View.OnClickListener clickListener = new ChoiceItemClickListener(this, position);
        cur.layout.setOnClickListener(clickListener);
    }

    @Override
    public final int getItemCount() {
        return choices.size();
    }

    public interface ChoiceClickListener {
        void onChoiceClick(AgentDashboardFragment.AgentChoice choice);
    }

    final class ChoiceViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private TextView titleView, badgeCountView;
        private ImageView imageView;
        private FrameLayout circleView;

        protected ChoiceViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layoutWhole);
            titleView = itemView.findViewById(R.id.textViewChoiceTitle);
            imageView = itemView.findViewById(R.id.imageViewChoice);
            badgeCountView = itemView.findViewById(R.id.textViewNumberNotifications);
            circleView = itemView.findViewById(R.id.imageViewCircle);
        }
    }
}
