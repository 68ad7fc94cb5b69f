/*
 * Runs the agent subscription checkout. The user picks a tier with radio listeners that set
 * planPrefix and planTier, and a length with the months spinner, while updatePrice and
 * getSavingsText keep the total and savings label in step. onCreateView logs a begin-checkout
 * event and starts two network checks: trial availability, which may reveal the trial section, and
 * the default card, which may set hasPaymentMethod and show the purchase button. completePurchase
 * subscribes to the plan id planPrefix+months when a payment method is known. Otherwise it slides
 * an add-card form over the plan list, and onCardAdded slides it back.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cooltechworks.creditcarddesign.CreditCardView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.CreditCard;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SubscriptionPlanFragment extends BaseFragment {
    private View rootView;

    Button claimTrialButton;
    Button completePurchaseButton;
    TextView savingsText;
    LinearLayout trialLayout;

    LinearLayout investorPlansLayout;
    LinearLayout paymentLayout;

    private TextView totalCostText;
    private Button changePaymentButton;

    private LinearLayout cardContainer;
    private Spinner monthsSpinner;

    /**
     * Last computed total; it starts at 75, matching the default gold tier at one month, and only
     * updatePrice changes it.
     */
    private double price = 75;
    /**
     * Length picked in the spinner, one of 1, 3, 6 or 12; it is appended to planPrefix to form the
     * billing plan id.
     */
    int months = 1;
    /**
     * One-month price of the picked tier, 25, 50 or 75, set by the tier listeners and read by
     * updatePrice.
     */
    int planTier = 75;
    private int monthIndex = 0;

    private CreditCardView creditCardView;
    /**
     * Billing plan prefix of the picked tier. completePurchase appends months to it, giving for
     * example "Agent-Gold-12", and getSavingsText compares it by exact string.
     */
    String planPrefix = "Agent-Gold-";

    /**
     * Becomes true when the default-card lookup returns a card or when onCardAdded runs.
     * completePurchase and onClaimTrial use it to choose between subscribing and asking for a
     * card.
     */
    boolean hasPaymentMethod = false;
    private CreditCard creditCard = new CreditCard();
    private ArrayList<CreditCard> creditCards = new ArrayList<>();

    /**
     * Handles the default-card lookup. Only a successful response with a body stores the card and
     * shows the purchase button; with no card, the button keeps its layout visibility.
     */
    private Callback<CreditCard> defaultCardCallback = new Callback<CreditCard>() {
        @Override
        public final void onResponse(Call<CreditCard> call, Response<CreditCard> response) {
            if (response.isSuccessful() && response.body() != null) {
                creditCard = response.body();
                hasPaymentMethod = true;
                if (hasPaymentMethod) {
                    completePurchaseButton.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public final void onFailure(Call<CreditCard> call, Throwable t) {
            Log.d("FGetCreditCards", t.getMessage());
        }
    };

    /**
     * Shared by completePurchase and the trial claim; it is package-visible so
     * TrialSubscriptionCallback can enqueue with it.
     */
    Callback<Void> subscribeCallback = new Callback<Void>() {
        @Override
        public final void onResponse(Call<Void> call, Response<Void> response) {
            // On success the next screen depends on nesting: inside SubscriptionPlanFragment2 the
            // parent reloads plan and credits in place, and otherwise the top-level container is
            // replaced with an AccountFragment.
            if (response.isSuccessful()) {
                Fragment parent = getParentFragment();
                if (parent != null) {
                    if (parent instanceof SubscriptionPlanFragment2)
                        ((SubscriptionPlanFragment2) parent).reloadPlanAndCredits();
                    else {
                        AccountFragment accountFragment = AccountFragment.newInstance();
                        getActivity().getFragmentManager()
                                .beginTransaction()
                                .replace(R.id.frame_container_1, accountFragment, "SelectCard")
                                .commit();
                    }
                } else {
                    AccountFragment accountFragment = new AccountFragment();
                    getActivity().getFragmentManager()
                            .beginTransaction()
                            .replace(R.id.frame_container_1, accountFragment, "SelectCard")
                            .commit();
                }
                // After navigating, a purchase event logs the start time in seconds, the account
                // id and the plan prefix as PLAN_NAME; the prefix is logged without the month
                // count.
                long startDate = System.currentTimeMillis() / 1000;
                Long itemId = ((ActivityAgent) getHostActivity()).account.getId();
                String coupon = planPrefix;
                FirebaseAnalytics firebaseAnalytics = ((AgentActivityCallbacks) getHostActivity()).getAnalytics();
                Bundle bundle = new Bundle();
                bundle.putString("start_date", Long.toString(startDate));
                bundle.putString("item_id", Long.toString(itemId));
                bundle.putString("PLAN_NAME", coupon);
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, bundle);
            } else
                Toast.makeText(getActivity(), "Purchase Failed", Toast.LENGTH_SHORT).show();
        }

        @Override
        public final void onFailure(Call<Void> call, Throwable t) {
            Log.d("FSubscribe", t.getMessage());
        }
    };

    /**
     * Receives the trial-availability answer; TrialSubscriptionCallback keeps this fragment so it
     * can show the trial section and subscribe.
     */
    private Callback<Boolean> trialCallback = new TrialSubscriptionCallback(this);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscription_agent_plan_list_min, container, false);
        setHasOptionsMenu(true);
        // Opening the screen logs a begin-checkout event with the time in seconds and the account
        // id. The host activity must be both an ActivityAgent and an AgentActivityCallbacks, or
        // these casts throw.
        long startDate = System.currentTimeMillis() / 1000;
        Long itemId = ((ActivityAgent) getHostActivity()).account.getId();
        FirebaseAnalytics firebaseAnalytics = ((AgentActivityCallbacks) getHostActivity()).getAnalytics();
        Bundle bundle = new Bundle();
        bundle.putString("start_date", Long.toString(startDate));
        bundle.putString("item_id", Long.toString(itemId));
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle);

        creditCardView = new CreditCardView(getHostActivity());
        cardContainer = (LinearLayout)view.findViewById(R.id.card_container);
        totalCostText = (TextView) view.findViewById(R.id.textViewTotalCost);
        cardContainer = (LinearLayout) view.findViewById(R.id.card_container);

        investorPlansLayout = (LinearLayout) view.findViewById(R.id.layoutInvestorPlans);
        paymentLayout = (LinearLayout)view.findViewById(R.id.layoutPayment);
        trialLayout = (LinearLayout)view.findViewById(R.id.layoutTrial);
        claimTrialButton = (Button) view.findViewById(R.id.buttonClaimTrial);
        changePaymentButton = (Button)view.findViewById(R.id.buttonChangePaymentHomeSales);
        completePurchaseButton = (Button)view.findViewById(R.id.buttonCompletePurchase);
        savingsText = (TextView)view.findViewById(R.id.textViewSavings);

        // The trial check asks about the fixed silver trial plan id, which is the same id
        // onClaimTrial later subscribes to.
        ApiUtils.getAuthed(getHostActivity()).checkTrialAvailable("Agent-Silver-T-1").enqueue(trialCallback);

        // The feature descriptions panel starts collapsed and is filled from the terms layout.
        ViewExpandableSearchSettings subscriptionNotes = (ViewExpandableSearchSettings) view.findViewById(R.id.cardSubscriptionDescriptions);
        subscriptionNotes.setInnerLayout(R.layout.subscription_investor_terms_explained);
        subscriptionNotes.setExpanded(false);
        subscriptionNotes.setTitle("FEATURE DESCRIPTIONS");

        final RadioButton bronze = (RadioButton) view.findViewById(R.id.radioButtonBronze);
        final RadioButton silver = (RadioButton) view.findViewById(R.id.radioButtonSilver);
        final RadioButton gold = (RadioButton) view.findViewById(R.id.radioButtonGold);

        // Each tier listener gets its own button first and the other two after, so one click
        // checks one button and unchecks the rest.
        bronze.setOnClickListener(new BronzeSelectListener(this, bronze, silver, gold));
        silver.setOnClickListener(new SilverSelectListener(this, silver, bronze, gold));
        gold.setOnClickListener(new GoldSelectListener(this, gold, silver, bronze));

        monthsSpinner = (Spinner) view.findViewById(R.id.spinnerNumberMonths);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getHostActivity(),
                R.array.agent_subscription_number_Months, R.layout.calculator_spinner_text);
        monthsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View view, int position, final long id) {
                // Positions map to lengths 0→1, 1→3, 2→6 and 3→12. months is set before
                // updatePrice and getSavingsText because both read it, and the one-month case
                // hides the savings label.
                switch (monthsSpinner.getSelectedItemPosition()) {
                    case 0:
                        months = 1;
                        updatePrice();
                        savingsText.setVisibility(View.GONE);
                        break;
                    case 1:
                        months = 3;
                        updatePrice();
                        savingsText.setVisibility(View.VISIBLE);
                        savingsText.setText(getSavingsText(months));
                        break;
                    case 2:
                        months = 6;
                        updatePrice();
                        savingsText.setVisibility(View.VISIBLE);
                        savingsText.setText(getSavingsText(months));
                        break;
                    case 3:
                        months = 12;
                        updatePrice();
                        savingsText.setVisibility(View.VISIBLE);
                        savingsText.setText(getSavingsText(months));
                        break;
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {

            }
        });
        monthsSpinner.setAdapter(adapter);

        // Until this lookup's callback succeeds, hasPaymentMethod stays false and completePurchase
        // shows the add-card prompt.
        ApiUtils.getAuthed(getHostActivity()).getDefaultCard().enqueue(defaultCardCallback);

        changePaymentButton.setOnClickListener(new ChangePaymentClickListener(this));
        completePurchaseButton.setOnClickListener(new CompletePurchaseClickListener(this));

        rootView = view;
        // Shows the first total for the default gold tier at one month, which is 75.
        updatePrice();
        return view;
    }

    /**
     * Subscribes when a payment method is known; otherwise it offers an Add Card button that opens
     * the add-card form instead of subscribing.
     */
    final void completePurchase() {
        if (hasPaymentMethod) {
            String billingPlanId = planPrefix;
            // The plan id is the prefix plus the month count, so silver with 6 months gives
            // "Agent-Silver-6".
            billingPlanId += String.valueOf(months);
            ApiUtils.getAuthed(getHostActivity()).subscribeToPlan(billingPlanId).enqueue(subscribeCallback);
        } else {
            AlertDialog alert = new AlertDialog.Builder(getHostActivity()).create();
            alert.setTitle("No Payment Method Selected");
            alert.setMessage("Please Enter in a new Payment Method");
            alert.setButton(DialogInterface.BUTTON_POSITIVE, "Add Card", new AddCardDialogListener(this));
            alert.show();
        }
    }

    /**
     * Dismisses the prompt and puts a new AddCardFragment, tagged SelectCard, into the payment
     * container as a child, replacing any earlier one. It then slides the payment area up over the
     * plan list.
     */
    final void showAddCardFragment(DialogInterface dialog) {
        dialog.dismiss();
        AddCardFragment fragment = new AddCardFragment();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(paymentLayout.getId(), fragment, "SelectCard");
        transaction.commit();
        AppUtils.slideInViewsUp(investorPlansLayout, paymentLayout, getHostActivity());
    }

    /**
     * Looks up a fixed savings label by month count and exact prefix; for example, 6 months with
     * "Agent-Gold-" gives "Savings of $60!". For one month or an unknown prefix it returns the
     * bare "Savings of " with no amount.
     */
    final String getSavingsText(int months) {
        if (months == 3 && planPrefix.equals("Agent-Bronze-")) {
            return "Savings of " + "$5!";
        } else if (months == 3 && planPrefix.equals("Agent-Silver-")) {
            return "Savings of " + "$10!";
        } else if (months == 3 && planPrefix.equals("Agent-Gold-")) {
            return "Savings of " + "$30!";
        } else if (months == 6 && planPrefix.equals("Agent-Bronze-")) {
            return "Savings of " + "$5!";
        } else if (months == 6 && planPrefix.equals("Agent-Silver-")) {
            return "Savings of " + "$15!";
        } else if (months == 6 && planPrefix.equals("Agent-Gold-")) {
            return "Savings of " + "$60!";
        } else if (months == 12 && planPrefix.equals("Agent-Bronze-")) {
            return "Savings of " + "$5!";
        } else if (months == 12 && planPrefix.equals("Agent-Silver-")) {
            return "Savings of " + "$25!";
        } else if (months == 12 && planPrefix.equals("Agent-Gold-")) {
            return "Savings of " + "$90!";
        }
        return "Savings of ";
    }

    /**
     * Reverses the slide done by showAddCardFragment and marks a payment method as present, so the
     * next completePurchase subscribes; creditCard itself is not changed here.
     */
    protected final void onCardAdded() {
        AppUtils.slideOutViewsDown(paymentLayout, investorPlansLayout, getHostActivity());
        hasPaymentMethod = true;
    }

    /**
     * Maps tier and months to a total. One month is the tier itself, and three months are three
     * times the tier minus 5, so 50 gives 145. Six and twelve months use fixed amounts per tier. A
     * tier other than 25, 50 or 75, or a length other than 1, 3, 6 or 12, leaves the previous
     * price in place.
     */
    final void updatePrice() {
        DecimalFormat decimalFormat = new DecimalFormat("###,###");
        if (months == 1) {
            if (planTier == 25 | planTier == 50 | planTier == 75) {
                price = planTier;
            }
        } else if (months == 3) {
            if (planTier == 25 | planTier == 50 | planTier == 75) {
                price = (planTier * months) - 5;
            }
        } else if (months == 6) {
            if (planTier == 25) {
                price = 140;
            }
            if (planTier == 50) {
                price = 285;
            }
            if (planTier == 75) {
                price = 425;
            }
        } else if (months == 12) {
            if (planTier == 25) {
                price = 270;
            }
            if (planTier == 50) {
                price = 540;
            }
            if (planTier == 75) {
                price = 810;
            }
        }
        // The pattern groups thousands and drops decimals, so 810 shows as "810".
        totalCostText.setText(decimalFormat.format(price));
    }

    /**
     * Runs the base handler, then logs a remove-from-cart event with the time and account id; it
     * always returns true, whatever the base returned.
     */
    @Override
    public final boolean onLeaveCart() {
        super.onLeaveCart();
        long startDate = System.currentTimeMillis() / 1000;
        Long itemId = ((ActivityAgent) getHostActivity()).account.getId();
        FirebaseAnalytics firebaseAnalytics = ((AgentActivityCallbacks) getHostActivity()).getAnalytics();
        Bundle bundle = new Bundle();
        bundle.putString("start_date", Long.toString(startDate));
        bundle.putString("item_id", Long.toString(itemId));
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.REMOVE_FROM_CART, bundle);
        return true;
    }
}
