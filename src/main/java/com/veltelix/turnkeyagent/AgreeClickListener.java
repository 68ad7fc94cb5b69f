/*
 * Handles Agree in PriceEffectDialog. It rebuilds the description without the words that lower the
 * price effect and returns that text, with the formatted effect multiplier, to the target
 * fragment. It then closes the dialog.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.crashlytics.android.Crashlytics;

import java.text.DecimalFormat;
import java.util.StringTokenizer;

final class AgreeClickListener implements View.OnClickListener {
    private final PriceEffectDialog dialog;
    AgreeClickListener(PriceEffectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Reset so that repeated clicks do not append to an earlier result.
        dialog.rebuiltDescription ="";
        StringTokenizer st = new StringTokenizer(dialog.descriptionSub);
        String tempWord2;
        while (st.hasMoreTokens()) {
            tempWord2 = st.nextToken();
            // Strips the same punctuation that PriceEffectDialog strips, so the lookups match its
            // scoring; the stripped token keeps its original case in the output.
            tempWord2 = tempWord2.replace(",","");
            tempWord2 = tempWord2.replace(".","");
            tempWord2 = tempWord2.replace("(","");
            tempWord2 = tempWord2.replace(")","");
            tempWord2 = tempWord2.replace("!","");
            try{
                // Unknown and positive words are kept, while words with a zero or negative effect
                // are dropped: "Nice granite, fixer" becomes "granite ", with a trailing space.
                if(dialog.wordEffects.get(tempWord2.toLowerCase())==null){
                    dialog.rebuiltDescription = dialog.rebuiltDescription + tempWord2 + " ";
                }
                else if (dialog.wordEffects.get(tempWord2.toLowerCase())>0.0){
                    dialog.rebuiltDescription = dialog.rebuiltDescription + tempWord2 + " ";
                }
            }
            catch (Exception e){
                System.out.print("Failed with dictionary"+ e);
                Crashlytics.logException(e);
            }
        }
        // The multiplier itself is formatted with at most one decimal digit, then wrapped as +…%.
        DecimalFormat df = new DecimalFormat("##.#");
        Intent i = new Intent()
                .putExtra("rebuiltString", dialog.rebuiltDescription)
                .putExtra("aggroEffect", "+"+df.format(dialog.effectMultiplier)+"%");
        dialog.getTargetFragment().onActivityResult(
                dialog.getTargetRequestCode(), Activity.RESULT_OK, i);
        dialog.dismiss();
    }
}
