package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Picker for saved search filters. At most one can be checked, and rows can be marked for
 * deletion. Both lists go back to the target fragment.
 */
public final class InvestmentFactorDialog extends DialogFragment {
    /**
     * These are static, so the state outlives the fragment and the row listeners reach it through
     * the class. onCreateDialog resets the selection and itemsToDelete on each opening.
     */
    static ArrayList<String> selectedIds = new ArrayList<>();
    /**
     * Mirrors the size of selectedIds. FactorCheckedListener keeps it at 0 or 1.
     */
    static int selectedCount = 0;
    static ArrayList<String> itemsToDelete = new ArrayList<>();

    private String title = "";
    private ListView factorList;
    private ArrayList<SearchFilter> factors = new ArrayList<>();
    private String label = "";

    // When the dialog is done, call the target fragment and let it know we're done
    final void sendResult() {
        // Without a target fragment nothing is sent, and the selection is dropped when the dialog
        // closes.
        if (getTargetFragment() == null) {
            return;
        }
        // Put the selected investment factors into an intent that can be sent back to the target fragment
        Intent intent = new Intent();
        intent.putExtra("com.Veltelix.investmentID", selectedIds);
        // The receiver must read this exact key, whose prefix differs from the one on the line
        // above.
        intent.putExtra("com.Valkria.itemsToDelete", itemsToDelete);

        // send the data back to the calling activity
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

    }

    public static InvestmentFactorDialog newInstance(String dynamicType, ArrayList<SearchFilter> parcelables) {
        Bundle args = new Bundle();
        args.putString("com.Veltelix.dynamicType", dynamicType);
        args.putParcelableArrayList("com.Veltelix.parcels", parcelables);

        InvestmentFactorDialog fragment = new InvestmentFactorDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        getArguments();
        title = getArguments().getString("com.Veltelix.dynamicType");
        // Reset the selection state left over from a previous dialog
        factors = new ArrayList<>();
        selectedCount = 0;
        selectedIds.clear();
        itemsToDelete.clear();

        // Load the factors passed in through the arguments
        factors = getArguments().getParcelableArrayList("com.Veltelix.parcels");

        View rootLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_investment_factor_selector, null);

        factorList = (ListView) rootLayout.findViewById(R.id.selectInvestFactor);
        factorList.setAdapter(new FactorAdapter(getActivity(), factors));

        return new AlertDialog.Builder(getActivity())
                .setView(rootLayout)
                .setTitle(title)
                .setPositiveButton("Load", new LoadClickListener(this))
                .setNegativeButton("Cancel", new CancelLoadClickListener(this))
                .create();
    }

    /**
     * Helper class intended to store references to the needed UI elements as part of
     * a list view item.
     */
    static final class FactorViewHolder {
        LinearLayout wholeLayout;
        TextView factorName;
        TextView expOrRevText;
        CheckBox factorCheckBox;
        ImageView deleteButton;
    }

    /**
     * Basic adapter for rendering up a list of saved investment factors
     */
    static final class FactorAdapter extends BaseAdapter {
        private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
        private LayoutInflater inflater;
        ArrayList<SearchFilter> factors;
        Context context;

        /**
         * Holds the dialog's own list rather than a copy, so rows and listeners index the same
         * list by position.
         */
        FactorAdapter(Context context, ArrayList<SearchFilter> factors) {
            this.factors = factors;
            this.context = context;

            this.inflater = LayoutInflater.from(this.context);
            com.nostra13.universalimageloader.core.DisplayImageOptions.Builder options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
            options.showImageOnLoading(R.drawable.loading_image_small);
            options.showImageForEmptyUri(R.drawable.ic_empty);
            options.showImageOnFail(R.drawable.ic_error);
            options.cacheInMemory(true);
            options.cacheOnDisk(true);
            options.considerExifParams(true);
            options.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(20));
            this.imageOptions = options.build();
        }

        @Override
        public int getCount() {
            return factors.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the SearchFilter. Callers look the item up in factors
            // themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Default to storing the basic information for the view
            View view = convertView;
            FactorViewHolder holder;

            // If there was no view, fetch it in, build the view holder, and apply it back
            if (view == null) {
                view = inflater.inflate(R.layout.listview_item_investment_factor, parent, false);

                holder = new FactorViewHolder();
                holder.factorName = (TextView) view.findViewById(R.id.textViewFactor);
                holder.expOrRevText = (TextView) view.findViewById(R.id.textViewExpOrRev);
                holder.factorCheckBox = (CheckBox) view.findViewById(R.id.checkBoxFactor);
                holder.deleteButton = (ImageView) view.findViewById(R.id.imageViewDeleteFactor);
                holder.wholeLayout = (LinearLayout) view.findViewById(R.id.wholeLayout);
                view.setTag(holder);
            } else {
                holder = (FactorViewHolder) view.getTag();
            }

            // Now set the data onto the view holder's elements
            holder.factorName.setText(factors.get(position).address);

            // Configure a check change listener, after the box shows whether this row's filter is selected
            holder.factorCheckBox.setOnCheckedChangeListener(null);
            holder.factorCheckBox.setChecked(selectedIds.contains(factors.get(position).searchId.toString()));
            holder.factorCheckBox.setOnCheckedChangeListener(new FactorCheckedListener(this, position));

            // configure a symbol delete overlay to be used when marking an investment for delete,
            // after the row shows whether this row's filter is already marked
            holder.wholeLayout.setVisibility(itemsToDelete.contains(factors.get(position).searchId.toString()) ? View.GONE : View.VISIBLE);
            holder.deleteButton.setOnClickListener(new DeleteClickListener2(this, position, holder));

            // return the converted view
            return view;
        }

        // When the user clicks the negative button, call this function to dismiss the dialog
        static void dismissDialog(DialogInterface dialog) {
            dialog.dismiss();
        }


        static void hideDialog(DialogInterface dialog) {
            dialog.dismiss();
        }
    }
}
