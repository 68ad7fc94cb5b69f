/*
 * Runnable that smoothly scrolls the calculator's scroll view to the top of advancedLayout. Since
 * getTop is read when it runs, it gives the laid-out position only after layout has happened.
 */
package com.veltelix.turnkeyagent;

import android.widget.LinearLayout;
import android.widget.ScrollView;

final class ScrollToPositionRunnable implements Runnable {
  private final FutureValueCalculatorFragment calculator;

  ScrollToPositionRunnable(FutureValueCalculatorFragment calc) {
    calculator = calc;
  }

  @Override
  public final void run() {
    FutureValueCalculatorFragment c = calculator;
    ScrollView scroll = c.scrollView;
    LinearLayout layout = c.advancedLayout;
    int top = layout.getTop();
    scroll.smoothScrollTo(0, top);
  }
}
