/*
 * Builds the rating screen: a five-step seek bar whose position picks one of five smiley images,
 * plus submit, share and no-thanks controls, each handled by its own listener class. The seek bar
 * listener and the no-thanks path both call back into this fragment, the first to swap ratingImage
 * and the second through reloadView.
 */
package com.veltelix.turnkeyagent;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public final class LeaveRatingFragment extends BaseFragment {
    /**
     * Set in onCreateView and then changed only by the seek bar listener, so it shows the latest
     * position once the bar has moved.
     */
    private ImageView ratingImage;

    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leave_a_rating, container, false);
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        ratingImage = (ImageView) view.findViewById(R.id.imageViewRating);

        TextView noThanksView = (TextView) view.findViewById(R.id.textViewNoThanks);

        AppCompatSeekBar ratingBar = (AppCompatSeekBar) view.findViewById(R.id.seekbarRating);
        // Max 4 gives positions 0 to 4, one per case in the switch below.
        ratingBar.setMax(4);
        ratingBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reads getProgress rather than the progress argument; both carry the same value
                // here, e.g. dragging to the middle gives 2 and the neutral face.
                switch (seekBar.getProgress()) {
                    case 0:
                        ratingImage.setBackground(ContextCompat.getDrawable(getHostActivity(), R.drawable.rating_smiley_worst));
                        break;
                    case 1:
                        ratingImage.setBackground(ContextCompat.getDrawable(getHostActivity(), R.drawable.rating_smiley_poor));
                        break;
                    case 2:
                        ratingImage.setBackground(ContextCompat.getDrawable(getHostActivity(), R.drawable.rating_smiley_neutral));
                        break;
                    case 3:
                        ratingImage.setBackground(ContextCompat.getDrawable(getHostActivity(), R.drawable.rating_smiley_good));
                        break;
                    case 4:
                        ratingImage.setBackground(ContextCompat.getDrawable(getHostActivity(), R.drawable.rating_smiley_love));
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        Button rateButton = (Button) view.findViewById(R.id.buttonSubmitRating);
        Button shareButton = (Button) view.findViewById(R.id.buttonShareUs);
        // Submit holds the seek bar itself, while share and no-thanks hold this fragment.
        rateButton.setOnClickListener(new SubmitRatingClickListener(ratingBar));
        shareButton.setOnClickListener(new ShareUsClickListener(this));
        noThanksView.setOnClickListener(new NoThanksClickListener(this));

        return view;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    static void reportRatingProgress(AppCompatSeekBar seekBar) {
        seekBar.getProgress();
    }

    final void reloadView() {
        // Leaves this screen through BaseFragment's back handling.
        super.onBackPressed();
    }

}
