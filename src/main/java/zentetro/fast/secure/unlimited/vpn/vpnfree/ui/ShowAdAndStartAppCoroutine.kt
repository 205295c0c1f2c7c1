/*
 * Waits sleepTime milliseconds, then always opens the main activity from the splash screen and,
 * only if every check passes, shows the splash ad after it; ShowAdAndStartAppCoroutine runs this
 * as a suspending block on a CoroutineScope.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui

import app.ads.appopen.SplashAdConfig
import kotlinx.coroutines.delay

suspend fun showAdAndStartApp(activity: SplashActivity, sleepTime: Long){
    delay(sleepTime)
    // Any false check short-circuits to plain navigation without an ad.
    if (SplashActivity.accessIsNotPremium(activity) && SplashAdConfig.getInstance().isAdHidden(activity)
            && SplashAdConfig.getInstance().isOpenEnabled(activity)
            && SplashAdConfig.getInstance().isInterstitialBlocked(activity)) {
        SplashActivity.accessGoToMainActivity(activity)
        SplashAdConfig.getInstance().showAd(activity)
    } else {
        SplashActivity.accessGoToMainActivity(activity)
    }
}

/**
 * The block SplashActivity launches: runs showAdAndStartApp. The completion argument is unused.
 */
class ShowAdAndStartAppCoroutine(private val activity: SplashActivity, private val sleepTime: Long,
        completion: kotlin.coroutines.Continuation<*>?) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = showAdAndStartApp(activity, sleepTime)
}
