/*
 * Shows property offers as rows. Each Entity is unwrapped to a PropertyOffer, whose value,
 * address, bed, bath and square-foot counts fill the row along with a next-step prompt. The prompt
 * depends on whether the offer has a made value and whether the buyer's agent has reviewed it.
 * Each row gets an OfferClickListener bound to its position, which reads the offers list through
 * package access.
 */
package com.veltelix.turnkeyagent;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.MakeOfferModel;
import com.veltelix.turnkeycore.Model.PropertyOffer;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.OfferViewHolder> {

    final ArrayList<Entity<PropertyOffer>> offers;

    OfferSelectListener listener;

    public interface OfferSelectListener {

    }

    //Streamline view interactions
    final class OfferViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout layoutWhole;
        private final TextView textViewPrice;
        private final TextView textViewBed;
        private final TextView textViewBath;
        private final TextView textViewSqft;
        private final TextView textViewAddress;
        private final TextView textViewDeadline;
        private final TextView textViewNextSteps;

        OfferViewHolder(View view) {
            super(view);

            this.layoutWhole = view.findViewById(R.id.layoutWhole);
            this.textViewPrice = view.findViewById(R.id.textViewPrice);
            this.textViewBed = view.findViewById(R.id.textViewBed);
            this.textViewBath = view.findViewById(R.id.textViewBath);
            this.textViewSqft = view.findViewById(R.id.textViewSqft);
            this.textViewAddress = view.findViewById(R.id.textViewAddress);
            this.textViewDeadline = view.findViewById(R.id.textViewDeadline);
            this.textViewNextSteps = view.findViewById(R.id.textViewNextSteps);

        }

    }

    @Override
    public final void onBindViewHolder(OfferViewHolder holder, int position) {

        final PropertyOffer offer = offers.get(position).getValue();

        // Set Formats
        DecimalFormat formatter = new DecimalFormat("###,###");

        // Set price
        if (offer.getValue() == 0) {
            // A value of exactly zero is treated as no price. Any other value goes through the
            // formatter, so 350000 shows as "350,000", with no currency sign.
            holder.textViewPrice.setText("No price yet");
        } else {
            holder.textViewPrice.setText(formatter.format(offer.getValue()));
        }

        //Set Address
        holder.textViewAddress.setText(offer.getMakeOfferModel().getStringPropertyAddress());

        // Set beds/baths
        MakeOfferModel offerModel = offer.getMakeOfferModel();
        // The counts share the grouping pattern with no decimals. A fractional count is rounded by
        // DecimalFormat's default half-even mode, so 2.5 shows as "2".
        holder.textViewBed.setText(formatter.format(offerModel.getNumBeds()));
        holder.textViewBath.setText(formatter.format(offerModel.getNumBaths()));
        holder.textViewSqft.setText(formatter.format(offerModel.getNumSqft()));

        // Handle Added Next Steps
        if (offer.getMade() == null) {
            // Both branches blank the deadline so that a recycled row never keeps an earlier
            // offer's text.
            holder.textViewDeadline.setText("");
            // With no made value, the prompt follows the review flag: reviewed offers point to the
            // seller, the rest to the agent.
            if (offer.isBuyerAgentReviewed()) {
                holder.textViewNextSteps.setText("Send to Seller");
            } else {
                holder.textViewNextSteps.setText("Send to Agent for Review");
            }
        } else {
            // Offers with a made value show no next step.
            holder.textViewDeadline.setText("");
            holder.textViewNextSteps.setText("");
        }

        holder.layoutWhole.setOnClickListener(new OfferClickListener(this, position));

    }

    @Override
    public final int getItemCount() {
        return offers.size();
    }

    @Override
    public final OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_item_my_offer, parent, false);

        return new OfferViewHolder(view);

    }

    /**
     * Stores the caller's list itself. Changes to it need a notify call before rows and clicks see
     * them.
     */
    public OfferAdapter(ArrayList<Entity<PropertyOffer>> arrayList) {
        this.offers = arrayList;
    }

}
