/*
 * Lists hubs with their title, last message body and member count. onBindViewHolder reads the
 * HubsResponse at each position and attaches a HubItemClickListener, which passes the hub to the
 * adapter's HubSelectionListener.
 */
package com.veltelix.turnkeyagent;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.turnkeycore.Model.HubsResponse;

import java.util.ArrayList;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class HubsAdapter extends RecyclerView.Adapter {
	ArrayList<HubsResponse> hubs;
	// Stays null until assigned. HubItemClickListener calls it on each tap without a check, so it
	// must be set before rows can be clicked.
	HubSelectionListener listener;
	private Context context;

	public HubsAdapter(Context context, ArrayList<HubsResponse> hubs) {
		this.hubs = hubs;
		this.context = context;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_agent_dash_boards, parent, false);
		return new HubViewHolder(view);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		HubViewHolder cur = (HubViewHolder) holder;
		HubsResponse hub = hubs.get(position);

		cur.titleView.setText(hub.getTitle());
		// A null last message clears detailsView, so a reused holder keeps no text from the last
		// row bound to it.
		if (hub.getLastMessage() != null) cur.detailsView.setText(hub.getLastMessage().getBody());
		else cur.detailsView.setText("");

		// Each bind makes a new listener that holds this position, so the hub is read from hubs
		// only when the row is tapped.
		View.OnClickListener clickListener = new HubItemClickListener(this, position);
		// The member count is turned into a string first, because passing the int straight to
		// setText would be read as a string resource id.
		cur.memberCountView.setText(String.valueOf(hub.getMemberCount()));
		cur.layout.setOnClickListener(clickListener);
	}

	@Override
	public final int getItemCount() {
		return hubs.size();
	}

	public interface HubSelectionListener {
		void onHubClick(HubsResponse hub);
	}

	final class HubViewHolder extends RecyclerView.ViewHolder {
		private LinearLayout layout;
		private TextView titleView, detailsView, memberCountView;

		protected HubViewHolder(View itemView) {
			super(itemView);
			layout = itemView.findViewById(R.id.layoutWhole);
			titleView = itemView.findViewById(R.id.textViewTitle);
			detailsView = itemView.findViewById(R.id.textViewDetails);
			memberCountView = itemView.findViewById(R.id.textViewHubNumMembers);
		}
	}
}
