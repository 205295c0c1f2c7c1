package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.animation.Animator;

import com.airbnb.lottie.LottieAnimationView;

import zentetro.fast.secure.unlimited.vpn.vpnfree.ResourceIds;

/**
 * Reconfigures the connecting animation when its current run ends. The view is looked up by
 * ResourceIds.animConnecting on every use.
 */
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

    @Override
    public void onAnimationEnd(Animator animation) {
        ((LottieAnimationView) this.activity.findViewByIds(ResourceIds.animConnecting)).removeAllAnimatorListeners();
        ((LottieAnimationView) this.activity.findViewByIds(ResourceIds.animConnecting)).cancelAnimation();
        LottieAnimationView animationView = (LottieAnimationView) this.activity.findViewByIds(ResourceIds.animConnecting);
        // A repeat count of -1 means endless repeat, so this end callback does not fire during the
        // loop unless the run is stopped.
        animationView.setRepeatCount(-1);
        ((LottieAnimationView) this.activity.findViewByIds(ResourceIds.animConnecting)).setMinAndMaxProgress(0.5F, 1.0F);
        ((LottieAnimationView) this.activity.findViewByIds(ResourceIds.animConnecting)).playAnimation();
    }

    ConnectingAnimationListener(MainActivity activity) {
        this.activity = activity;
    }
}
