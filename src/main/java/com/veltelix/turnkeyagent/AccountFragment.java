/*
 * Shows the agent's settings screen: name, email, current subscription plan, app version and a
 * list of entries that open further screens. The screen has three stacked levels (main list,
 * details pane and advanced details pane). Click listeners hold this fragment and call its
 * package-private methods, which put a child fragment into one of the panes and slide it in.
 * onBackPressed slides back one level at a time. The account and agent info come from the host
 * activity, which must be an ActivityAgent. The plan is fetched asynchronously once per view
 * creation and painted onto the shield icon and labels when it arrives.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.Account;
import com.veltelix.turnkeycore.Model.AgentInfo;
import com.veltelix.turnkeycore.Model.SubscriptionStatus;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AccountFragment extends BaseFragment implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
        com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {
    /**
     * Static, so every instance shares it. Because it is private and newInstance is the only place
     * that sets it, nothing clears it: after the first newInstance call, every later view creation
     * opens the subscription plan pane straight away.
     */
    private static boolean openedFromStart = false;
    private Account account;
    private LinearLayout advancedDetailsLayout;
    private TextView accountTypeText;
    private TextView daysRemainingText;
    private CheckBox marketingCheckBox;
    private LinearLayout mainListLayout;
    private AgentInfo agentInfo = new AgentInfo();
    private LinearLayout detailsLayout;
    private ImageView shieldIcon;
    /**
     * Last plan received from the server. It stays null until a successful response with a body
     * arrives.
     */
    private SubscriptionStatus subscriptionStatus = null;
    /**
     * Runs on the main thread when the plan request from onCreateView finishes. It writes to the
     * shield icon and labels, so those views must be bound before the request is enqueued.
     */
    private Callback<SubscriptionStatus> planCallback = new Callback<SubscriptionStatus>() {
        @Override
        public final void onResponse(Call<SubscriptionStatus> call, Response<SubscriptionStatus> response) {
            if (response.isSuccessful() && response.body() != null) {
                AccountFragment.this.subscriptionStatus = (SubscriptionStatus) response.body();
                String planName = AccountFragment.this.subscriptionStatus.getPlanName();
                // Plan names are matched exactly and case-sensitively. Any other name leaves the
                // icon and type text as the layout set them, but the days count is still shown.
                if (planName.equals("bronze")) {
                    AccountFragment.this.shieldIcon.setBackground(ContextCompat.getDrawable(AccountFragment.this.getActivity(), R.drawable.shield_icon_bronze));
                    AccountFragment.this.accountTypeText.setText("Bronze Account");
                }
                if (planName.equals("silver")) {
                    AccountFragment.this.shieldIcon.setBackground(ContextCompat.getDrawable(AccountFragment.this.getActivity(), R.drawable.shield_icon_silver));
                    AccountFragment.this.accountTypeText.setText("Silver Account");
                }
                if (planName.equals("gold")) {
                    AccountFragment.this.shieldIcon.setBackground(ContextCompat.getDrawable(AccountFragment.this.getActivity(), R.drawable.shield_icon_gold));
                    AccountFragment.this.accountTypeText.setText("Gold Account");
                }
                // 0 is View.VISIBLE, undoing the hidden state the no-plan branch below may have
                // set.
                AccountFragment.this.daysRemainingText.setVisibility(0);
                // Milliseconds from now until the renewal date; the value is negative once that
                // date has passed.
                long msDif = AccountFragment.this.subscriptionStatus.getRenewsAt().getTime().getTime() - Calendar.getInstance().getTime().getTime();
                // 86400000 ms is one day and integer division truncates, so a renewal 2.5 days
                // away (216000000 ms) shows "2 Days Remaining".
                AccountFragment.this.daysRemainingText.setText(String.valueOf(msDif / 86400000) + " Days Remaining");
                return;
            }
            // Unsuccessful response or empty body. 4 (INVISIBLE) keeps the days label's space in
            // the layout, while 8 (GONE) removes the shield icon from it entirely.
            AccountFragment.this.daysRemainingText.setVisibility(4);
            AccountFragment.this.shieldIcon.setVisibility(8);
            AccountFragment.this.accountTypeText.setText("No Plan");
        }

        @Override
        public final void onFailure(Call<SubscriptionStatus> call, Throwable t) {
            // A network failure only logs, and the plan views keep whatever the layout gave them.
            Log.d("FGetMyPlan", t.getMessage());
        }
    };

    /**
     * The argument bundle is empty; the real effect is setting the shared openedFromStart flag.
     */
    public static AccountFragment newInstance() {
        Bundle args = new Bundle();
        openedFromStart = true;
        AccountFragment fragment = new AccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflate, ViewGroup viewGroup, Bundle bundle) {
        View contentView = inflate.inflate(R.layout.fragment_account, viewGroup, false);
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        // The host must be an ActivityAgent; this cast and the two below throw ClassCastException
        // otherwise.
        android.support.v7.app.ActionBar actionBar = ((ActivityAgent) getHostActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Settings");
        }
        // Reuses the host's account and agent info objects. The name and email texts below read
        // from them, so both must be set on the host before this view is created.
        this.account = ((ActivityAgent) getHostActivity()).account;
        this.agentInfo = ((ActivityAgent) getHostActivity()).agentInfo;
        this.mainListLayout = (LinearLayout) contentView.findViewById(R.id.layoutMainList);
        this.detailsLayout = (LinearLayout) contentView.findViewById(R.id.layoutDetails);
        this.advancedDetailsLayout = (LinearLayout) contentView.findViewById(R.id.layoutDetailsAdvanced);
        // Opens the plan pane over the main list at once, before the remaining views are wired.
        if (openedFromStart) {
            showDetailFragment(new SubscriptionPlanFragment2());
        }
        ((TextView) contentView.findViewById(R.id.textViewUserName)).setText(this.agentInfo.getName());
        ((TextView) contentView.findViewById(R.id.textViewUserEmail)).setText(this.account.getEmail());
        TextView logoutText = (TextView) contentView.findViewById(R.id.textViewLogout);
        try {
            logoutText.setOnClickListener(new LogoutClickListener2(this));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        this.shieldIcon = (ImageView) contentView.findViewById(R.id.imageViewShieldType);
        this.accountTypeText = (TextView) contentView.findViewById(R.id.textViewAccountType);
        this.daysRemainingText = (TextView) contentView.findViewById(R.id.textViewDaysRemaining);
        // One plan request per view creation. The result arrives later through planCallback, which
        // needs the three views assigned just above.
        ApiUtils.getAuthed(getHostActivity()).getCurrentPlan().enqueue(this.planCallback);
        ((LinearLayout) contentView.findViewById(R.id.layoutAccountType)).setOnClickListener(new AccountTypeClickListener(this));
        ((LinearLayout) contentView.findViewById(R.id.layoutPassword)).setOnClickListener(new PasswordClickListener(this));
        ((LinearLayout) contentView.findViewById(R.id.layoutAccountInfo)).setOnClickListener(new AccountInfoClickListener(this));
        this.marketingCheckBox = (CheckBox) contentView.findViewById(R.id.checkBoxMarketingNotifications);
        this.marketingCheckBox.setOnClickListener(MarketingCheckListener.INSTANCE);
        ((TextView) contentView.findViewById(R.id.textViewTermsConditions)).setOnClickListener(new TermsClickListener(this));
        ((TextView) contentView.findViewById(R.id.textViewPrivacyPolicy)).setOnClickListener(new PrivacyClickListener(this));
        ((TextView) contentView.findViewById(R.id.textViewCustomSupport)).setOnClickListener(new CustomSupportClickListener(this));
        ((TextView) contentView.findViewById(R.id.textViewHelpFeedback)).setOnClickListener(new HelpFeedbackClickListener(this));
        TextView licensesText = (TextView) contentView.findViewById(R.id.textViewLicenses);
        ((TextView) contentView.findViewById(R.id.textViewShareApp)).setOnClickListener(new ShareAppClickListener(this));
        licensesText.setOnClickListener(new LicensesClickListener(this));
        TextView versionNumber = (TextView) contentView.findViewById(R.id.textViewAppVersion);
        try {
            // versionName comes from the installed package info. If the lookup fails, the stack
            // trace is printed and the layout's default text stays.
            versionNumber.setText(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }
        versionNumber.setOnClickListener(new VersionClickListener(this));
        return contentView;
    }

    final void logout() {
        AppUtils.logout(getHostActivity());
    }

    /**
     * Opens the same subscription plan fragment type that openedFromStart shows, here with an
     * empty argument bundle.
     */
    final void showAccountType() {
        Bundle args = new Bundle();
        SubscriptionPlanFragment2 fragment = new SubscriptionPlanFragment2();
        fragment.setArguments(args);
        showDetailFragment(fragment);
    }

    final void showPassword() {
        showDetailFragment(new PasswordFragment());
    }

    final void showTerms() {
        showDetailFragment(new AgentInfoFragment());
    }

    final void showAccountInfo() {
        showAdvancedDetailFragment(new TermsOfServiceFragment());
    }

    final void showPlans() {
        showAdvancedDetailFragment(new PrivacyPolicyFragment());
    }

    final void showCustomSupport() {
        showAdvancedDetailFragment(new ReferAFriendFragment());
    }

    final void showShareApp() {
        showAdvancedDetailFragment(new LeaveRatingFragment());
    }

    /**
     * Builds a new dialog on each call. The positive button routes to sendSupportEmail through
     * SendEmailClickListener.
     */
    final void showHelpDialog() {
        AlertDialog aboutDialog = new AlertDialog.Builder(getHostActivity()).create();
        aboutDialog.setTitle("Need Help?");
        aboutDialog.setMessage("Send us an email at support@helpdesk.example with any questions or concerns.");
        aboutDialog.setButton(AlertDialog.BUTTON_POSITIVE, "SEND EMAIL", new SendEmailClickListener(this));
        aboutDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "CANCEL", DismissClickListener5.INSTANCE);
        aboutDialog.show();
    }

    final void sendSupportEmail(DialogInterface dialog) {
        // SENDTO with a mailto Uri limits handlers to email apps and pre-fills the recipient.
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(Uri.parse("mailto:support@helpdesk.example"));
        intent.putExtra("android.intent.extra.EMAIL", "support@helpdesk.example");
        intent.putExtra("android.intent.extra.SUBJECT", "Forgot Password");
        // The activity is started only when some installed app can handle the intent, so a device
        // without a mail app does not throw ActivityNotFoundException. The dialog is dismissed
        // either way.
        if (intent.resolveActivity(getHostActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
        dialog.dismiss();
    }

    static final void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }

    final void showLicenses() {
        // The licences list is built by the about-libraries builder and shown in the details pane
        // like the other entries.
        com.mikepenz.aboutlibraries.ui.LibsFragment fragment = new com.mikepenz.aboutlibraries.LibsBuilder().fragment();
        showDetailFragment(fragment);
    }

    /**
     * Replaces whatever child fragment sits in the details container, then slides the main list
     * out and the details pane in. The commit is asynchronous, so the fragment may attach just
     * after the slide starts.
     */
    private void showDetailFragment(Fragment fragment) {
        getChildFragmentManager().beginTransaction().replace(this.detailsLayout.getId(), fragment, "Details").commit();
        AppUtils.slideForward(this.mainListLayout, this.detailsLayout, getHostActivity());
    }

    final void showAdvancedDetailFragment(Fragment fragment) {
        // Second level: the details pane slides out and the advanced pane in, while the main list
        // stays hidden beneath.
        getChildFragmentManager().beginTransaction().replace(this.advancedDetailsLayout.getId(), fragment, "Details").commit();
        AppUtils.slideForward(this.detailsLayout, this.advancedDetailsLayout, getHostActivity());
    }

    @Override
    public final boolean onBackPressed() {
        // Step back one level: advanced details -> details -> main list
        if (this.advancedDetailsLayout.getVisibility() == View.VISIBLE) {
            AppUtils.slideBack(this.advancedDetailsLayout, this.detailsLayout, getHostActivity());
            return true;
        } else if (this.detailsLayout.getVisibility() != View.VISIBLE) {
            // Neither pane is visible, so the main list is showing, and false reports that this
            // fragment did not handle the press.
            return false;
        } else {
            AppUtils.slideBack(this.detailsLayout, this.mainListLayout, getHostActivity());
            return true;
        }
    }

    @Override
    public final void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {
        // The Google API client callbacks only log; nothing else in this class reacts to the
        // connection state.
        Log.d("Account", "onConnectionFailed:" + connectionResult);
    }

    @Override
    public final void onConnected(Bundle bundle) {
        Log.d("Account", "onConnected");
    }

    @Override
    public final void onConnectionSuspended(int i) {
        Log.d("Account", "onConnectionSuspended");
    }
}
