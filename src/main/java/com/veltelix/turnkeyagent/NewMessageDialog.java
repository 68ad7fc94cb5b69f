/*
 * Lets the user pick a client to message: onCreateDialog starts an async request for the user's
 * hubs and builds the dialog. Later, hubsCallback turns the answer into contacts and a list of
 * names that the AutoCompleteTextView offers as suggestions. The confirm and cancel listeners
 * receive this fragment; the confirm listener reads clientInput and contacts and writes chatId,
 * selectedName and selectedType back here.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.HubMessage;
import com.veltelix.turnkeycore.Model.HubsResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class NewMessageDialog extends DialogFragment {

    AutoCompleteTextView clientInput;

    long chatId;

    private String filterText = "";

    /**
     * Kept in step with contactNames: both get one entry per accepted hub, in the same order.
     */
    ArrayList<HubContact> contacts = new ArrayList<>();
    private ArrayList<String> contactNames = new ArrayList<>();

    String selectedName = "";
    String selectedType = "";

    public static NewMessageDialog newInstance ()
    {
        Bundle args = new Bundle();

        NewMessageDialog fragment = new NewMessageDialog();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_new_message, null);

        getArguments().getLong("serviceProviderId");

        clientInput = (AutoCompleteTextView) v.findViewById(R.id.autoCompleteClients);

        // Returns at once, so the dialog opens before any contact exists.
        ApiUtils.getAuthed(getActivity()).getMyHubs().enqueue(hubsCallback);


        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .setTitle("Select Client To Message")
                .setPositiveButton("Message", new NewMessageConfirmListener(this))
                .setNegativeButton("Cancel", new NewMessageCancelListener(this))
                .create();
    }

    /**
     * chatId holds the hub id taken from the last message, and clientType is "HUB" for every entry
     * built here.
     */
    final class HubContact {
        String name;
        long chatId;
        String clientType;

        public HubContact(String name, long chatId, String clientType) {
            this.name = name;
            this.chatId = chatId;
            this.clientType = clientType;
        }
    }

    private Callback<ArrayList<HubsResponse>> hubsCallback = new Callback<ArrayList<HubsResponse>>() {
        @Override
        public void onResponse(Call<ArrayList<HubsResponse>> call, Response<ArrayList<HubsResponse>> response) {
            if (response.isSuccessful() && response.body() != null) {
                for(HubsResponse h : response.body()) {

                    HubMessage hm;
                    hm = h.getLastMessage();

                    // Only the first hub seen for a user name is kept. Names are the lookup key in
                    // the confirm listener, so duplicates would be ambiguous there. A hub nobody
                    // wrote in has no last message and is passed over.
                    if(hm != null && !contactNames.contains(hm.getUserName())){
                        contacts.add( new HubContact(hm.getUserName(), hm.getHub(),"HUB"));
                        contactNames.add(hm.getUserName());
                    }

                }

            }
            // If the fragment has been detached by the time the answer comes, no adapter is built,
            // since ArrayAdapter needs the activity as context; the lists are already filled by
            // then.
            if (getActivity() == null) {
                return;
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, contactNames);

            clientInput.setAdapter(adapter);
        }

        // A failed request leaves the lists empty, so any name typed leads to the toast in the
        // confirm listener.
        @Override
        public void onFailure(Call<ArrayList<HubsResponse>> call, Throwable throwable) {

        }
    };
}
