// Stand-in for FancyShowCaseView 1.0.x (me.toptas.fancyshowcase), not served here:
// OnViewInflateListener, told the custom view once the showcase has inflated it.
package me.toptas.fancyshowcase;

import android.view.View;

public interface OnViewInflateListener {

    void onViewInflated(View view);
}
