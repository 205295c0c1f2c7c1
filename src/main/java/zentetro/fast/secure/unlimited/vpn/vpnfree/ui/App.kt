/*
 * Application setup that applies the saved language to the base context, then on create sets the
 * locale, initializes consent, sets up crash reporting and plants a Crashlytics logging tree.
 * Consent decides the consent provider and whether Crashlytics starts; in debug mode, stored ad
 * toggles are loaded into AdConfig and the provider is replaced with AlwaysTrueProvider, which
 * works only because initCrashReporting runs first.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.multidex.MultiDex
import com.crashlytics.android.Crashlytics
import app.server.DebugSettings
import app.events.AdConfig
import app.events.AppPrefs
import app.events.LocaleHelper
import io.fabric.sdk.android.Fabric
import lib.consent.cmp.Cmp
import lib.consent.helper.ConsentHelper
import timber.log.Timber

class App : Application() {
  override fun attachBaseContext(base: Context) {
    super.attachBaseContext(LocaleHelper.wrapContext(base, AppPrefs.getInstance(base).languageIndex))
    MultiDex.install(this)
  }

  override fun onCreate() {
    super.onCreate()
    if (DebugSettings.isRelease()) {
      DebugSettings.setDebugOpen(this, false)
    }

    LocaleHelper.setAppLocale(this, AppPrefs.getInstance(this).languageIndex)
    ConsentHelper.initialize(this)

    initCrashReporting()
    if (DebugSettings.isDebugOpen(this)) {
      initAdConfigs()
      Cmp.setProvider(AlwaysTrueProvider.INSTANCE)
    }
    plantLogger()
  }

  private fun initCrashReporting() {
    try {
      val showConsent = !ConsentHelper.isGranted(this)
      Cmp.setProvider(FixedBooleanProvider(showConsent))
      if (!showConsent) {
        // Crashlytics starts on a separate thread, and only when consent is already granted.
        Thread(CrashlyticsInitRunnable(this)).start()
      }
    } catch (e: Exception) {
      e.printStackTrace()
    } catch (e: Error) {
      e.printStackTrace()
    }
  }

  private fun plantLogger() {
    // Plant Crashlytics Tree
    Timber.plant(CrashlyticsTree())
  }

  private fun initAdConfigs() {
    AdConfig.savedJson =
            loadAdFlags("card_ads_debug_config", AdConfig.sourceEnabled, AdConfig.sourceConfigs)
    AdConfig.savedJsonBanner =
            loadAdFlags("banner_ads_debug_config", AdConfig.bannerEnabled, AdConfig.bannerConfigs)
    AdConfig.savedJsonInterstitial =
            loadAdFlags("interstitial_ads_debug_config", AdConfig.interstitialEnabled, AdConfig.interstitialConfigs)
    AdConfig.savedJsonVideo =
            loadAdFlags("video_ads_debug_config", AdConfig.videoEnabled, AdConfig.videoConfigs)
  }

  /**
   * Turns the comma-separated 0/1 string stored under key into flags, writing them in place, and
   * returns the entries of values whose flag is set as a bracketed list. Example: stored "1,0,1,"
   * splits to 1,0,1 plus a trailing empty part that is dropped, sets flags to true,false,true and
   * returns "[a,c]" for values a,b,c. A stored list that is empty or longer than flags leaves
   * flags unchanged.
   */
  private fun loadAdFlags(key: String, flags: BooleanArray, values: Array<String>): String {
    val sb = StringBuilder()
    sb.append("[")
    try {
      val adConfigString = AppPrefs.getInstance(applicationContext).getString(key, "")
      val storedFlags = adConfigString.split(",".toRegex())
      var i = storedFlags.size
      while (i > 0 && storedFlags[i - 1].isEmpty()) {
        i--
      }
      val flagValues = storedFlags.take(i).toTypedArray()
      if (flagValues.isNotEmpty() && flagValues.size <= flags.size) {
        for (j in flagValues.indices) {
          flags[j] = TextUtils.equals("1", flagValues[j])
        }
      }
      for (j in values.indices) if (flags[j]) {
        sb.append(values[j]).append(",")
      }
      if (sb.isNotEmpty() && sb[sb.length - 1] == ',') sb.deleteCharAt(
              sb.length - 1
      )
    } catch (e: Exception) {
      e.printStackTrace()
    }
    // Reached even after an exception, so the result is always closed with a bracket.
    sb.append("]")
    return sb.toString()
  }

  private class CrashlyticsTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
      // Verbose and debug messages are dropped, and nothing is sent before Fabric is initialized.
      if (priority == Log.VERBOSE || priority == Log.DEBUG) return
      if (!Fabric.isInitialized()) return
      // log to crashlytics
      Crashlytics.log(priority, tag, message)
      if (t != null) {
        // Throwables from error and warning logs are also reported as exceptions; other priorities
        // log only the message.
        if (priority == Log.ERROR) {
          Crashlytics.logException(t)
        } else if (priority == Log.WARN) {
          Crashlytics.logException(t)
        }
      }
    }

    override fun isLoggable(tag: String?, priority: Int): Boolean {
      return priority >= Log.INFO
    }
  }
}
