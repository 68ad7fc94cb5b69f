/*
 * Builds a dialog for sharing a listing hub with other people. It fills an autocomplete box from
 * the device's contacts, collects names one at a time into friendNames and a row of labels, and on
 * Add sends one share request per collected name. AddNameClickListener, ShareHubClickListener and
 * CancelClickListener receive this fragment and work directly on its package-visible fields, so
 * onCreateDialog must set nameInput, namesLayout and hub before any of them runs. Each share reply
 * comes back through shareCallback, which passes the names and listingId to the target fragment
 * with a result code and then dismisses the dialog.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltelix.turnkeycore.Model.BuyerInfo;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.HubsResponse;
import com.veltelix.turnkeycore.Model.SellerInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AddFriendDialogFragment extends DialogFragment {
    private String title = "";
    private ImageView searchButton;
    /**
     * Assigned in onCreateDialog, then read and cleared by the click listeners.
     */
    AutoCompleteTextView nameInput;
    /**
     * Names queued for sharing, in the order they were added; duplicates are kept, and the whole
     * list goes to the target with every result.
     */
    ArrayList<String> friendNames = new ArrayList<String>();
    private String listingId = "";
    /**
     * Suggestion source for nameInput; when contacts may be read, it ends up holding the
     * deduplicated email list built in onCreateDialog.
     */
    private ArrayList<String> contactNumbers = new ArrayList<String>();
    private ArrayList<Entity<BuyerInfo>> buyers = new ArrayList<Entity<BuyerInfo>>();
    private ArrayList<Entity<SellerInfo>> sellers = new ArrayList<Entity<SellerInfo>>();
    LinearLayout namesLayout;
    /**
     * The hub being shared; ShareHubClickListener uses its id for both the analytics event and
     * each share request.
     */
    HubsResponse hub = null;
    /**
     * Runs once per enqueued share request, so sharing with three names produces three calls to
     * reportResult.
     */
    Callback<String> shareCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            // Only a 2xx response with a non-null body counts as success; an error status or an
            // empty body is reported as 20.
            reportResult(response.isSuccessful() && response.body() != null ? Activity.RESULT_OK : 20);
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            final String TAG = "DialogHubAddFriend";
            Log.e(TAG, t.toString());
            // Network and conversion failures take the same failure code as a rejected response.
            reportResult(20);
        }
    };

    /**
     * Hands the names and the listing to the target fragment with the result code, then closes.
     * Failures are reported with 20, which the targets answer with their failure toast, and the
     * same extras as success.
     */
    private void reportResult(int resultCode) {
        // Without a target fragment nothing is reported, but the dialog is still dismissed.
        if (getTargetFragment() != null) {
            Intent i = new Intent();
            i.putExtra("com.Veltelix.friendName", friendNames);
            i.putExtra("listingIDString", listingId);
            // The target is called directly rather than through the activity, so it receives the
            // result at once with its own request code.
            getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, i);
        }
        dismiss();
    }

    private int pendingCode = 99;

    /**
     * The title and hub travel in the arguments, so a re-created fragment rebuilds the same
     * dialog.
     */
    public static AddFriendDialogFragment newInstance(String dialogType, HubsResponse hubsResponse) {
        Bundle args = new Bundle();
        args.putString("com.Veltelix.dynamicType", dialogType);
        args.putParcelable("com.Veltelix.hubsResponse", hubsResponse);

        AddFriendDialogFragment frag = new AddFriendDialogFragment();
        frag.setArguments(args);
        return frag;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments are re-read on every dialog creation, so these fields match what newInstance
        // stored.
        title = getArguments().getString("com.Veltelix.dynamicType");
        listingId = getArguments().getString("listingIDString");
        hub = getArguments().getParcelable("com.Veltelix.hubsResponse");

        // Contacts are queried only when AppUtils reports permission and the runtime check also
        // confirms READ_CONTACTS; otherwise the suggestion list stays empty.
        if (AppUtils.checkContactsPermission(getActivity(), getActivity())) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                ContentResolver cr = getActivity().getContentResolver();
                Cursor cursor = cr.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null,
                        null, null);
                // Collects every non-null phone number, one row per number, so a contact with two
                // numbers contributes two entries.
                while (cursor.moveToNext()) {

                    String name = cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                    String phoneNumber = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                    phoneNumber = cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (!(phoneNumber == null)) {
                        contactNumbers.add(phoneNumber);
                    }
                }
                cursor.close();
                ArrayList<String> emailAddresses = new ArrayList<String>();
                Set<String> seen = new HashSet<String>();
                ContentResolver cr2 = getActivity().getContentResolver();
                String[] PROJECTION = new String[]{
                        ContactsContract.RawContacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.Contacts.PHOTO_ID,
                        ContactsContract.CommonDataKinds.Email.DATA,
                        ContactsContract.CommonDataKinds.Photo.CONTACT_ID,
                };

                // Sorts rows whose display name contains no @ ahead of those whose name looks like
                // an address, then by name, then by address with case ignored.
                String order = "CASE WHEN "
                        + ContactsContract.Contacts.DISPLAY_NAME
                        + " NOT LIKE '%@%' THEN 1 ELSE 2 END, "
                        + ContactsContract.Contacts.DISPLAY_NAME
                        + ", "
                        + ContactsContract.CommonDataKinds.Email.DATA
                        + " COLLATE NOCASE";
                // Excludes rows with empty email data; rows with null data also fail the SQL
                // comparison, so each address read below is non-null.
                String filter = ContactsContract.CommonDataKinds.Email.DATA + " NOT LIKE ''";
                Cursor cur2 = cr2.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, PROJECTION, filter, null, order);
                if (cur2.moveToFirst()) {
                    do {
                        String name = cur2.getString(1);
                        String address = cur2.getString(3);
                        // keep unique only
                        if (seen.add(address.toLowerCase())) {
                            emailAddresses.add(address);
                        }
                    } while (cur2.moveToNext());
                }

                cur2.close();
                // Replaces the phone list, so the dropdown offers email addresses.
                contactNumbers = emailAddresses;
            }
        }


        LayoutInflater li = getActivity().getLayoutInflater();
        View dialogView = li.inflate(R.layout.dialog_rental_hub_add_friend, null);

        namesLayout = dialogView.findViewById(R.id.layoutNames);
        ArrayAdapter adapter = new ArrayAdapter(getActivity(),
                android.R.layout.simple_dropdown_item_1line, contactNumbers);

        nameInput = (AutoCompleteTextView) dialogView.findViewById(R.id.addFriendAutoCompleteTextView);

        nameInput.setAdapter(adapter);
        searchButton = (ImageView) dialogView.findViewById(R.id.imageViewSearch);
        // Tapping the search icon queues the typed text; the Add button queues any leftover text
        // and then shares.
        searchButton.setOnClickListener(new AddNameClickListener(this));

        // AlertDialog closes the dialog when either button is tapped; share results arrive later
        // through shareCallback.
        AlertDialog dlg = new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .setTitle(title)
                .setPositiveButton("Add", new ShareHubClickListener(this))
                .setNegativeButton("Cancel", new CancelClickListener(this))
                .create();

        return( dlg);

    }
}
