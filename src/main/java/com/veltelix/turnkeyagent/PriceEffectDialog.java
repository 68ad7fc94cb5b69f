/*
 * Scores a listing description for words that tend to raise or lower price. Each recognised word
 * adds a percentage effect, the effects are multiplied together, and the result drives a gauge
 * needle, a coloured percentage label and a highlighted copy of the description. The fields
 * effectMultiplier, wordEffects and descriptionSub are filled here and read later by
 * AgreeClickListener, which rebuilds the text without the negative words and returns it to the
 * target fragment. Agree and Decline are buttons in the layout, so the AlertDialog itself has
 * none.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

public final class PriceEffectDialog extends DialogFragment {
    /**
     * Product of (1 + effect) over every recognised word occurrence; 1.0 means no effect.
     */
    double effectMultiplier = 1.0;
    /**
     * Maps a lowercase word to its fractional effect, for example granite to 0.042, a 4.2% rise.
     */
    HashMap<String, Double> wordEffects;
    /**
     * The description as passed in; AgreeClickListener tokenises it again.
     */
    String descriptionSub = "";
    String rebuiltDescription = "";
    public static PriceEffectDialog newInstance(String dialogType, String desc, double price){
        Bundle args = new Bundle();
        args.putString("com.Veltelix.dynamicType", dialogType);
        args.putString("com.Veltelix.Description", desc);
        args.putDouble("com.Veltelix.Price", price);
        PriceEffectDialog frag = new PriceEffectDialog();
        frag.setArguments(args);
        return frag;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String dialogType = getArguments().getString("com.Veltelix.dynamicType");
        descriptionSub = getArguments().getString("com.Veltelix.Description");
        getArguments().getDouble("com.Veltelix.Price");

        LayoutInflater li = getActivity().getLayoutInflater();
        View dialogView = li.inflate(R.layout.dialog_description_generator, null);
        SpeedometerWidget gauge = (SpeedometerWidget) dialogView.findViewById(R.id.gaugeView1);
        // Sizes the dial to 460 pixels square and the needle to 65 by 160.
        gauge.clockSize = 460;
        gauge.dialView.setLayoutParams(new LinearLayout.LayoutParams(gauge.clockSize, gauge.clockSize));
        gauge.needleWidth = 65;
        gauge.needleHeight = 160;
        gauge.needleOffsetX = 0;
        gauge.needleOffsetY = -20;
        // place the needle in the middle of the dial, shifted by its offset
        gauge.needleLeft = gauge.dialView.getLeft() + gauge.clockSize / 2 + gauge.needleOffsetX - gauge.needleWidth / 2;
        gauge.needleTop = gauge.dialView.getTop() + gauge.clockSize / 2 + gauge.needleOffsetY;
        // The needle's left edge is the dial centre minus 32 and its top is the centre minus 20,
        // so the pivot (32, 20) lands exactly on the dial centre.
        gauge.needlePivotX = gauge.needleWidth / 2;
        gauge.needlePivotY = Math.abs(gauge.needleOffsetY);
        AbsoluteLayout.LayoutParams needleParams = new AbsoluteLayout.LayoutParams(gauge.needleWidth, gauge.needleHeight, gauge.needleLeft, gauge.needleTop);
        gauge.needleView.setLayoutParams(needleParams);
        // The sweep runs from 45 to 290 degrees; 167.5 is its midpoint, so the needle starts at
        // zero effect.
        gauge.minAngle = 45.0F;
        gauge.maxAngle = 290.0F;
        gauge.setCurrentAngle(167.5f);


        TextView textDescription = (TextView) dialogView.findViewById(R.id.textViewDescription);
        Button decline = (Button)dialogView.findViewById(R.id.declineButton);
        Button agree = (Button)dialogView.findViewById(R.id.agreeButton);
        TextView aggroEffectText = (TextView) dialogView.findViewById(R.id.AggroRangePrice);

        List<NamedAmount> words = new ArrayList<NamedAmount>(20);
        wordEffects = new HashMap<>();
        // Twelve raising words and eight lowering words; the loops below index by those counts, so
        // each word array must stay the same length as its values array.
        String[] posWords = new String[]{"basketball", "beautiful", "captivating", "custom", "exquisite", "gentle", "granite", "impeccable", "landscaped", "remodel", "stainless", "updated"};
        Double[] posVals = new Double[]{0.045, 0.023, 0.065, 0.007,0.019,0.023,0.042,0.059,0.042,0.018,0.028,0.008};
        String[] negWords = new String[]{"bargain", "cosmetic", "fixer", "investment", "nice", "opportunity", "potential", "tlc"};
        Double[] negVals = new Double[]{-0.035, -0.025, -0.111, -0.066, -0.011, -0.02,-0.043,-0.042};
        for (int j =0; j <12;j++){
            wordEffects.put(posWords[j],posVals[j]);
        }
        for (int j =0; j <8;j++){
            wordEffects.put(negWords[j],negVals[j]);
        }

        // Tokens split on whitespace, and commas, full stops, brackets and exclamation marks are
        // removed before the lowercase lookup, so "Granite," matches granite but keeps its capital
        // in the output.
        StringTokenizer st = new StringTokenizer(descriptionSub);
        String rebuiltString ="";
        String tempWord;
        while (st.hasMoreTokens()) {
            tempWord = st.nextToken();
            tempWord = tempWord.replace(",","");
            tempWord = tempWord.replace(".","");
            tempWord = tempWord.replace("(","");
            tempWord = tempWord.replace(")","");
            tempWord = tempWord.replace("!","");
            try{
                if(wordEffects.get(tempWord.toLowerCase())==null){
                    rebuiltString = rebuiltString + tempWord + " ";
                }
                else if (wordEffects.get(tempWord.toLowerCase())>0.0){
                    // Each occurrence is recorded, so a word used twice counts twice.
                    words.add(0, new NamedAmount(tempWord, wordEffects.get(tempWord.toLowerCase())));
                    // Positive words are shown bold green and negative ones bold red, while others
                    // stay unchanged; the markup is rendered further down.
                    rebuiltString = rebuiltString + "<b><font color='#265C00'>" + tempWord + "</font></b>" + " ";
                }
                else {
                    words.add(0, new NamedAmount(tempWord, wordEffects.get(tempWord.toLowerCase())));
                    rebuiltString = rebuiltString + "<b><font color='#E00702'>" + tempWord + "</font></b>" + " ";
                }
            }
            catch (Exception e){
                System.out.print("Failed with dictionary"+ e);
                Crashlytics.logException(e);
            }
        }
        double tempMulti =1.0;
        double decMulti =1.0;

        // For example, granite (0.042), updated (0.008) and tlc (-0.042) give 1.042 times 1.008
        // times 0.958, about 1.00622.
        for (int j =0; j< words.size();j++){
            try {
                tempMulti = tempMulti * (1.0 + words.get(j).amount);
            }
            catch (Exception ex){
                Log.d("fail pull effect value", ex.getMessage());
                Crashlytics.logException(ex);
            }
        }

        // Builds the same product into effectMultiplier, starting from its initial 1.0, for
        // AgreeClickListener.
        for (int j =0; j< words.size();j++){
            try {
                effectMultiplier=effectMultiplier* (1.0 + words.get(j).amount);

            }
            catch (Exception ex){
                Log.d("fail pull effect value", ex.getMessage());
                Crashlytics.logException(ex);
            }


        }

        // Converts the product to a percentage change: 1.00622 becomes about 0.622.
        decMulti = (tempMulti-1.0)*100.0;
        int mul = 1;
        if (decMulti < 0.0){
            mul = -1;
        }

        // Each 10% moves the needle the full 122.5 degrees from the middle to an end: +4.2% gives
        // 167.5 + 0.42 * 122.5 = 218.95 degrees, and -10% gives 45.
        gauge.setCurrentAngle((float)(167.5+ Math.abs(decMulti)/10.0*122.5*mul));
        DecimalFormat df = new DecimalFormat("##.#");

        // Zero counts as a rise and shows as "+0%"; negatives get their minus sign from the
        // formatter, and 0.622 shows as "+0.6%".
        if (decMulti >=0.0){
            aggroEffectText.setText("+"+ df.format(decMulti)+"%");
            aggroEffectText.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.TurnKeyDarkGreen));
        } else {
            aggroEffectText.setText(df.format(decMulti)+"%");
            aggroEffectText.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red));
        }



        // Renders the bold, coloured markup built above.
        textDescription.setText(Html.fromHtml(rebuiltString));
        agree.setOnClickListener(new AgreeClickListener(this));
        decline.setOnClickListener(new DeclineClickListener(this));
        // No dialog buttons are added; Agree and Decline dismiss the fragment themselves.
        return new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .setTitle(dialogType)
                .create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK)
        return;
    }

}
