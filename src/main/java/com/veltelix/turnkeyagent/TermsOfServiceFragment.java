/*
 * Shows the terms of service screen: it inflates its layout, turns on the options menu, and fills
 * the text view from the bundled terms asset file through AppUtils.setTextFromAsset.
 */
package com.veltelix.turnkeyagent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class TermsOfServiceFragment extends BaseFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms_of_service, container, false);
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        TextView privacyPolicy = (TextView) view.findViewById(R.id.textViewPrivacyPolicy);
        AppUtils.setTextFromAsset(privacyPolicy, "TurnKeyTermsOfService.txt", getHostActivity());
        return view;
    }

}
