/*
 * Click listener bound to one extra-request label that flips that label's strike-through. It acts
 * on the stored label and ignores the clicked view argument.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.TextView;

final class StrikeThroughClickListener implements View.OnClickListener {
  private final TextView textView;

  StrikeThroughClickListener(TextView textView) {
    this.textView = textView;
  }

  @Override
  public final void onClick(View view) {
    RequestQuoteFragment.toggleStrikeThrough(this.textView);
  }
}
