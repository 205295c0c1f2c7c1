/*
 * Drives the VPN main screen. It wires the listeners and observers, then redraws every view from
 * the static LocalVpnService.Status in updateUi. A connect goes through startVpn, which checks the
 * region, the network and the VPN permission. It then either connects at once or waits for
 * onActivityResult with request code 1985. Shared state lives in LocalVpnService's static fields
 * (IsRunning, Status and the connect timestamps) and in the companion's pendingStop flag. The
 * Home-key receiver sets that flag and onResume consumes it. The companion's static accessors let
 * separate listener and callback classes reach this fragment's private members.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import android.os.AsyncTask
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.text.TextUtils
import android.text.format.DateUtils
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider

import zentetro.fast.secure.unlimited.vpn.vpnfree.ResourceIds
import app.ads.appopen.AppOpenAdManagerImpl
import app.events.AppDialogs
import app.events.AppPrefs
import app.events.CFEvents
import app.events.ConnectTimeouts
import app.events.FlagIcons
import app.events.NetUtils
import app.events.RateDialogs
import app.server.ConnectState
import app.server.ConnectionTestViewModel
import app.server.DebugSettings
import app.server.ServerManager

import com.google.android.material.button.MaterialButton
import com.ss.vpn.core.LocalVpnService
import com.ss.vpn.core.VpnConfig

import timber.log.Timber
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * Holds per-view state: the ticker and success-banner coroutines, the countdown timer, the
 * reconnect flag and a cached copy of the status that dispatchByStatus reads.
 */
class VpnFragment : androidx.fragment.app.Fragment() {

    // ---------------- 停止流程：只有按 Home / 最近任务才标记 ----------------
    private val homeKeyReceiver = object : BroadcastReceiver() {
        // The receiver is registered for ACTION_CLOSE_SYSTEM_DIALOGS only while the fragment is
        // resumed. Only the reasons homekey and recentapps set the flag. Other dialog closes, and
        // intents without a reason extra, change nothing.
        override fun onReceive(context: Context, intent: Intent?) {
            val reason = intent?.getStringExtra("reason") ?: return
            if (reason == "homekey" || reason == "recentapps") {
                setPendingStop(true)
            }
        }
    }

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance and outlives a recreated view.
         * It is cleared only in handlePendingStop or through setPendingStop.
         */
        private var pendingStop: Boolean = false

        fun setPendingStop(value: Boolean) {
            pendingStop = value
        }

        // Accessors for the listeners, callbacks and coroutines of this fragment. "Stop" shows the
        // status the service has now (updateUi); "show error" reports the check's result tag.
        @JvmStatic fun handleConnectClick(fragment: VpnFragment) = fragment.toggleConnection()
        /**
         * This accessor and handleConnectClick both route to toggleConnection. Either entry point
         * disconnects while the service runs and starts a connect otherwise.
         */
        @JvmStatic fun doOnClickConnect(fragment: VpnFragment) = fragment.toggleConnection()
        /**
         * Picks the callback from the cached status field, not from the live
         * LocalVpnService.Status. Connecting and Established run none of the three callbacks.
         */
        @JvmStatic fun invokeByStatus(fragment: VpnFragment, onIdle: () -> Unit, onConnected: () -> Unit, onFailed: () -> Unit) =
            fragment.dispatchByStatus(onIdle, onConnected, onFailed)
        @JvmStatic fun invokeStartVpn(fragment: VpnFragment) = fragment.startVpn()
        @JvmStatic fun invokeConnectSuccess(fragment: VpnFragment) = fragment.onConnectSuccess()
        @JvmStatic fun invokeStartCountdown(fragment: VpnFragment) = fragment.startCountdown()
        @JvmStatic fun invokeUpdateUi(fragment: VpnFragment) = fragment.updateUi()
        @JvmStatic fun invokeReportEvent(fragment: VpnFragment, eventID: String) = fragment.reportEvent(eventID)
        /**
         * rootView and connectionTester are lateinit, so reading them through these getters before
         * onCreateView has run throws UninitializedPropertyAccessException.
         */
        @JvmStatic fun getCountdownTimer(fragment: VpnFragment) = fragment.countdownTimer
        @JvmStatic fun getRootView(fragment: VpnFragment) = fragment.rootView
        @JvmStatic fun getConnectionTester(fragment: VpnFragment) = fragment.connectionTester
    }

    // 根视图缓存
    private lateinit var rootView: View

    // 自定义对话框
    private var dialog: androidx.appcompat.app.AlertDialog? = null

    // 后台任务
    private var asyncTask: BackgroundTask? = null

    // 定时器通道与作业
    private var tickerChannel: ReceiveChannel<Unit>? = null
    /**
     * The job runs the loop that reads tickerChannel. stopTicker cancels both, and startTicker
     * replaces both.
     */
    private var tickerJob: Job? = null
    /**
     * Hides the success banner after 3000 ms. It is cancelled and set to null whenever the banner
     * is hidden earlier.
     */
    private var successJob: Job? = null

    // 上次暂停时间戳
    private var lastPauseTime = 0L

    // 单位样式（下载速度单位）
    private var unitSpan: TextAppearanceSpan? = null

    // 连接测试（端内测速/拨测）
    private lateinit var connectionTester: ConnectionTestViewModel

    // 连接倒计时
    private var countdownTimer: CountDownTimer? = null

    // 切服后恢复页面时的重连标记
    private var reconnectPending = false

    // requestCode
    private val switchRequestCode = 106

    // 当前状态（供 UI 与 eventListener 使用）
    private var status: ConnectState = ConnectState.NotConnected.INSTANCE


    private inner class BackgroundTask : AsyncTask<String, String, String>() {
        override fun doInBackground(vararg params: String?): String {
            TODO("Not yet implemented")
        }
    }

    /**
     * Runs on each view creation and wires all listeners before updateServerInfo fills the server
     * row. The view model comes straight from the factory's create call rather than from a
     * ViewModelProvider store, so a new instance is made each time. activity!! throws if the
     * fragment is not attached.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // 视图
        rootView = inflater.inflate(zentetro.fast.secure.unlimited.vpn.vpnfree.R.layout.fragment_vpn, container, false)

        // ViewModel（UI 专属）
        connectionTester = ViewModelProvider.AndroidViewModelFactory(activity!!.application)
            .create(ConnectionTestViewModel::class.java)

        // UI 初始化
        unitSpan = TextAppearanceSpan(context, zentetro.fast.secure.unlimited.vpn.vpnfree.R.style.DownloadSpeedUnitTextStyle)
        rootView.findViewById<MaterialButton>(ResourceIds.btnConnect).setOnClickListener(ConnectButtonListener(this))
        rootView.findViewById<ImageView>(ResourceIds.ivConnect).setOnClickListener(VpnToggleClickListener(this))
        rootView.findViewById<MaterialButton>(ResourceIds.btnFaq).setOnClickListener(FaqClickListener(this))
        rootView.findViewById<LinearLayout>(ResourceIds.llServer).setOnClickListener(ServerClickListener(this))
        // Reads the layout's own feedback text and wraps it in u tags, so the link renders
        // underlined while its wording still comes from the layout.
        rootView.findViewById<TextView>(ResourceIds.tvFeedback).text = Html.fromHtml("<u>${rootView.findViewById<TextView>(ResourceIds.tvFeedback).text}</u>")
        rootView.findViewById<TextView>(ResourceIds.tvFeedback).setOnClickListener(FeedbackClickListener(this))

        // Observed with the fragment as LifecycleOwner, so LiveData stops delivering once that
        // lifecycle is destroyed.
        connectionTester.statusLiveData.observe(
            this, ConnectionTestObserver(this))

        rootView.findViewById<TextView>(ResourceIds.tvConnected).setOnClickListener(ConnectedCheckListener(this))

        // 初始化服务器信息 & 订阅 UI 回调
        updateServerInfo()
        // Clearing StatusListeners before adding keeps a single VpnStatusCallback registered, even
        // when the view is created more than once.
        LocalVpnService.StatusListeners.clear()
        LocalVpnService.addStatusListener(VpnStatusCallback(this))

        return rootView
    }

//---------------------------VPN 启停------------------------------------------

    private fun startVpn() {
        // Every connect attempt comes through here: toggleConnection, a server-switch result and
        // the delayed auto-connect in onStart. The checks run in order: region, then network, then
        // VPN permission. The region check only shows a dialog. The other two failures set Status
        // to ConnectFailed and redraw through updateUi. The back-press flag is reset before the
        // context check, so it is reset even when the fragment is detached.
        MainActivity.setBackPressArmed(false)
        val ctx = context ?: return

        if (AppDialogs.isChinaRegion(ctx)) {
            AppDialogs.showNotAvailableDialog(ctx)
            return
        }

        // With no network, the failure reason is the check_your_network string. updateUi compares
        // the reason against that same string to decide whether to also show a toast.
        if (!NetUtils.isNetworkConnected(ctx)) {
            LocalVpnService.IsRunning = false
            LocalVpnService.Status = ConnectState.ConnectFailed(getString(zentetro.fast.secure.unlimited.vpn.vpnfree.R.string.check_your_network))
            updateUi()
            return
        }

        // 请求 VPN 权限
        var intent: Intent?
        var failed = true
        // failed stays true only if prepare throws. prepare returns null when permission is
        // already granted and a consent Intent otherwise. vpnPrepared is set as soon as prepare
        // returns, even when a consent screen must still be shown.
        try {
            intent = VpnService.prepare(ctx)
            VpnConfig.Instance.vpnPrepared = true
            failed = false
        } catch (_: Exception) {
            intent = null
        }

        if (!failed) {
            if (intent == null) {
                // 已有权限 → 直接连
                startConnect()
            } else {
                try {
                    // 1985 is the code onActivityResult checks. A RESULT_OK there calls
                    // toggleConnection, which re-enters startVpn while IsRunning is false. prepare
                    // then returns null, so startConnect runs.
                    startActivityForResult(intent, 1985)
                } catch (_: Exception) {
                    failed = true
                }
            }
        }

        // Reached when prepare threw or the consent activity could not be started. Both cases end
        // in ConnectFailed with the no_permission reason.
        if (failed) {
            // 拒绝或异常：显示失败
            LocalVpnService.IsRunning = false
            LocalVpnService.Status = ConnectState.ConnectFailed(getString(zentetro.fast.secure.unlimited.vpn.vpnfree.R.string.no_permission))
            updateUi()
            showMessage(zentetro.fast.secure.unlimited.vpn.vpnfree.R.string.no_permission)
        }
    }

    /**
     * Called with true only for Connecting and Established. A detached fragment has no window, so
     * the call does nothing.
     */
    private fun setWindowKeepScreenOn(on: Boolean) {
        val window = activity?.window ?: return
        if (on) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Turns LocalVpnService.Status into view state and copies it into the status field that
     * dispatchByStatus reads. Connecting and Established only keep the screen on and report
     * isOn=true. Connected, ConnectFailed and the else branch (NotConnected) set each view
     * explicitly, so the result does not depend on the previous state. The server row is refreshed
     * last because its flag depends on whether the state is Connected.
     */
    internal fun updateUi() {
        val ctx = context ?: return
        Timber.tag("TAGTAG").v("updateUi,Status=${LocalVpnService.Status}")
        status = LocalVpnService.Status
        // Example: once Status is Connected, this shows the elapsed-time text, hides the FAQ
        // button and relabels the main button as disconnect on light gray.
        when (val current = LocalVpnService.Status) {
            ConnectState.Connecting.INSTANCE -> {
                setWindowKeepScreenOn(true)
                notifyConnectStatus(true)
            }
            ConnectState.Connected.INSTANCE -> {
                setWindowKeepScreenOn(false)
                rootView.findViewById<TextView>(ResourceIds.tvConnected).apply {
                    text = Html.fromHtml("<u>${getString(zentetro.fast.secure.unlimited.vpn.vpnfree.R.string.check_connection)}</u>")
                    alpha = 0.5f
                    setTextColor(resources.getColor(zentetro.fast.secure.unlimited.vpn.vpnfree.R.color.white))
                    textSize = (12f)
                }
                // startTicker stops any running ticker first, so repeated Connected redraws keep
                // one ticking coroutine.
                startTicker()
                rootView.findViewById<MaterialButton>(ResourceIds.btnFaq).visibility = View.GONE
                rootView.findViewById<ImageView>(ResourceIds.ivConnect).apply {
                    // While connected, the connect image stays visible but ignores taps. Only the
                    // NotConnected branch makes it clickable again.
                    isClickable = false
                    visibility = View.VISIBLE
                    setImageResource(zentetro.fast.secure.unlimited.vpn.vpnfree.R.drawable.ic_vpn_connected)
                }
                rootView.findViewById<TextView>(ResourceIds.tvConnectedTime).visibility = View.VISIBLE
                rootView.findViewById<TextView>(ResourceIds.tvConnected).visibility = View.VISIBLE
                rootView.findViewById<TextView>(ResourceIds.tvConnectFailed).visibility = View.GONE
                rootView.findViewById<MaterialButton>(ResourceIds.btnConnect).apply {
                    text = getString(zentetro.fast.secure.unlimited.vpn.vpnfree.R.string.disconnect)
                    setTextColor(androidx.core.content.ContextCompat.getColor(ctx, zentetro.fast.secure.unlimited.vpn.vpnfree.R.color.blue))
                    backgroundTintList = androidx.core.content.ContextCompat.getColorStateList(ctx, zentetro.fast.secure.unlimited.vpn.vpnfree.R.color.light_gray)
                }
                rootView.findViewById<TextView>(ResourceIds.tvConnectionTest).visibility = View.GONE

                notifyConnectStatus(false)
                // The connected_show, failcon_show and discon_show events are sent on every redraw
                // in those states, including the redraw in onResume.
                CFEvents.sendEvent(ctx, "connected_show")
            }
            ConnectState.Established.INSTANCE -> {
                setWindowKeepScreenOn(true)
                notifyConnectStatus(true)
            }
            is ConnectState.ConnectFailed -> {
                // 网络不可用时额外提示
                if (TextUtils.equals(current.reason, ctx.getString(zentetro.fast.secure.unlimited.vpn.vpnfree.R.string.check_your_network))) {
                    // The toast is shown only while an activity is attached.
                    activity?.let {
                        Toast.makeText(it, zentetro.fast.secure.unlimited.vpn.vpnfree.R.string.check_your_network, Toast.LENGTH_SHORT).show()
                    }
                }
                setWindowKeepScreenOn(false)
                // Stopping the ticker and hiding the success banner means a failure right after a
                // connect leaves no clock running and no banner showing.
                stopTicker()
                toggleSuccessAnimation(false)
                rootView.findViewById<MaterialButton>(ResourceIds.btnFaq).visibility = View.VISIBLE
                // Unlike NotConnected, the failure state hides the connect image and shows the
                // failure text with an orange retry button.
                rootView.findViewById<ImageView>(ResourceIds.ivConnect).visibility = View.GONE
                rootView.findViewById<TextView>(ResourceIds.tvConnectedTime).visibility = View.GONE
                rootView.findViewById<TextView>(ResourceIds.tvConnected).visibility = View.GONE
                rootView.findViewById<TextView>(ResourceIds.tvConnectFailed).visibility = View.VISIBLE
                rootView.findViewById<MaterialButton>(ResourceIds.btnConnect).apply {
                    text = getString(zentetro.fast.secure.unlimited.vpn.vpnfree.R.string.retry)
                    setTextColor(androidx.core.content.ContextCompat.getColor(ctx, zentetro.fast.secure.unlimited.vpn.vpnfree.R.color.white))
                    backgroundTintList = androidx.core.content.ContextCompat.getColorStateList(ctx, zentetro.fast.secure.unlimited.vpn.vpnfree.R.color.orange)
                }
                rootView.findViewById<TextView>(ResourceIds.tvConnectionTest).visibility = View.GONE

                notifyConnectStatus(false)
                CFEvents.sendEvent(ctx, "failcon_show")
            }
            else -> { // NotConnected
                setWindowKeepScreenOn(false)
                stopTicker()
                toggleSuccessAnimation(false)
                rootView.findViewById<MaterialButton>(ResourceIds.btnFaq).visibility = View.VISIBLE
                rootView.findViewById<ImageView>(ResourceIds.ivConnect).apply {
                    visibility = View.VISIBLE
                    isClickable = true
                    setImageResource(zentetro.fast.secure.unlimited.vpn.vpnfree.R.drawable.ic_vpn_not_connect)
                }
                rootView.findViewById<TextView>(ResourceIds.tvConnectedTime).visibility = View.GONE
                rootView.findViewById<TextView>(ResourceIds.tvConnected).visibility = View.GONE
                rootView.findViewById<TextView>(ResourceIds.tvConnectFailed).visibility = View.GONE
                rootView.findViewById<MaterialButton>(ResourceIds.btnConnect).apply {
                    text = getString(zentetro.fast.secure.unlimited.vpn.vpnfree.R.string.connect)
                    setTextColor(androidx.core.content.ContextCompat.getColor(ctx, zentetro.fast.secure.unlimited.vpn.vpnfree.R.color.white))
                    backgroundTintList = androidx.core.content.ContextCompat.getColorStateList(ctx, zentetro.fast.secure.unlimited.vpn.vpnfree.R.color.blue)
                }
                rootView.findViewById<TextView>(ResourceIds.tvConnectionTest).visibility = View.GONE

                notifyConnectStatus(false)
                CFEvents.sendEvent(ctx, "discon_show")
            }
        }
        updateServerInfo()
    }

    /**
     * Showing starts a main-thread coroutine that calls this method with false after 3000 ms.
     * Hiding cancels that job, so an earlier hide from updateUi on failure or disconnect stops the
     * pending one.
     */
    private fun toggleSuccessAnimation(toShow: Boolean) {
        val successBanner = rootView.findViewById<MaterialButton>(ResourceIds.btnConnectSuccess)
        if (toShow) {
            successBanner.visibility = View.VISIBLE
            successJob = GlobalScope.launch(Dispatchers.Main) {
                // 延时后隐藏连接成功提示
                delay(3_000L)
                // This call cancels successJob, which is the coroutine running it. The coroutine
                // has no work left after this line.
                toggleSuccessAnimation(false)
            }
        } else {
            successBanner.visibility = View.GONE
            successJob?.cancel()
            successJob = null
        }
    }

    /**
     * isOn is true only from the Connecting and Established branches, and from onResume after a
     * server switch with a network. Connected, ConnectFailed and NotConnected pass false. The host
     * activity is told only if it implements ConnectionStateListener. RateDialogs always receives
     * the inverse flag.
     */
    internal fun notifyConnectStatus(isOn: Boolean) {
        // 通知外部（e.g., Activity）
        if (activity != null && activity is ConnectionStateListener) (activity as ConnectionStateListener).onStateChanged(isOn)
        // 评分弹窗
        RateDialogs.showRate(activity, !isOn)
    }

    /** 注册 Home 键监听 */
    private fun registerHomeKeyReceiver() {
        // onResume registers the receiver and onPause unregisters it, so the two calls stay
        // paired.
        activity?.registerReceiver(homeKeyReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
    }

    // --- 服务器信息刷新 ---
    private fun updateServerInfo() {
        // Handles three cases. With no current server it shows the fastest label. A server with
        // blank proxyDns shows its area as name and flag. Any other server shows one of two
        // video-line icons and labels, chosen by proxyMain. In debug mode each case appends the
        // server IP, e.g. "Fastest - " plus the address.
        val ctx = context ?: return
        val currentServer = ServerManager.getInstance(ctx).currentServer ?:
        run {
            // 无指定服 → Fastest
            rootView.findViewById<TextView>(ResourceIds.tvServerName).text =
                getString(zentetro.fast.secure.unlimited.vpn.vpnfree.R.string.fastest_server)
            // In the fastest case, the first proxy server's flag is shown only while the service
            // is running and Connected. Otherwise, or when findFirstProxyServer returns null, the
            // generic fastest icon is used.
            ServerManager.getInstance(ctx).findFirstProxyServer()?.let { proxyServer ->
                if (DebugSettings.isDebugOpen(ctx)) rootView.findViewById<TextView>(ResourceIds.tvServerName).text =
                    "${rootView.findViewById<TextView>(ResourceIds.tvServerName).text} - ${proxyServer.ip}"
                if (LocalVpnService.IsRunning && LocalVpnService.Status == ConnectState.Connected.INSTANCE) {
                    rootView.findViewById<ImageView>(ResourceIds.ivServerCountry).setImageResource(FlagIcons.instance.getFlagResId(proxyServer.area))
                } else {
                    rootView.findViewById<ImageView>(ResourceIds.ivServerCountry).setImageResource(zentetro.fast.secure.unlimited.vpn.vpnfree.R.drawable.ic_server_fastest)
                }

            } ?: rootView.findViewById<ImageView>(ResourceIds.ivServerCountry).setImageResource(zentetro.fast.secure.unlimited.vpn.vpnfree.R.drawable.ic_server_fastest)
            // This return makes the run block's type Nothing, so currentServer is non-null below.
            return
        }
        Timber.tag("TAGTAG").d("currentServer.proxyDns="+currentServer.proxyDns)
        if (currentServer.proxyDns.isBlank()) {
            val name = currentServer.area
            rootView.findViewById<ImageView>(ResourceIds.ivServerCountry).setImageResource(FlagIcons.instance.getFlagResId(name))
            rootView.findViewById<TextView>(ResourceIds.tvServerName).text = name
            if (DebugSettings.isDebugOpen(ctx)) {
                rootView.findViewById<TextView>(ResourceIds.tvServerName).text = "${rootView.findViewById<TextView>(ResourceIds.tvServerName).text} - ${currentServer.ip}"
            }
        } else {
            // A proxyMain of 1 picks the first video line. Any other value, including 0, picks the
            // second.
            if (currentServer.proxyMain==1){
                rootView.findViewById<ImageView>(ResourceIds.ivServerCountry).setImageResource(zentetro.fast.secure.unlimited.vpn.vpnfree.R.drawable.ic_server_netflix)
                rootView.findViewById<TextView>(ResourceIds.tvServerName).text = ctx.getResources().getString(zentetro.fast.secure.unlimited.vpn.vpnfree.R.string.video_line,"1")
                if (DebugSettings.isDebugOpen(ctx)) {
                    rootView.findViewById<TextView>(ResourceIds.tvServerName).text = "${rootView.findViewById<TextView>(ResourceIds.tvServerName).text} - ${currentServer.ip}"
                }
            }else{
                rootView.findViewById<ImageView>(ResourceIds.ivServerCountry).setImageResource(zentetro.fast.secure.unlimited.vpn.vpnfree.R.drawable.ic_server_hulu)
                rootView.findViewById<TextView>(ResourceIds.tvServerName).text = ctx.getResources().getString(zentetro.fast.secure.unlimited.vpn.vpnfree.R.string.video_line,"2")
                if (DebugSettings.isDebugOpen(ctx)) {
                    rootView.findViewById<TextView>(ResourceIds.tvServerName).text = "${rootView.findViewById<TextView>(ResourceIds.tvServerName).text} - ${currentServer.ip}"
                }
            }
        }
    }

    // --- 连接成功 ---
    private fun onConnectSuccess() {
        // The success time is stored before updateUi, so a ticker started by the Connected branch
        // finds a positive start time on its first tick. The reported connect time is success
        // minus start, e.g. start 10 000 and success 12 500 give 2500 ms.
        LocalVpnService.ConnectSuccessTime = System.currentTimeMillis()
        updateUi()
        toggleSuccessAnimation(true)
        LocalVpnService.Instance.markConnected()
        context?.let { ctx ->
            CFEvents.reportConnectSuccess(ctx, LocalVpnService.ProxyUrl)
            val time = LocalVpnService.ConnectSuccessTime - LocalVpnService.ConnectStartTime;
            CFEvents.reportConnectTime(ctx, LocalVpnService.ProxyUrl, time)
        }
    }

    /**
     * Sends the given event ID with the current ProxyUrl. Nothing is sent while the fragment is
     * detached.
     */
    private fun reportEvent(eventID:String){
        context?.let {  CFEvents.reportConnectedCheck(it,LocalVpnService.ProxyUrl,eventID) }
    }

    // 按当前状态分发动作
    private fun dispatchByStatus(onIdle: ()->Unit, onConnected: ()->Unit, onFailed: ()->Unit) {
        // The status field is refreshed only by updateUi, so it can lag LocalVpnService.Status
        // until the next redraw.
        when (status) {
            ConnectState.NotConnected.INSTANCE -> onIdle()
            ConnectState.Connected.INSTANCE -> onConnected()
            is ConnectState.ConnectFailed -> onFailed()
            else -> {}
        }
    }

//--------------------------跳转--------------------------------------------

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 权限回调
        if (requestCode == 1985) {
            // Consent granted: toggleConnection leads back into startVpn, where prepare now
            // returns null and startConnect runs.
            if (resultCode == Activity.RESULT_OK) {
                toggleConnection()
            } else {
                // A refused consent produces the same ConnectFailed(no_permission) state as a
                // failed prepare in startVpn.
                LocalVpnService.IsRunning = false
                LocalVpnService.Status = ConnectState.ConnectFailed(getString(zentetro.fast.secure.unlimited.vpn.vpnfree.R.string.no_permission))
                updateUi()
                showMessage(zentetro.fast.secure.unlimited.vpn.vpnfree.R.string.no_permission)
            }
            return
        }

        // 切服回调
        if (requestCode == switchRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            // The server row is refreshed first. When the IsSwitching extra is false or absent,
            // reconnectPending is set before startVpn so that onResume takes its reconnect branch.
            // A result with IsSwitching true only refreshes the row.
            updateServerInfo()
            if (!data.getBooleanExtra("IsSwitching", false)) {
                reconnectPending = true
                startVpn()
            }
            return
        }

        // Every other request code, and a switch result that is not RESULT_OK or has no data, goes
        // to the base implementation.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Leaving while a connect is in progress turns the attempt into
     * ConnectFailed(connect_interrupted). The countdown timer, the dialog and the receiver are
     * released in the same pass. lastPauseTime then feeds the 30-second check in onStart.
     */
    override fun onPause() {
        super.onPause()
        Timber.tag("TAGTAG").d("onPause Status=${LocalVpnService.Status}")
        if (LocalVpnService.IsRunning && LocalVpnService.isConnecting) {
            LocalVpnService.IsRunning = false
            LocalVpnService.Status = ConnectState.ConnectFailed(getString(zentetro.fast.secure.unlimited.vpn.vpnfree.R.string.connect_interrupted))
        }
        asyncTask?.cancel(true); asyncTask = null
        countdownTimer?.cancel(); countdownTimer = null
        dialog?.dismiss()
        unregisterHomeKeyReceiver()
        lastPauseTime = System.currentTimeMillis()
    }

    /**
     * After a server switch with a network, only notifyConnectStatus(true) runs and the views are
     * not redrawn here. Otherwise updateUi redraws from the service status. The receiver is
     * registered again before handlePendingStop consumes any Home or recent-apps press recorded
     * before the last pause.
     */
    override fun onResume() {
        super.onResume()
        Timber.tag("TAGTAG").d("onResume Status=${LocalVpnService.Status}")
        when {
            reconnectPending -> {
                if (NetUtils.isNetworkConnected(context)) notifyConnectStatus(true) else updateUi()
                reconnectPending = false
            }
            else -> updateUi()
        }
        registerHomeKeyReceiver()
        handlePendingStop()
    }

    /**
     * Auto-connect runs only when the preference is on, the service is not running and at least 30
     * 000 ms have passed since the last pause or stop. For example, returning 45 s after onStop
     * qualifies and 20 s does not. lastPauseTime starts at 0, so the first start always passes the
     * time check.
     */
    override fun onStart() {
        super.onStart()
        Timber.tag("TAGTAG").d("VpnFragment onStart")
        val ctx = context ?: return
        if (AppPrefs.getInstance(ctx).isConnectWhenStart &&
            !LocalVpnService.IsRunning &&
            System.currentTimeMillis() - lastPauseTime >= 30_000
        ) {
            // startVpn runs 10 000 ms later on the main thread. It returns early if the fragment
            // has no context by then.
            GlobalScope.launch(Dispatchers.Main) {
                // 延时后自动开启VPN
                delay(10_000)
                startVpn()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Set here as well as in onPause, so the 30-second window counts from whichever ran last.
        lastPauseTime = System.currentTimeMillis()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    //--------------------------提示--------------------------------------------

    // 暂不提示
    private fun showMessage(resId: Int) {}

    /** 处理“按 Home 键退出”的延迟停止流程 */
    private fun handlePendingStop() {
        // If the service is running and Connected, it is disconnected. The flag is then cleared
        // and the same check repeats before the app-open ad. That second check reads the state
        // after disconnect(), so the ad is shown or loaded only if the service still reports
        // running and Connected.
        if (!pendingStop) return
        if (LocalVpnService.IsRunning && LocalVpnService.Status == ConnectState.Connected.INSTANCE) {
            LocalVpnService.Instance.disconnect()
        }
        pendingStop = false
        // 已连接时展示开屏广告，无可用广告则预加载
        if (LocalVpnService.IsRunning && LocalVpnService.Status == ConnectState.Connected.INSTANCE) {
            if (AppOpenAdManagerImpl.getInstance().isAdAvailable) {
                AppOpenAdManagerImpl.getInstance().show(activity, AdCloseCallback(this))
            } else {
                AppOpenAdManagerImpl.getInstance().load(activity)
            }
        }
    }

    // 启动倒计时
    private fun startCountdown() {
        // Preloads an app-open ad and replaces any earlier timer. It then starts a
        // VpnCountDownTimer that takes getMaxConnectWaitTime for both of its first two values and
        // ticks every 1000 ms.
        AppOpenAdManagerImpl.getInstance().load(activity)
        countdownTimer?.cancel(); countdownTimer = null
        val maxWait = ConnectTimeouts.getMaxConnectWaitTime(context)
        countdownTimer = VpnCountDownTimer(this, maxWait, maxWait, TimeUnit.SECONDS.toMillis(1))
        countdownTimer?.start()
    }

    // 广告展示
    private fun maybeShowAd() {
        // On disconnect, an ad is shown only if at least 600 000 ms (10 minutes) have passed since
        // ConnectSuccessTime and an ad is already loaded. For example, 9 min 59 s shows nothing.
        val delta = System.currentTimeMillis() - LocalVpnService.ConnectSuccessTime
        val tenMin = TimeUnit.MINUTES.toMillis(10)
        if (delta >= tenMin && AppOpenAdManagerImpl.getInstance().isAdAvailable) {
            AppOpenAdManagerImpl.getInstance().show(activity, null)
        }
    }

    // 定时器：每秒刷新已连接时长
    private fun startTicker() {
        // The first tick fires at once because the initial delay is 0, then one tick every 1000
        // ms. Any earlier ticker is stopped first so that only one runs.
        stopTicker()
        val channel = ticker(1000L, 0L)
        tickerJob = GlobalScope.launch(Dispatchers.Main) {
            for (tick in channel) {
                // A detached fragment skips ticks without ending the loop. Only stopTicker ends
                // it.
                if (context == null) continue
                val connectSuccessTime = LocalVpnService.ConnectSuccessTime
                // No success time has been recorded yet, so the text is left unchanged.
                if (connectSuccessTime <= 0L) {
                    continue
                }
                // Elapsed milliseconds become whole seconds for formatElapsedTime, e.g. 3 725 000
                // ms gives 3725 s and the text 1:02:05.
                val useTime = System.currentTimeMillis() - connectSuccessTime
                rootView.findViewById<TextView>(ResourceIds.tvConnectedTime).text =
                    DateUtils.formatElapsedTime(TimeUnit.MILLISECONDS.toSeconds(useTime))
            }
        }
        tickerChannel = channel
    }

    /**
     * Cancelling the channel ends the for loop and cancelling the job stops the coroutine. The
     * fields keep their old references until startTicker overwrites them.
     */
    private fun stopTicker() {
        tickerChannel?.cancel()
        tickerJob?.cancel()
    }

    // 连接动作
    private fun toggleConnection() {
        // While running, it marks the service stopped as NotConnected, a user disconnect with no
        // failure reason. It may then show an ad and reports the time since ConnectSuccessTime. It
        // does not call updateUi itself. While not running, it starts the connect flow through
        // startVpn.
        if (LocalVpnService.IsRunning) {
            // 主动断开 → 非错误：改为 NotConnected，清掉原因
            LocalVpnService.IsRunning = false
            LocalVpnService.Status = ConnectState.NotConnected.INSTANCE
            maybeShowAd()

            context?.let { ctx ->
                CFEvents.reportConnectUsedTime(ctx, LocalVpnService.ProxyUrl, System.currentTimeMillis() - LocalVpnService.ConnectSuccessTime)
            }
        } else {
            startVpn()
        }
    }

    private fun startConnect() {
        Timber.tag("TAGTAG").d("startConnect")
        // Nothing starts if the fragment is detached. Otherwise connectServer gets the launched
        // coroutine's scope, the context and this fragment, on the main dispatcher.
        val ctx = context ?: return
        GlobalScope.launch(Dispatchers.Main) {
            Timber.tag("TAGTAG").d("Fragment startConnect")
            connectServer(this, ctx, this@VpnFragment)
        }
    }

    // 取消 Home 键监听
    private fun unregisterHomeKeyReceiver() {
        // onPause calls this each time, matching the registration made in the preceding onResume.
        activity?.unregisterReceiver(homeKeyReceiver)
    }

}
