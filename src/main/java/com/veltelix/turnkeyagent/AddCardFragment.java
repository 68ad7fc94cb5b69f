package com.veltelix.turnkeyagent;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.StripeToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Card entry inside a plan screen's payment panel. Stripe turns the typed card into a token,
 * createPaymentMethod saves that token on the account, and then the parent plan screen takes over:
 * SubscriptionPlanFragment2 shows the card and makes it the default, SubscriptionPlanFragment
 * slides back to its plans with a payment method in place.
 */
public final class AddCardFragment extends BaseFragment {
    private EditText nameField;
    private EditText numberField;
    private EditText expMonthField;
    private EditText expYearField;
    private EditText cvcField;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_card, container, false);
        nameField = (EditText) view.findViewById(R.id.editTextCardName);
        numberField = (EditText) view.findViewById(R.id.editTextCardNumber);
        expMonthField = (EditText) view.findViewById(R.id.editTextCardExpMonth);
        expYearField = (EditText) view.findViewById(R.id.editTextCardExpYear);
        cvcField = (EditText) view.findViewById(R.id.editTextCardCvc);
        ((Button) view.findViewById(R.id.buttonAddCard)).setOnClickListener(v -> addCard());
        return view;
    }

    /**
     * A card that Stripe rejects shows Stripe's message and goes no further.
     */
    final void addCard() {
        Card card = new Card(numberField.getText().toString(), numberOf(expMonthField), numberOf(expYearField),
                cvcField.getText().toString());
        card.setName(nameField.getText().toString());
        new Stripe(getHostActivity(), getString(R.string.stripe_publishable_key)).createToken(card, new TokenCallback() {
            @Override
            public void onError(Exception error) {
                Toast.makeText(getSafeContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(final Token token) {
                ApiUtils.getAuthed(getHostActivity()).createPaymentMethod(new StripeToken(token.getId())).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            onCardSaved(token.getCard());
                        } else {
                            Toast.makeText(getSafeContext(), "Card Could Not Be Added", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Log.d("FCreatePaymentMethod", String.valueOf(t.getMessage()));
                        Toast.makeText(getSafeContext(), "Card Could Not Be Added", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * The card carries the id the token gave it, which SubscriptionPlanFragment2 sends as the new
     * default card.
     */
    final void onCardSaved(Card card) {
        Fragment parent = getParentFragment();
        if (parent instanceof SubscriptionPlanFragment2) {
            ((SubscriptionPlanFragment2) parent).showStripeCard(card);
        } else if (parent instanceof SubscriptionPlanFragment) {
            ((SubscriptionPlanFragment) parent).onCardAdded();
        }
    }

    /**
     * The field's number, or null when it is empty, which the card check then reports.
     */
    private static Integer numberOf(EditText field) {
        String text = field.getText().toString();
        return text.isEmpty() ? null : Integer.valueOf(text);
    }
}
