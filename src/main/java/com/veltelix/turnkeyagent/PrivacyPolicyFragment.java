/*
 * Shows a single text screen whose content comes from the asset file "TurnKeyPrivacyPolicy.txt",
 * loaded into the text view by AppUtils.setTextFromAsset with the host context.
 */
package com.veltelix.turnkeyagent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Screen that shows the privacy policy.
 */
public final class PrivacyPolicyFragment extends BaseFragment {

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_privacy_policy,
				container, false);
		super.onCreate(savedInstanceState);

		TextView privacyText = (TextView) rootView
				.findViewById(R.id.textViewPrivacyPolicy);

		// Makes the fragment take part in the host's options menu callbacks.
		setHasOptionsMenu(true);
		AppUtils.setTextFromAsset(privacyText, "TurnKeyPrivacyPolicy.txt", getHostContext());

		return rootView;
	}
}
