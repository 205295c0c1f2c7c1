package zentetro.fast.secure.unlimited.vpn.vpnfree.ui

import app.ads.appopen.SplashAdConfig
import kotlinx.coroutines.delay

suspend fun showAdAndStartApp(activity: SplashActivity, sleepTime: Long){
    delay(sleepTime)
    if (SplashActivity.checkNotPremium(activity) && SplashAdConfig.getInstance().isAdHidden(activity)
            && SplashAdConfig.getInstance().isOpenEnabled(activity)
            && SplashAdConfig.getInstance().isInterstitialBlocked(activity)) {
        // Main is opened before showAd in this branch, so both branches open main.
        SplashActivity.goToMain(activity)
        SplashAdConfig.getInstance().showAd(activity)
    } else {
        SplashActivity.goToMain(activity)
    }
}
