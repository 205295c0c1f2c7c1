/*
 * Turns the connecting animation into an endless loop once its first run ends: onAnimationEnd
 * restarts playback over only the second half of the progress range (0.5 to 1.0), so the opening
 * half plays once and the closing half repeats. The other three callbacks do nothing.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.animation.Animator;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import zentetro.fast.secure.unlimited.vpn.vpnfree.ResourceIds;

public final class ConnectingAnimationListener implements Animator.AnimatorListener {
    final MainActivity activity;

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    /**
     * Listeners are removed first so that cancelAnimation and the restarted loop can no longer
     * call back into this method.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        ((LottieAnimationView) this.activity.findCachedView(ResourceIds.animConnecting)).removeAllAnimatorListeners();
        ((LottieAnimationView) this.activity.findCachedView(ResourceIds.animConnecting)).cancelAnimation();
        // A repeat count of LottieDrawable.INFINITE means endless repeat, so this end callback does
        // not fire during the loop unless the run is stopped.
        ((LottieAnimationView) this.activity.findCachedView(ResourceIds.animConnecting)).setRepeatCount(LottieDrawable.INFINITE);
        ((LottieAnimationView) this.activity.findCachedView(ResourceIds.animConnecting)).setMinAndMaxProgress(0.5F, 1.0F);
        ((LottieAnimationView) this.activity.findCachedView(ResourceIds.animConnecting)).playAnimation();
    }

    ConnectingAnimationListener(MainActivity activity) {
        this.activity = activity;
    }
}
