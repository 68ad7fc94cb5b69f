/*
 * Smoothly scrolls the calculator's scroll view to the top of the advanced section.
 */
package com.veltelix.turnkeyagent;

final class ScrollToAdvancedRunnable implements Runnable {
    private final CalculatorFragment calculator;

    ScrollToAdvancedRunnable(CalculatorFragment calculator) {
        this.calculator = calculator;
    }
    @Override
    public final void run() {
        CalculatorFragment calculator = this.calculator;
        // getTop gives the section's offset in its parent and is only correct after layout, which
        // is why this runs as a posted task.
        calculator.scrollLayout.smoothScrollTo(0, calculator.advancedCalculationLayout.getTop());
    }
}
