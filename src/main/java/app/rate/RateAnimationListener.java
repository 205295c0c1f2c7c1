/*
 * Drives RateManager's two tip views and its rate button from the slide animation's callbacks. It
 * works directly on RateManager's fields, which must already point at the dialog's views when the
 * animation starts.
 */
package app.rate;

import android.view.View;
import android.view.animation.Animation;

/**
 * Finishes the tip swap that updateRatingText starts on the first star: the result tip shows
 * while it slides in, and at the end the first tip hides and the rate button turns on, as the
 * unanimated branch does. A rating cleared to 0 during the slide has already restored the first
 * tip, so the end leaves it alone.
 */
final class RateAnimationListener implements Animation.AnimationListener {
    final RateManager rateManager;

    RateAnimationListener(RateManager rateManager) {
        this.rateManager = rateManager;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        rateManager.resultTipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Returning here keeps the rate button disabled, so a rating that was cleared mid-slide
        // cannot be submitted.
        if (rateManager.rating == 0) {
            return;
        }
        rateManager.tipView.setVisibility(View.INVISIBLE);
        rateManager.resultTipView.setVisibility(View.VISIBLE);
        rateManager.rateButton.setEnabled(true);
        rateManager.rateButton.setTextColor(0xFF009688);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
