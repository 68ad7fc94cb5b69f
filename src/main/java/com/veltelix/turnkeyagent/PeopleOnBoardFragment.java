/*
 * Lists the members of one hub and lets the user invite another person. onCreateView reads the hub
 * from the "hubsResponse" argument and requests its member names with getListingHubMembers. When
 * the reply arrives, membersCallback adds one row per name, each with an icon, to peopleLayout.
 * The add button opens a dialog targeting this fragment with request code 10, and onActivityResult
 * turns the dialog's result into a toast.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.HubsResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PeopleOnBoardFragment extends BaseFragment {

    /**
     * Container the member rows are added to; it is set in onCreateView before the request is
     * sent.
     */
    private LinearLayout peopleLayout;
    private ArrayList<String> members = new ArrayList<>();
    /**
     * The hub being shown. It is package-visible so AddFriendClickListener can pass it to the
     * dialog.
     */
    HubsResponse hubResponse;

    /**
     * Retrofit on Android delivers these replies on the main thread, which is why views can be
     * built directly inside them.
     */
    private Callback<ArrayList<String>> membersCallback = new Callback<ArrayList<String>>() {
        @Override
        public void onResponse(Call<ArrayList<String>> call, Response<ArrayList<String>> response) {
            // The reply can arrive after the fragment is detached. Without an activity there is no
            // context for building views or reading resources, so the method stops.
            if (getActivity() == null) {
                return;
            }
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    // Rows are appended, not replaced, so each reply adds to whatever peopleLayout
                    // already holds.
                    members = response.body();
                    for (String member: members) {
                        LinearLayout personLayout = new LinearLayout(getActivity());
                        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams
                                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Margins are in pixels: 10 above each row, and 17 on each side of the
                        // icon below.
                        linearLayoutParams.setMargins(0,10,0,0);
                        personLayout.setLayoutParams(linearLayoutParams);
                        personLayout.setOrientation(LinearLayout.HORIZONTAL);

                        ImageView pic = new ImageView(getActivity());
                        Drawable faceIcon = ContextCompat.getDrawable(getActivity(), R.drawable.face_icon_black);
                        pic.setBackground(faceIcon);
                        LinearLayout.LayoutParams picLayoutParams = new LinearLayout.LayoutParams
                                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        picLayoutParams.setMargins(17,0,17,0);
                        pic.setLayoutParams(picLayoutParams);
                        TextView userName = new TextView(getActivity());
                        userName.setText(member);
                        // Size 15 is in scaled pixels, the default unit for TextView.
                        userName.setTextSize(15);
                        userName.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams
                                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        userName.setLayoutParams(textLayoutParams);

                        personLayout.addView(pic);
                        personLayout.addView(userName);
                        peopleLayout.addView(personLayout);

                    }
                }

            }
        }

        @Override
        public void onFailure(Call<ArrayList<String>> call, Throwable t) {
            // Runs only for network or conversion failures; a non-successful HTTP status shows
            // nothing.
            Toast.makeText(getActivity(), "Failed to Load Friends", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_people_in_board, container, false);

        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        peopleLayout = (LinearLayout)rootView.findViewById(R.id.layoutPeopleOnBoard);
        // The fragment must be created with a "hubsResponse" parcelable argument; its id selects
        // which hub's members are fetched.
        hubResponse = getArguments().getParcelable("hubsResponse");
        Call<ArrayList<String>> friendsCall = ApiUtils.getAuthed(this.getHostActivity()).getListingHubMembers(hubResponse.getId());
        friendsCall.enqueue(membersCallback);

        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.addPersonFab);
        fab.setOnClickListener(new AddFriendClickListener(this));
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10, from AddFriendClickListener, gets the success toast. On a non-OK
        // result, only the custom code 20 gets the failure toast; any other code, including a
        // cancel, shows nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10) {
                Toast.makeText(getHostActivity(), "Added friend to " + hubResponse.getTitle(), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (resultCode == 20) {
                Toast.makeText(getHostActivity(), "Failed to add friend to " + hubResponse.getTitle(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
