/*
 * On a submit click, passes the seek bar it was built with to
 * LeaveRatingFragment.reportRatingProgress, which reads the bar's 0 to 4 position.
 */
package com.veltelix.turnkeyagent;

import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;

final class SubmitRatingClickListener implements View.OnClickListener {


    private final AppCompatSeekBar seekBar;

    SubmitRatingClickListener(AppCompatSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final void onClick(View v) {
        LeaveRatingFragment.reportRatingProgress(this.seekBar);
    }

}
