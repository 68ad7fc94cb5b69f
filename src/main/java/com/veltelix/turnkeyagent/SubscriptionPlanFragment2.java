/*
 * Displays an agent's current subscription: plan tier, price, start and renewal dates, days left,
 * auto-renew state, default card and credit counts. onCreateView binds the views and starts two
 * Retrofit requests, and their callbacks fill in the screen. A successful plan response also
 * stores the status, wires the auto-renew checkbox and chains a credits request. The small
 * listener classes read subscriptionStatus and autoRenewCheckBox and call package-private methods
 * here to unsubscribe or to open the upgrade and payment panels. showStripeCard, showCreditCard
 * and reloadPlanAndCredits slide those panels away again, then either push the chosen card to the
 * server or refresh the data.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cooltechworks.creditcarddesign.CreditCardView;
import com.crashlytics.android.Crashlytics;
import com.stripe.android.model.Card;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.CreditCard;
import com.veltelix.turnkeycore.Model.Credits;
import com.veltelix.turnkeycore.Model.SubscriptionStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SubscriptionPlanFragment2 extends BaseFragment {
    private LinearLayout currentAccountLayout;
    private LinearLayout pricePerMonthLayout;
    private LinearLayout daysRemainingLayout;
    private LinearLayout otherPlansLayout;
    private LinearLayout paymentLayout;
    private LinearLayout cardContainer;
    private LinearLayout accountLayout;
    private CreditCardView creditCardView;
    private ImageView shieldImage;
    private TextView cardLabelText;
    private TextView endDateText;
    private TextView cardNumberText;
    private TextView startDateText;
    private TextView totalReportsText;
    private TextView chosenPlanText;
    private TextView pricePerMonthText;
    private TextView daysRemainingText;
    private TextView usedViewsText;
    private TextView noViewsRemainingText;
    private TextView noReportsRemainingText;
    private Button updatePaymentButton;
    /**
     * Package-private so the dialog listeners can re-check or uncheck it after a tap; the plan
     * response itself only ever checks it.
     */
    CheckBox autoRenewCheckBox;
    /**
     * Replaced by the body of each successful default-card response.
     */
    private CreditCard defaultCard = new CreditCard();
    private ArrayList<CreditCard> creditCards = new ArrayList<>();
    /**
     * Stays null until a plan response succeeds. A later failed or empty response resets the
     * screen to No Plan but keeps the old value, so the listeners still treat the user as
     * subscribed.
     */
    SubscriptionStatus subscriptionStatus = null;


    /**
     * Fills in the usage counts; an unsuccessful or empty response changes nothing.
     */
    private Callback<Credits> creditsCallback = new Callback<Credits>() {


        @Override
        public void onResponse(Call<Credits> call, Response<Credits> response) {
            if (response.isSuccessful() && response.body() != null) {
                Credits credits = response.body();

                usedViewsText.setText(String.valueOf(credits.getAgentAdViews()));
                totalReportsText.setText(String.valueOf(credits.getReportsAgent()));
                // The no-views notice is hidden only when the provider ad view count is positive,
                // and neither notice is made visible again here.
                if (credits.getProviderAdViews() > 0) {
                    noViewsRemainingText.setVisibility(View.GONE);
                }
                if (credits.getReportsAgent() > 0) {
                    noReportsRemainingText.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public void onFailure(Call<Credits> call, Throwable t) {
            Log.d("FGetCredits", t.getMessage());
        }
    };
    /**
     * Reports the result of setDefaultCard: success is shown as a toast, while failures go to the
     * log and to Crashlytics.
     */
    private Callback<Void> setDefaultCardCallback = new Callback<Void>() {




        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            if (response.isSuccessful()) {
                Toast.makeText(getActivity(), "Default Card Updated", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {

            Log.d("FSetDefaultCard", t.getMessage());
            Crashlytics.logException(t);
        }
    };




    /**
     * Stores the server's default card and shows its last four digits; the label text is set only
     * once a card has arrived.
     */
    private Callback<CreditCard> defaultCardCallback = new Callback<CreditCard>() {




        @Override
        public void onResponse(Call<CreditCard> call, Response<CreditCard> response) {
            if (response.isSuccessful() && response.body() != null) {

                defaultCard = response.body();

                cardLabelText.setText("Card #: ");
                cardNumberText.setText(defaultCard.getLastFour());
            }
        }

        @Override
        public void onFailure(Call<CreditCard> call, Throwable t) {

            Log.d("FGetCreditCards", t.getMessage());

        }
    };

    /**
     * Package-private so UnsubscribeConfirmListener can enqueue with it; on success the checkbox
     * is unchecked to match the cancelled renewal.
     */
    Callback<Void> unsubscribeCallback = new Callback<Void>() {




        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            if (response.isSuccessful()) {
                Toast.makeText(SubscriptionPlanFragment2.this.getActivity(), "Sucessfully Unsubscribed", Toast.LENGTH_SHORT).show();
                SubscriptionPlanFragment2.this.autoRenewCheckBox.setChecked(false);
            }
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {

            Log.d("FSetDefaultCard", t.getMessage());
            Crashlytics.logException(t);
        }
    };


    /**
     * Drives most of the screen: a successful response with a body fills in the plan fields, and
     * anything else shows the No Plan state.
     */
    private Callback<SubscriptionStatus> currentPlanCallback = new Callback<SubscriptionStatus>() {

        @Override
        public void onResponse(Call<SubscriptionStatus> call, Response<SubscriptionStatus> response) {
            if (response.isSuccessful() && response.body() != null) {

                subscriptionStatus = response.body();
                String planName = subscriptionStatus.getPlanName();
                pricePerMonthLayout.setVisibility(View.VISIBLE);
                Date endDate = subscriptionStatus.getRenewsAt().getTime();
                Date todaysDate = new Date();
                // getDate() gives the day of the month in the local time zone, and comparing the
                // two day numbers chooses the branch below.
                int today = todaysDate.getDate();
                int dayEnd = endDate.getDate();
                int daysRemaining = 0;
                // Reached when the renewal's day number is lower than today's. The millisecond gap
                // is divided by 86400000 ms per day and truncated toward zero, so 3.6 days gives
                // 3, and a past date gives zero or a negative count.
                if (today > dayEnd) {
                    long todaysMillis = todaysDate.getTime();
                    long endMillis = endDate.getTime();
                    long difference = endMillis - todaysMillis;
                    long daysRem = difference/86400000;
                    // Guards the narrowing cast: a day count outside int range throws instead of
                    // wrapping.
                    if (daysRem < Integer.MIN_VALUE || daysRem > Integer.MAX_VALUE) {
                        throw new IllegalArgumentException(daysRem + " cannot be cast to int without changing its value.");
                    }
                    daysRemaining = (int) daysRem;
                    // getDay() is the day of the week. If today is the 31st at 22:00 and renewal
                    // is the 1st at 08:00, the gap truncates to 0, but the later weekday bumps the
                    // count to 1; a Saturday-to-Sunday wrap (6 then 0) is not bumped.
                    if (endDate.getDay() > todaysDate.getDay()) {
                        if (daysRem == 0) {
                            daysRemaining++;
                        }
                    }
                } else {
                    // Plain day-of-month difference that ignores the time of day: today the 5th
                    // and renewal on the 12th gives 7, and so does a renewal on the 12th of a
                    // later month, since only day numbers are compared.
                    daysRemaining = dayEnd - today;
                }

                // The days-remaining row is made visible only for 0 to 10 days; otherwise its
                // visibility is left as it was.
                if (daysRemaining <= 10) {
                    if (daysRemaining >= 0) {
                        daysRemainingLayout.setVisibility(View.VISIBLE);
                        daysRemainingText.setText(String.valueOf(daysRemaining));
                    }
                }

                shieldImage.setVisibility(View.VISIBLE);
                // The checks are independent, so the last match wins: a name containing both
                // "silver" and "gold" shows Gold. A name matching none keeps the previous icon and
                // label.
                if (planName.contains("bronze")) {
                    shieldImage.setImageResource(R.drawable.shield_icon_bronze);
                    chosenPlanText.setText("Bronze Account");
                }
                if (planName.contains("silver")) {
                    shieldImage.setImageResource(R.drawable.shield_icon_silver);
                    chosenPlanText.setText("Silver Account");
                }
                if (planName.contains("gold")) {
                    shieldImage.setImageResource(R.drawable.shield_icon_gold);
                    chosenPlanText.setText("Gold Account");
                }
                pricePerMonthText.setText(String.valueOf(subscriptionStatus.getPlanCost()));
                // Locale.US keeps the digits and month/day/year layout fixed whatever the device
                // language.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                startDateText.setText(sdf.format(subscriptionStatus.getStarted().getTime()));
                endDateText.setText(sdf.format(subscriptionStatus.getRenewsAt().getTime()));

                // A second count, taken purely from milliseconds, overwrites the text set above,
                // so the label shows this value while the row's visibility still comes from the
                // first count; 2.5 days left reads "2 Days Remaining".
                Date todaysDate1 = Calendar.getInstance().getTime();
                long diff = subscriptionStatus.getRenewsAt().getTime().getTime() - todaysDate1.getTime();
                long daysRemaining1 = diff/86400000;
                daysRemainingText.setText(String.valueOf(daysRemaining1) + " Days Remaining");

                // Only ever checks the box; a non-recurring plan leaves the box in whatever state
                // it already had.
                if (subscriptionStatus.isRecur()) {
                    autoRenewCheckBox.setChecked(true);
                }

                // Attached only once a status exists, and each successful reload replaces the
                // previous listener with a new one.
                autoRenewCheckBox.setOnClickListener(new CancelSubscriptionClickListener(SubscriptionPlanFragment2.this));


                // Credits are requested only from here, after a successful plan response, and from
                // reloadPlanAndCredits.
                ApiUtils.getAuthed(SubscriptionPlanFragment2.this.getActivity()).getMyCredits().enqueue(SubscriptionPlanFragment2.this.creditsCallback);


            } else {
                // Unsuccessful HTTP status or empty body: the plan area is reset, but
                // subscriptionStatus and the checkbox keep their earlier state.
                SubscriptionPlanFragment2.this.shieldImage.setVisibility(View.GONE);
                SubscriptionPlanFragment2.this.chosenPlanText.setText("No Plan");
                SubscriptionPlanFragment2.this.pricePerMonthLayout.setVisibility(View.GONE);
                SubscriptionPlanFragment2.this.daysRemainingLayout.setVisibility(View.GONE);
                SubscriptionPlanFragment2.this.startDateText.setText("N/A");
                SubscriptionPlanFragment2.this.endDateText.setText("N/A");
            }
        }

        @Override
        public void onFailure(Call<SubscriptionStatus> call, Throwable t) {




            // A network failure leaves the screen as it was; only the message is logged.
            Log.d("FGetMyPlan", t.getMessage());

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_subscription_plan, container, false);
        // Without this, onCreateOptionsMenu is not called and the cancel-subscription action never
        // appears.
        setHasOptionsMenu(true);



        creditCardView = new CreditCardView(getHostActivity());
        cardContainer = (LinearLayout) view.findViewById(R.id.card_container);
        currentAccountLayout = (LinearLayout) view.findViewById(R.id.layoutCurrentAccount);
        accountLayout = (LinearLayout) view.findViewById(R.id.layoutAccount);
        paymentLayout = (LinearLayout) view.findViewById(R.id.layoutPayment);
        otherPlansLayout = (LinearLayout) view.findViewById(R.id.layoutOtherPlans);
        cardNumberText = (TextView) view.findViewById(R.id.textViewCardNumber);
        pricePerMonthText = (TextView) view.findViewById(R.id.textViewSubPricePerMonth);
        shieldImage = (ImageView) view.findViewById(R.id.imageViewShield);
        autoRenewCheckBox = (CheckBox) view.findViewById(R.id.checkboxAutoRenew);
        daysRemainingText = (TextView) view.findViewById(R.id.textViewDaysRemaining);
        chosenPlanText = (TextView) view.findViewById(R.id.textViewChosenSubPlan);
        pricePerMonthLayout = (LinearLayout) view.findViewById(R.id.layoutPricePerMonth);
        daysRemainingLayout = (LinearLayout) view.findViewById(R.id.layoutDaysRemaining);
        startDateText = (TextView) view.findViewById(R.id.textViewSubStartDateShow);
        endDateText = (TextView) view.findViewById(R.id.textViewSubEndDateShow);
        cardLabelText = (TextView) view.findViewById(R.id.textViewCardLabel);
        usedViewsText = (TextView) view.findViewById(R.id.usedViews);
        noViewsRemainingText = (TextView) view.findViewById(R.id.textViewNoViewsRemaining);
        totalReportsText = (TextView) view.findViewById(R.id.totalREPORTS);
        noReportsRemainingText = (TextView) view.findViewById(R.id.textViewNoReportsRemaining);
        // The views are bound above because these callbacks write to them. The two requests
        // complete on the main thread in either order, and they update separate views.
        ApiUtils.getAuthed(getHostActivity()).getCurrentPlan().enqueue(currentPlanCallback);
        ApiUtils.getAuthed(getHostActivity()).getDefaultCard().enqueue(defaultCardCallback);
        Button upgradePlanButton = (Button) view.findViewById(R.id.buttonUpgradePlan);
        upgradePlanButton.setOnClickListener(new UpgradePlanClickListener(this));

        this.updatePaymentButton = (Button) view.findViewById(R.id.buttonUpdatePayment);
        this.updatePaymentButton.setOnClickListener(new UpdatePaymentClickListener(this));

        return view;
    }

    final void openUpgradeFlow() {
        // Logs the checkout option with a Unix-seconds timestamp and the account id; the host
        // activity must be both an ActivityAgent and an AgentActivityCallbacks, or these casts
        // throw.
        AnalyticsEvents.logSetCheckoutOption(Long.valueOf(System.currentTimeMillis() / 1000L), Long.valueOf(((ActivityAgent)getHostActivity()).account.getId()), "UPGRADE_PLAN", "FRAGMENT", ((AgentActivityCallbacks)getHostActivity()).getAnalytics());
        SubscriptionPlanFragment subscriptionPlanFragment = new SubscriptionPlanFragment();
        // The plan list is hosted as a child fragment inside otherPlansLayout under the tag
        // AccountTypes, replacing any earlier one, and then the account view slides away to reveal
        // it.
        getChildFragmentManager().beginTransaction().replace(this.otherPlansLayout.getId(), subscriptionPlanFragment, "AccountTypes").commit();
        AppUtils.slideInViewsUp(this.accountLayout, this.otherPlansLayout, getHostActivity());
    }

    final void openUpdatePaymentFlow() {
        AnalyticsEvents.logSetCheckoutOption(Long.valueOf(System.currentTimeMillis() / 1000L), Long.valueOf(((ActivityAgent)getHostActivity()).account.getId()), "UPDATE_PAYMENT", "FRAGMENT", ((AgentActivityCallbacks)getHostActivity()).getAnalytics());
        AddCardFragment addCardFragment = new AddCardFragment();
        // AddCardFragment goes into paymentLayout under the tag SelectCard, then the account view
        // slides away for it.
        getChildFragmentManager().beginTransaction().replace(this.paymentLayout.getId(), addCardFragment, "SelectCard").commit();
        AppUtils.slideInViewsUp(this.accountLayout, this.paymentLayout, getHostActivity());
    }

    protected final void showStripeCard(Card card) {
        // Reverses the slide made by openUpdatePaymentFlow before showing the chosen card.
        AppUtils.slideOutViewsDown(this.paymentLayout, this.accountLayout, getHostActivity());
        creditCardView = new CreditCardView(getHostActivity());
        creditCardView.setCVV(card.getCVC());
        creditCardView.setCardHolderName(card.getName());
        creditCardView.setCardExpiry(card.getExpMonth()+"/"+card.getExpYear());
        creditCardView.setCardNumber(card.getNumber());
        String cardNumber = card.getNumber();
        // Shows only the last four characters: a 16-digit number gives its final four, and a
        // number shorter than four characters is shown whole.
        cardNumberText.setText(cardNumber.substring(Math.max(cardNumber.length() -4, 0)));
        cardContainer.setVisibility(View.VISIBLE);
        // Each call appends another card view to the container; earlier ones are not removed.
        cardContainer.addView(creditCardView);

        // Makes the chosen card the server default; setDefaultCardCallback reports the outcome.
        ApiUtils.getAuthed(this.getHostActivity()).setDefaultCard(card.getId()).enqueue(SubscriptionPlanFragment2.this.setDefaultCardCallback);
    }


    protected final void showCreditCard(CreditCard creditCard) {
        AppUtils.slideOutViewsDown(this.paymentLayout, this.accountLayout, getHostActivity());
        creditCardView = new CreditCardView(getHostActivity());
        creditCardView.setCVV(creditCard.getCvc());
        creditCardView.setCardExpiry(String.valueOf(creditCard.getExpMonth())+"/"+String.valueOf(creditCard.getExpYear()));
        // A stored card only carries its last four digits, so the card view receives those as its
        // number.
        creditCardView.setCardNumber(creditCard.getLastFour());
        String cardNumber = creditCard.getLastFour();
        cardNumberText.setText(cardNumber);
        cardContainer.setVisibility(View.VISIBLE);
        cardContainer.addView(creditCardView);
        ApiUtils.getAuthed(getHostActivity()).setDefaultCard(creditCard.getId()).enqueue(setDefaultCardCallback);
    }

    /**
     * Slides the plan list away and re-fetches both the plan and the credits; the plan callback
     * then enqueues credits again, so credits load twice.
     */
    protected final void reloadPlanAndCredits() {
        AppUtils.slideOutViewsDown(otherPlansLayout, accountLayout, getHostActivity());
        ApiUtils.getAuthed(getHostActivity()).getCurrentPlan().enqueue(currentPlanCallback);
        ApiUtils.getAuthed(getActivity()).getMyCredits().enqueue(creditsCallback);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes items the host added, so only this screen's menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_current_subscription, menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int i = R.id.action_cancel_subscription;

        if (item.getItemId() == i) {
            // Same decision as CancelSubscriptionClickListener, but with different outcomes: YES
            // goes through cancelSubscription, NO re-checks the box, and OKAY only dismisses.
            if (this.subscriptionStatus != null) {
                AlertDialog cancelSubDialog = new AlertDialog.Builder(getHostActivity()).create();
                new AlertDialog.Builder(getHostActivity()).setTitle("Cancel Your Subscription?").setMessage("If you cancel your renewal, your current subscription will remain active until the end of the current billing cycle.").setPositiveButton("YES", new CancelConfirmClickListener(this, cancelSubDialog)).setNegativeButton("NO", new CancelKeepClickListener(this, cancelSubDialog)).create().show();
            } else {
                AlertDialog noSubdialog = new AlertDialog.Builder(getHostActivity()).create();
                new AlertDialog.Builder(getHostActivity()).setTitle("No Active Subscription").setMessage("You currently do not have an active subscription").setNegativeButton("OKAY", new NoSubscriptionOkayListener(noSubdialog)).create().show();

            }
        }

        // The item is always reported as not consumed.
        super.onOptionsItemSelected(item);
        return false;
    }

    final void cancelSubscription(AlertDialog cancelSubDialog) {
        // Dismisses the dialog it was given, then asks the server to unsubscribe;
        // unsubscribeCallback unchecks the box on success.
        cancelSubDialog.dismiss();

        ApiUtils.getAuthed(this.getHostActivity()).unsubscribePlan().enqueue(SubscriptionPlanFragment2.this.unsubscribeCallback);
    }

    /**
     * Static so NoSubscriptionOkayListener can call it without holding a fragment reference.
     */
    static final void dismissDialog(AlertDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public final boolean onBackPressed() {
        // Panels close in priority order, the payment panel first and then the plan list; true
        // means the press was consumed, and false lets the host handle it.
        if (this.paymentLayout.getVisibility() == View.VISIBLE) {
            AppUtils.hideViewDown(this.paymentLayout, getHostActivity());
            return true;
        } else if (this.otherPlansLayout.getVisibility() == View.VISIBLE) {
            AppUtils.slideOutViewsDown(this.otherPlansLayout, this.currentAccountLayout, getHostActivity());
            return true;
        } else {
            return false;
        }
    }

    public SubscriptionPlanFragment2() {
    }
}
