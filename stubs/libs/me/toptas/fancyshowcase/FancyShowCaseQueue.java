// Stand-in for FancyShowCaseView 1.0.x (me.toptas.fancyshowcase), not served here:
// FancyShowCaseQueue, showcases shown one after another, each once the one before it closes.
package me.toptas.fancyshowcase;

import java.util.LinkedList;
import java.util.Queue;

public class FancyShowCaseQueue {

    private final Queue<FancyShowCaseView> mQueue = new LinkedList<>();

    public FancyShowCaseQueue add(FancyShowCaseView showCaseView) {
        mQueue.add(showCaseView);
        return this;
    }

    /** Shows the next showcase that is allowed to show; a showcase already seen once is skipped. */
    public void show() {
        while (!mQueue.isEmpty()) {
            FancyShowCaseView next = mQueue.poll();
            next.setOnHiddenRunnable(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
            if (next.showIfAllowed()) {
                return;
            }
        }
    }
}
