/*
 * Lists dashboard contact rows, showing each row's name and subtitle. onBindViewHolder fills a
 * DashboardMessageViewHolder and attaches a MessageItemClickListener, which hands the row at that
 * position to the adapter's listener.
 */
package com.veltelix.turnkeyagent;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class DashboardMessageAdapter extends RecyclerView.Adapter {
	ArrayList<AgentDashboardFragment.ContactRow> messages;
	// Must be assigned before rows are tapped, because MessageItemClickListener calls it without a
	// null check.
	MessageClickListener listener;
	private Context context;

	public DashboardMessageAdapter(Context context, ArrayList<AgentDashboardFragment.ContactRow> messages) {
		this.messages = messages;
		this.context = context;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The row is inflated with attachToRoot set to false because RecyclerView attaches the row
		// itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_agent_dash_messages, parent, false);
		return new DashboardMessageViewHolder(view);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		DashboardMessageViewHolder cur = (DashboardMessageViewHolder) holder;
		AgentDashboardFragment.ContactRow row = messages.get(position);

		cur.titleView.setText(row.name);
		cur.detailsView.setText(row.subtitle);

		// A new click listener is made on each bind, so a recycled row always reports the position
		// it was last bound to. The row is read from messages only when it is tapped.
		View.OnClickListener clickListener = new MessageItemClickListener(this, position);
		cur.layout.setOnClickListener(clickListener);
	}

	@Override
	public final int getItemCount() {
		return messages.size();
	}

	public interface MessageClickListener {
		void onMessageClick(AgentDashboardFragment.ContactRow item);
	}

	final class DashboardMessageViewHolder extends RecyclerView.ViewHolder {
		private LinearLayout layout;
		private TextView titleView, detailsView;

		protected DashboardMessageViewHolder(View itemView) {
			super(itemView);
			layout = itemView.findViewById(R.id.layoutWhole);
			titleView = itemView.findViewById(R.id.textViewTitle);
			detailsView = itemView.findViewById(R.id.textViewDetails);
		}
	}
}
