/*
 * Click listener that does nothing; NO_OP is its only instance because the constructor is private.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class NoOpClickListener7 implements View.OnClickListener {
  final static View.OnClickListener NO_OP = new NoOpClickListener7();

  private NoOpClickListener7() {
  }

  @Override
  public final void onClick(View v) {

  }
}
