/*
 * Shows a titled list of investment factors, each labeled as revenue or expense, with a checkbox
 * and a delete button per row. newInstance packs the title and records into the fragment's
 * arguments, and onCreateDialog reads them back and builds an AlertDialog around a ListView with a
 * FactorAdapter. The "Add" button calls sendResult, which hands the two static ID lists to the
 * target fragment through onActivityResult. Per-row checkbox and delete actions go through
 * SavedCheckedListener and DeleteClickListener, which get the adapter and the row position.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public final class InvestmentFactorDialogFragment extends DialogFragment {

    private String dynamicType = "";
    private ListView factorListView;
    private ArrayList<SerializableRecord> factors = new ArrayList<>();
    private String placeholder = "";
    /**
     * Static lists are shared by every instance and outlive each dialog. onCreateDialog clears
     * itemsToDelete; investmentIds carries over between dialogs.
     */
    static ArrayList<String> investmentIds = new ArrayList<>();
    static ArrayList<String> itemsToDelete = new ArrayList<>();

    /**
     * Returns silently when there is no target fragment. Otherwise it delivers RESULT_OK with the
     * target's request code and an Intent carrying both static lists.
     */
    final void sendResult() {
        if (getTargetFragment() == null) return;
        Intent i = new Intent();
        // The Intent holds the static lists themselves, so anything that changes them before the
        // Intent is read also changes what the target sees.
        i.putExtra("com.Veltelix.investmentID", InvestmentFactorDialogFragment.investmentIds);
        i.putExtra("com.Valkria.itemsToDelete", InvestmentFactorDialogFragment.itemsToDelete);
        getTargetFragment().onActivityResult(getTargetRequestCode(),
                Activity.RESULT_OK, i);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle b = getArguments();
        // These keys must match the ones newInstance writes, or the title and the record list come
        // back missing.
        dynamicType = getArguments().getString("com.Veltelix.dynamicType");
        factors = getArguments().getParcelableArrayList("com.Veltelix.parcels");
        // Only itemsToDelete starts empty for each new dialog; investmentIds keeps what earlier
        // dialogs added.
        itemsToDelete.clear();

        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_investment_factor_selector, null);
        factorListView = (ListView) dialogLayout.findViewById(R.id.selectInvestFactor);
        factorListView.setAdapter(new FactorAdapter(getActivity(), factors));

        return new AlertDialog.Builder(getActivity())
                .setView(dialogLayout)
                .setTitle(dynamicType)
                // Add action buttons
                .setPositiveButton("Add", new AddInvestmentClickListener(this))
                .setNegativeButton("Cancel",
                        new DismissConfirmListener(this)
                ).create();
    }

    /**
     * Holds a row's child views so findViewById runs only when a row is first inflated; a recycled
     * row reuses the holder stored in its tag.
     */
    static final class FactorViewHolder {
        LinearLayout wholeLayout;
        TextView factorText;
        TextView expOrRevText;
        ImageView deleteButton;
        CheckBox checkBox;
    }

    /**
     * Binds records to rows and keeps each position's checkbox state in checkedPositions, because
     * recycled row views would otherwise carry the old row's state.
     */
    static final class FactorAdapter extends BaseAdapter {
        Context context;
        ArrayList<SerializableRecord> factors;
        private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
        private LayoutInflater inflater;
        /**
         * The map is keyed by list position; a position never written reads as unchecked.
         */
        private final SparseBooleanArray checkedPositions = new SparseBooleanArray();

        FactorAdapter(Context context, ArrayList<SerializableRecord> factors) {
            this.factors = factors;
            this.context = context;
            inflater = LayoutInflater.from(context);
            // Image options for the image loader: placeholders for loading, empty URI and failure,
            // memory and disk caching, EXIF orientation, and rounded corners with a radius of 20.
            com.nostra13.universalimageloader.core.DisplayImageOptions.Builder options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
            options.showImageOnLoading(R.drawable.loading_image_small);
            options.showImageForEmptyUri(R.drawable.ic_empty);
            options.showImageOnFail(R.drawable.ic_error);
            options.cacheInMemory(true);
            options.cacheOnDisk(true);
            options.considerExifParams(true);
            options.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(20));
            imageOptions = options.build();
        }

        @Override
        public final int getCount() {
            return factors.size();
        }

        @Override
        public final Object getItem(int position) {
            // Returns the position itself rather than the record; getView reads records from
            // factors directly.
            return position;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            final FactorViewHolder holder;
            View rowView = convertView;
            if (rowView == null) {
                rowView = inflater.inflate(R.layout.listview_item_investment_factor, parent, false);
                holder = new FactorViewHolder();
                holder.factorText = (TextView) rowView.findViewById(R.id.textViewFactor);
                holder.expOrRevText = (TextView) rowView.findViewById(R.id.textViewExpOrRev);
                holder.checkBox = (CheckBox) rowView.findViewById(R.id.checkBoxFactor);
                holder.deleteButton = (ImageView) rowView.findViewById(R.id.imageViewDeleteFactor);
                holder.wholeLayout = (LinearLayout) rowView.findViewById(R.id.wholeLayout);
                rowView.setTag(holder);
            } else {
                holder = (FactorViewHolder) rowView.getTag();
            }

            holder.factorText.setText(factors.get(position).label);
            // A record whose enabled flag is true is labeled "Revenue:", and any other record is
            // labeled "Expense:".
            if (factors.get(position).enabled == true) {
                holder.expOrRevText.setText("Revenue:");
            } else {
                holder.expOrRevText.setText("Expense:");
            }

            final int boundPosition = position;
            final SavedCheckedListener savedListener = new SavedCheckedListener(this, position);
            // The listener is removed before setChecked, because a recycled row still carries the
            // listener bound to its old position. For example, if the view for position 0 is
            // reused for position 7, setChecked would otherwise fire the old listener and write
            // position 0's state.
            holder.checkBox.setOnCheckedChangeListener(null);
            // Restores this position's saved state, or unchecked if it was never set.
            holder.checkBox.setChecked(checkedPositions.get(position));
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The state is saved before it is forwarded, so it is already recorded if the
                    // list scrolls and rebinds during the call.
                    checkedPositions.put(boundPosition, isChecked);
                    savedListener.onCheckedChanged(buttonView, isChecked);
                }
            });
            // The delete listener gets the holder so it can reach this row's views.
            holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position, holder));
            return rowView;
        }

        /**
         * Dismisses whichever dialog it is given.
         */
        static void dismissDialog(DialogInterface dialog) {
            dialog.dismiss();
        }
    }

    /**
     * Builds the dialog with its title and records stored as arguments, which the framework keeps
     * when it recreates the fragment.
     */
    public static InvestmentFactorDialogFragment newInstance(String label, ArrayList<SerializableRecord> parcels) {
        Bundle args = new Bundle();
        args.putString("com.Veltelix.dynamicType", label);
        args.putParcelableArrayList("com.Veltelix.parcels", parcels);
        InvestmentFactorDialogFragment fragment = new InvestmentFactorDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
