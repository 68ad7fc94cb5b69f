/*
 * Runnable that smoothly scrolls the calculator's scroll view down to the top of the advanced
 * section.
 */
package com.veltelix.turnkeyagent;

final class ScrollToAdvancedRunnable2 implements Runnable {

    private final MortgageCalculatorDialog fragment;


    ScrollToAdvancedRunnable2(final MortgageCalculatorDialog fragment) { this.fragment = fragment; }


    @Override
    public final void run() {

        MortgageCalculatorDialog fragment = this.fragment;

        // Horizontal position stays 0; getTop is measured within the section's parent.
        fragment.scrollLayout.smoothScrollTo(0, fragment.advancedLayout.getTop());

    }

}
