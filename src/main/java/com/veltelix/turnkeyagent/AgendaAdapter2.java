/*
 * Binds a list of agenda entries to RecyclerView rows and reports taps on rows by their position.
 * Each row is inflated from the task component layout. Its view holder looks up the title,
 * location, AM/PM, start time and duration text views once. onBindViewHolder then copies the
 * matching formatted values from the entry's AgendaItem into those views. The adapter keeps the
 * list reference it is given, not a copy, and setItems swaps that reference and redraws every row.
 * Taps pass from the holder straight to the listener given at construction.
 */
package com.veltelix.turnkeyagent;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltelix.turnkeycore.Model.AgendaItem;
import com.veltelix.turnkeycore.Model.Entity;

import java.util.ArrayList;

public final class AgendaAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private ArrayList<Entity<AgendaItem>> items;
  private ItemClickListener itemClickListener;

  /**
   * Receives the adapter position at tap time, which is RecyclerView.NO_POSITION if the row is
   * being removed.
   */
  public interface ItemClickListener {
    void onItemClick(int position);
  }

  public AgendaAdapter2(ArrayList<Entity<AgendaItem>> itemList, ItemClickListener listener){
    this.items = itemList;
    this.itemClickListener = listener;
  }

  /**
   * Swaps the list by reference and calls notifyDataSetChanged, so every row rebinds with no item
   * animations.
   */
  public void setItems(ArrayList<Entity<AgendaItem>> items) {
    this.items = items;
    this.notifyDataSetChanged();
  }

  /**
   * Indexes straight into the current list, so a position outside the list throws.
   */
  public Entity<AgendaItem> getItem(int item){
    return this.items.get(item);
  }


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    return new AgendaViewHolder(
            LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_task_component, viewGroup, false), itemClickListener);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only ever creates AgendaViewHolder.
    AgendaViewHolder agendaHolder = (AgendaViewHolder)holder;
    Entity<AgendaItem> item = this.items.get(position);
    AgendaItem value = item.getValue();

    agendaHolder.titleView.setText(value.getTitle());
    agendaHolder.locationView.setText(value.getLocation());

    agendaHolder.amPmView.setText(value.getStartAmPm());
    agendaHolder.timeView.setText(value.getStartTimeFormatted());
    agendaHolder.durationView.setText(value.getFormattedDuration());
  }

  @Override
  public int getItemCount() {
    return this.items.size();
  }



  private final static class AgendaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {



    TextView titleView;
    TextView locationView;
    TextView amPmView;
    TextView timeView;
    TextView durationView;
    private ItemClickListener itemClickListener;

    public AgendaViewHolder(View itemView, ItemClickListener listener) {
      super(itemView);
      this.itemClickListener = listener;
      // The whole row is clickable. The position is looked up in onClick rather than at bind time,
      // so it stays correct after rows are inserted or moved.
      itemView.setOnClickListener(this);
      titleView = (TextView)itemView.findViewById(R.id.eventTitleText);
      locationView = (TextView)itemView.findViewById(R.id.textViewEventLocation);
      amPmView = (TextView)itemView.findViewById(R.id.outerAmPm);
      timeView = (TextView)itemView.findViewById(R.id.outerTime);
      durationView = (TextView)itemView.findViewById(R.id.outerDuration);
    }

    @Override
    public void onClick(View v)  {
      // With no listener set, taps are ignored.
      if (itemClickListener != null) itemClickListener.onItemClick(getAdapterPosition());
    }
  }
}
