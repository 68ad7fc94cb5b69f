/*
 * Shows a checkbox list of every constant of a display-name enum, pre-checking those found in a
 * given list, and reports the checked ones back. newInstance puts the list and the enum class into
 * the arguments. onCreateView reads them back and wires the close button, and onActivityCreated,
 * which runs after it, builds the AmenityItem models and the adapter. Check state lives in
 * AmenityItem rather than in the views, so getSelectedAmenities reads it from the adapter's list
 * once onActivityCreated has run.
 */
package com.veltelix.turnkeyagent;

import android.app.ListFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;

import com.veltelix.turnkeycore.Model.HasDisplayName;

import java.util.ArrayList;

public final class AmenityFilterFragment extends ListFragment {
    /**
     * Static, so every instance shares it. The Refreshable from the most recent newInstance call
     * is the one onCloseDrawer calls.
     */
    private static Refreshable listener;

    private ArrayList<? extends HasDisplayName> items;
    private Class<? extends HasDisplayName> enumClass;

    private AmenityAdapter adapter;

    public static AmenityFilterFragment newInstance(ArrayList<? extends HasDisplayName> amenities, Class<? extends HasDisplayName> enumClass, Refreshable refreshable) {
        AmenityFilterFragment f = new AmenityFilterFragment();
        Bundle args = new Bundle();
        args.putSerializable("amenityList", amenities);
        args.putSerializable("enumClass", enumClass);
        listener = refreshable;
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list, container, false);
        this.items = (ArrayList<? extends HasDisplayName>)getArguments().getSerializable("amenityList");
        this.enumClass = (Class<? extends HasDisplayName>)getArguments().getSerializable("enumClass");
        Button buttonOk = (Button) rootView.findViewById(R.id.buttonCloseDrawer);
        buttonOk.setOnClickListener(CloseDrawerClickListener.CLOSE_LISTENER);
        return rootView;
    }

    static final void onCloseDrawer() {
        // Reached through CloseDrawerClickListener when the close button is pressed. It reports
        // through listener and does not read the selection itself.
        listener.perform();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ArrayList<AmenityItem> itemList = new ArrayList<AmenityItem>();
        // getEnumConstants returns null for a class that is not an enum, so enumClass must be one.
        // Items keep the enum's declaration order; for example, with constants A, B, C and a
        // passed list of [B], only B starts checked.
        for (HasDisplayName a : this.enumClass.getEnumConstants()) {
            itemList.add(new AmenityItem(a, this.items.contains(a)));
        }

        this.adapter = new AmenityAdapter(getActivity(), itemList);
        setListAdapter(adapter);
    }

    public ArrayList<? extends HasDisplayName> getSelectedAmenities() {
        AmenityAdapter amenityAdapter = this.adapter;
        ArrayList<HasDisplayName> selected = new ArrayList<>();
        for (AmenityItem i : amenityAdapter.items) {
            if (i.checked) {
                selected.add(i.amenity);
            }
        }
        return selected;
    }

    static final class AmenityViewHolder {
        CheckBox checkBox;
    }

    final class AmenityAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        ArrayList<AmenityItem> items;
        private Context context;

        public AmenityAdapter(Context context, ArrayList<AmenityItem> items) {
            super();
            this.items = items;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }


        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int i) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            AmenityViewHolder holder;
            View view = convertView;
            // A fresh row is inflated and its checkbox is cached in a holder on the view's tag. A
            // recycled row reuses that holder and skips findViewById.
            if (view == null) {
                view = this.inflater.inflate(R.layout.listview_slidingmenu_checkbox, parent, false);
                holder = new AmenityViewHolder();
                holder.checkBox = (CheckBox) view.findViewById(R.id.checkBoxAmenity);
                view.setTag(holder);
            } else {
                holder = (AmenityViewHolder) view.getTag();
            }
            holder.checkBox.setText(items.get(position).amenity.getDisplayName());
            // Text and state are rebound from the model on every call, since a recycled row still
            // shows its previous item.
            holder.checkBox.setChecked(items.get(position).checked);
            holder.checkBox.setClickable(false);
            // A new listener is made on each bind so that it carries the current position. An old
            // listener would toggle the item the row showed before it was recycled.
            holder.checkBox.setOnClickListener(new AmenityCheckClickListener(this, position, holder));
            return view;
        }
    }

    static final class AmenityItem {
        HasDisplayName amenity;
        boolean checked;

        AmenityItem(HasDisplayName amenity, boolean checked) {
            this.amenity = amenity;
            this.checked = checked;
        }
    }
}
