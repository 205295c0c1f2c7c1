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
    final RateManager outer;

    RateAnimationListener(RateManager rateManager) {
        this.outer = rateManager;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        outer.resultTipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (outer.rating == 0) {
            return;
        }
        outer.tipView.setVisibility(View.INVISIBLE);
        outer.resultTipView.setVisibility(View.VISIBLE);
        outer.rateButton.setEnabled(true);
        outer.rateButton.setTextColor(0xFF009688);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
