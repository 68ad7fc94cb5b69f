/*
 * Lets the user share one document with a buyer, a seller or a service provider. Creating the
 * dialog fires three Retrofit requests whose callbacks fill the matching spinners when their lists
 * arrive; until then the lists are empty and the share buttons do nothing. Each share button's
 * listener picks the entity at its spinner's position and enqueues a share request that ends in
 * shareCallback, which closes the dialog on success. The document id is held in a static field set
 * by newInstance rather than in the arguments.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.BuyerInfo;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.SellerInfo;
import com.veltelix.turnkeycore.Model.ServiceProvider;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final public class ShareDocumentDialog extends DialogFragment {
    /**
     * Static, so every instance reads the id from the latest newInstance call; the share listeners
     * read it through the class name.
     */
    static long documentId;
    Spinner buyerSpinner;
    Spinner sellerSpinner;
    Spinner providerSpinner;
    private Button shareWithBuyerButton;
    private Button shareWithSellerButton;
    private Button shareWithProviderButton;
    private LinearLayout noShareLayout;
    private LinearLayout shareAvailableLayout;
    private ArrayList<String> buyerNames = new ArrayList<>();
    /**
     * Package-private so the share listeners can look up the entity behind a spinner position; a
     * successful response replaces the whole list.
     */
    ArrayList<Entity<BuyerInfo>> buyers = new ArrayList<>();
    /**
     * Name of the currently selected buyer; set to the first name when the spinner is filled and
     * updated on each selection.
     */
    private String selectedBuyer = "";
    private ArrayList<String> sellerNames = new ArrayList<>();
    ArrayList<Entity<SellerInfo>> sellers = new ArrayList<>();
    private String selectedSeller = "";
    private ArrayList<String> providerNames = new ArrayList<>();
    ArrayList<Entity<ServiceProvider>> providers = new ArrayList<>();
    private String selectedProvider = "";
    /**
     * Retrofit on Android delivers callbacks on the main thread, so this can touch the spinner
     * directly.
     */
    private final Callback<ArrayList<Entity<BuyerInfo>>> buyersCallback = new Callback<ArrayList<Entity<BuyerInfo>>>() {
        @Override
        public void onResponse(Call<ArrayList<Entity<BuyerInfo>>> call, Response<ArrayList<Entity<BuyerInfo>>> response) {
            // Entries whose name is null are skipped, so only named buyers appear in the spinner.
            if (response.isSuccessful() && null != response.body()) {
                buyers = response.body();
                for (Entity<BuyerInfo> e : buyers) {
                    if (null != e.getValue().getName()) {
                        buyerNames.add(e.getValue().getName());
                    }
                }
            }

            // getActivity() is null once the fragment is detached, so a late response builds no
            // adapter; an empty name list leaves the spinner without one as well.
            if (buyerNames.size() > 0 && null != getActivity()) {
                // Mirrors the spinner's initial position 0 so a selection exists before the user
                // touches it.
                selectedBuyer = buyerNames.get(0);
                ArrayAdapter<String> buyersAdapter = new ArrayAdapter<>(getActivity(),
                        android.R.layout.simple_spinner_item, buyerNames);
                buyersAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                buyerSpinner.setAdapter(buyersAdapter);
                buyerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        selectedBuyer = buyerNames.get(pos);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        }

        @Override
        public void onFailure(Call<ArrayList<Entity<BuyerInfo>>> call, Throwable t) {
            // Failures such as no network are only logged; the spinner stays empty and, while
            // buyers is still empty, the buyer button does nothing.
            Log.e("FGetSPClientInfo", t.toString());
        }
    };

    /**
     * Same flow as the buyer callback, for the seller list and spinner.
     */
    private final Callback<ArrayList<Entity<SellerInfo>>> sellersCallback = new Callback<ArrayList<Entity<SellerInfo>>>() {
        @Override
        public void onResponse(Call<ArrayList<Entity<SellerInfo>>> call, Response<ArrayList<Entity<SellerInfo>>> response) {
            // Entries with a null name are dropped here too.
            if (response.isSuccessful() && null != response.body()) {
                sellers = response.body();
                for (Entity<SellerInfo> e : sellers) {
                    if (null != e.getValue().getName()) {
                        sellerNames.add(e.getValue().getName());
                    }
                }
            }

            if (sellerNames.size() > 0 && null != getActivity()) {
                selectedSeller = sellerNames.get(0);
                ArrayAdapter<String> sellersAdapter = new ArrayAdapter<>(getActivity(),
                        android.R.layout.simple_spinner_item, sellerNames);
                sellersAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sellerSpinner.setAdapter(sellersAdapter);
                sellerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        selectedSeller = sellerNames.get(pos);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        }

        @Override
        public void onFailure(Call<ArrayList<Entity<SellerInfo>>> call, Throwable t) {
            Log.e("FGetSPClientInfo", t.toString());
        }
    };

    /**
     * Same flow again, for the service providers.
     */
    private final Callback<ArrayList<Entity<ServiceProvider>>> providersCallback = new Callback<ArrayList<Entity<ServiceProvider>>>() {
        @Override
        public void onResponse(Call<ArrayList<Entity<ServiceProvider>>> call, Response<ArrayList<Entity<ServiceProvider>>> response) {
            if (response.isSuccessful() && null != response.body()) {
                providers = response.body();
                for (Entity<ServiceProvider> e : providers) {
                    if (null != e.getValue().getName()) {
                        providerNames.add(e.getValue().getName());
                    }
                }
            }

            if (providerNames.size() > 0 && null != getActivity()) {
                selectedProvider = providerNames.get(0);
                ArrayAdapter<String> providersAdapter = new ArrayAdapter<>(getActivity(),
                        android.R.layout.simple_spinner_item, providerNames);
                providersAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                providerSpinner.setAdapter(providersAdapter);
                providerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        selectedProvider = providerNames.get(pos);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        }

        @Override
        public void onFailure(Call<ArrayList<Entity<ServiceProvider>>> call, Throwable t) {
            Log.e("FGetSPClientInfo", t.toString());
        }
    };

    /**
     * Shared by all three share listeners, so the result handling is the same whoever the document
     * went to.
     */
    final Callback<Void> shareCallback = new Callback<Void>() {
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            // A 2xx reply confirms with a toast and closes the dialog; any other status shows a
            // failure toast and leaves it open for another try.
            if (response.isSuccessful()) {
                Toast.makeText(getActivity(), "Document Shared", Toast.LENGTH_SHORT).show();
                dismiss();
            } else
                Toast.makeText(getActivity(), "Document Failed to Share", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            // A transport failure is only logged, with no toast, and the dialog stays open.
            Log.e("FGetAgentInfo", t.toString());
        }
    };

    /**
     * The arguments bundle is attached empty; the id is passed only through the static field.
     */
    public static ShareDocumentDialog newInstance(long docId) {
        final Bundle args = new Bundle();
        documentId = docId;
        final ShareDocumentDialog fragment = new ShareDocumentDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Buttons and spinners are looked up before the requests start, since the callbacks use
        // the spinner fields.
        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_share_document_client_to_other,
                null);

        buyerSpinner = (Spinner) dialogView.findViewById(R.id.spinnerListOfBuyers);
        sellerSpinner = (Spinner) dialogView.findViewById(R.id.spinnerListOfSellers);
        providerSpinner = (Spinner) dialogView.findViewById(R.id.spinnerListOfServiceProviders);
        shareWithBuyerButton = (Button) dialogView.findViewById(R.id.buttonShareWithBuyer);
        shareWithSellerButton = (Button) dialogView.findViewById(R.id.buttonShareWithSeller);
        shareWithProviderButton = (Button) dialogView.findViewById(R.id.buttonShareWithBusiness);
        noShareLayout = (LinearLayout) dialogView.findViewById(R.id.linearLayoutNoShare);
        shareAvailableLayout = (LinearLayout) dialogView.findViewById(R.id.linearLayoutShareAvailable);


        //will populate the spinners as a callback once the data is done downloading
        ApiUtils.getAuthed(getActivity()).getClientsBuyers().enqueue(buyersCallback);

        // The three requests run in parallel and may complete in any order; each callback touches
        // only its own list and spinner.
        ApiUtils.getAuthed(getActivity()).getClientsSellers().enqueue(sellersCallback);

        ApiUtils.getAuthed(getActivity()).getMyServiceProviders().enqueue(providersCallback);
        // Listeners are set at once; each checks its entity list first, so a tap before the data
        // arrives is ignored.
        shareWithBuyerButton.setOnClickListener(new ShareWithBuyerListener(this));
        shareWithSellerButton.setOnClickListener(new ShareWithSellerListener(this));
        shareWithProviderButton.setOnClickListener(new ShareWithProviderListener(this));
        // Only Cancel is an AlertDialog button; the share buttons belong to the custom view, so
        // tapping them does not dismiss the dialog by itself.
        return new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .setTitle("Document Sharing")
                .setNegativeButton("Cancel", new CancelShareListener(this))
                .create();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
