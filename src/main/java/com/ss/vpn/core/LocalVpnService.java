/*
 * Runs the VPN lifecycle through static fields shared with the app and a handler on the main
 * thread. A start runs establishInterface: it parses ProxyUrl, builds the interface with the DNS
 * list and the app filter, swaps it in, sets the config in ProxyConfigRegistry and starts the
 * runningCheck poll. Every way of ending goes through dispose, which stops the poll, closes the
 * interface, clears the registry, drops the notification and stops the service. stop, fail and
 * runningCheck differ only in the Status they report and whether they log.
 */
package com.ss.vpn.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.proxy.core.tunnel.primary.PrimaryProxyConfig;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.events.AppPrefs;
import app.server.ConnectState;
import zentetro.fast.secure.unlimited.vpn.vpnfree.R;

/**
 * The VPN. The app sets ProxyUrl, dnsList, IsRunning and Status, then startVpn starts this service,
 * which builds the device interface for the proxy and reports Established to the StatusListeners.
 * It carries no packets itself: it keeps the interface up while IsRunning stays set, and closes it
 * once the app clears the flag or calls disconnect().
 */
public class LocalVpnService extends VpnService {

    /**
     * The last service created; it stays set after the service stops, so late calls from the UI
     * never meet null.
     */
    public static LocalVpnService Instance;

    /**
     * These are volatile, so a write from any app thread is seen by the next runningCheck and by
     * establishInterface.
     */
    public static volatile boolean IsRunning = false;
    public static volatile boolean isConnecting = false;
    public static volatile ConnectState Status = ConnectState.NotConnected.INSTANCE;
    public static boolean ignoreStatusChanges = false;

    /**
     * ss://encrypt:password@host:port, as ServerInfo.toSsUrl makes it.
     */
    public static String ProxyUrl;
    public static List<String> dnsList = new ArrayList<>();

    public static long ConnectStartTime;
    public static long ConnectSuccessTime;

    /**
     * Copy-on-write: onLog and onStatusChanged iterate over a snapshot, so a listener may add or
     * remove itself during a callback.
     */
    public static final List<StatusListener> StatusListeners = new CopyOnWriteArrayList<>();

    private static boolean notificationEnabled = true;

    // The interface's own address inside the tunnel (a private range), and the route for all
    // traffic.
    private static final String VPN_ADDRESS = "10.8.0.2";
    private static final String VPN_ROUTE = "0.0.0.0";

    private static final String CHANNEL_ID = "vpn_status";
    private static final int NOTIFICATION_ID = 1;
    /**
     * The poll interval for IsRunning. A cleared flag is noticed at most about this long later.
     */
    private static final long RUNNING_CHECK_MILLIS = 500;

    private Handler handler;
    private ParcelFileDescriptor vpnInterface;
    /**
     * The host of the current proxy, sent to listeners with each status. It is empty until the
     * first parse succeeds, and a later failed parse keeps the old host.
     */
    private String session = "";

    public interface StatusListener {
        void onLog(String log);

        void onStatusChanged(String session, ConnectState state);
    }

    /**
     * A listener already in the list is not added again, so it is never notified twice per event.
     */
    public static void addStatusListener(StatusListener listener) {
        if (!StatusListeners.contains(listener)) {
            StatusListeners.add(listener);
        }
    }

    /**
     * Starts the service; the attempt's start time is taken here.
     */
    public static void startVpn(Context context) {
        ConnectStartTime = System.currentTimeMillis();
        // The service is started with startService. It becomes foreground later, in
        // updateNotification, and only once an interface exists and notifications are on.
        context.startService(new Intent(context, LocalVpnService.class));
    }

    /**
     * Shows or hides the notification of a service that holds the interface at once; a service
     * started later reads the saved setting.
     */
    public static void setNotificationEnabled(boolean enabled) {
        notificationEnabled = enabled;
        if (Instance != null && Instance.vpnInterface != null) {
            Instance.updateNotification();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Instance = this;
        // Using the main looper puts stop and runningCheck on the same thread as the lifecycle
        // callbacks, so they never interleave with onStartCommand or onDestroy.
        handler = new Handler(Looper.getMainLooper());
        // This replaces whatever setNotificationEnabled stored before this service existed.
        notificationEnabled = AppPrefs.companion.getInstance(this).isNotificationOn();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command rebuilds the interface, so calling startVpn again after changing
        // ProxyUrl switches server.
        establishInterface();
        // If the system kills the process, the service is not restarted, so a lost VPN stays down
        // until the app starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The poll is removed first so that it never runs after destruction. stop runs only when
        // an interface is still open, and it reports NotConnected.
        handler.removeCallbacks(runningCheck);
        if (vpnInterface != null) {
            stop();
        }
        super.onDestroy();
    }

    /**
     * Called by the app on each successful connection: the attempt is over, and the first
     * connection ever is remembered for the rate prompt (markFirstConnected keeps only the first).
     */
    public void markConnected() {
        isConnecting = false;
        AppPrefs.companion.getInstance(this).markFirstConnected();
        updateNotification();
    }

    /**
     * Stops after the caller's turn, on the service's handler, so the caller still sees the
     * connection as it was: then the interface closes, NotConnected is reported and the service stops.
     */
    public void disconnect() {
        handler.post(this::stop);
    }

    private void stop() {
        // Clearing IsRunning also makes a start command that is already queued stop the service
        // instead of reconnecting.
        IsRunning = false;
        isConnecting = false;
        Status = ConnectState.NotConnected.INSTANCE;
        dispose();
        // Listeners are told after dispose, so they see the interface already closed.
        onStatusChanged(session, Status);
    }

    /**
     * Builds the interface for ProxyUrl. A new start while one is up replaces it (a server switch).
     */
    private void establishInterface() {
        if (!IsRunning) {
            // The attempt was given up (paused, failed) before the service got here.
            if (vpnInterface == null) {
                // With an interface still up, the return leaves it in place, and runningCheck
                // closes it on its next poll because IsRunning is now clear.
                stopSelf();
            }
            return;
        }
        PrimaryProxyConfig config;
        ParcelFileDescriptor established;
        try {
            // A missing or malformed ProxyUrl throws here and ends in fail with the exception's
            // message.
            config = parseProxyUrl(ProxyUrl);
            session = config.getServerAddress().getHostString();
            Builder builder = new Builder();
            // Prefix 32 gives the interface exactly this one address. The prefix-0 route below
            // covers every IPv4 destination.
            builder.addAddress(VPN_ADDRESS, 32);
            builder.addRoute(VPN_ROUTE, 0);
            for (String dns : dnsList) {
                // A server without proxy DNS gives one blank entry.
                if (!TextUtils.isEmpty(dns) && !TextUtils.isEmpty(dns.trim())) {
                    builder.addDnsServer(dns.trim());
                }
            }
            applyAppProxy(builder);
            // The session label, which the system shows for this VPN, is the proxy host.
            builder.setSession(session);
            established = builder.establish();
        } catch (Exception e) {
            // String.valueOf turns a null message into the text "null", so fail always receives a
            // reason.
            fail(String.valueOf(e.getMessage()));
            return;
        }
        if (established == null) {
            // establish gives null when the app is not prepared, or no longer is.
            fail(getString(R.string.no_permission));
            return;
        }
        // The new interface is swapped in before the old one closes, so a server switch never
        // leaves the device without a VPN interface in between.
        ParcelFileDescriptor previous = vpnInterface;
        vpnInterface = established;
        closeQuietly(previous);
        // The registry is set only after establish succeeds, and any failure path clears it
        // through dispose.
        ProxyConfigRegistry.instance.setConfig(config);
        Status = ConnectState.Established.INSTANCE;
        updateNotification();
        onStatusChanged(session, Status);
        // Any earlier poll is removed before the new one is posted, so a restart keeps exactly one
        // poll running.
        handler.removeCallbacks(runningCheck);
        handler.postDelayed(runningCheck, RUNNING_CHECK_MILLIS);
    }

    /**
     * The chosen apps alone go through the VPN; with no app chosen, every app does.
     */
    private void applyAppProxy(Builder builder) {
        if (AppProxyManager.instance == null) {
            // The constructor stores itself in AppProxyManager.instance, so this loads the saved
            // choice if the app has not created a manager yet.
            new AppProxyManager(this);
        }
        for (String packageName : AppProxyManager.instance.getProxyApps()) {
            try {
                builder.addAllowedApplication(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                // A chosen package that is not installed is logged and skipped. If every chosen
                // package is missing, no app is added, and then the system routes every app
                // through the VPN.
                onLog("not installed: " + packageName);
            }
        }
    }

    /**
     * Reads the server's host and port from ss://encrypt:password@host:port.
     */
    private static PrimaryProxyConfig parseProxyUrl(String proxyUrl) {
        if (proxyUrl == null || !proxyUrl.startsWith("ss://")) {
            throw new IllegalArgumentException("Bad proxy url");
        }
        int at = proxyUrl.lastIndexOf('@');
        int colon = proxyUrl.lastIndexOf(':');
        // colon < at also rejects a URL whose only ':' comes before the '@', that is, one with no
        // port.
        if (at < 0 || colon < at) {
            throw new IllegalArgumentException("Bad proxy url");
        }
        String host = proxyUrl.substring(at + 1, colon);
        // A non-numeric port throws NumberFormatException, and a port outside 0 to 65535 makes
        // createUnresolved throw. Either way the start ends in fail.
        int port = Integer.parseInt(proxyUrl.substring(colon + 1));
        // The address is left unresolved, so no DNS lookup happens here; Tunnel resolves it at
        // connect time.
        return new PrimaryProxyConfig(InetSocketAddress.createUnresolved(host, port));
    }

    /**
     * Unlike stop, this reports ConnectFailed carrying the reason, and it logs the reason before
     * the status change.
     */
    private void fail(String reason) {
        IsRunning = false;
        isConnecting = false;
        Status = new ConnectState.ConnectFailed(reason);
        dispose();
        onLog(reason);
        onStatusChanged(session, Status);
    }

    /**
     * While IsRunning stays set the interface stays up. Once the app clears it (a user disconnect,
     * a pause cutting the attempt short), the app has set Status itself: the interface goes and
     * the listeners are told that Status, so the screen leaves the connected state.
     */
    private final Runnable runningCheck = new Runnable() {
        @Override
        public void run() {
            // A null interface means stop or fail has already run, so the poll ends without
            // rescheduling.
            if (vpnInterface == null) {
                return;
            }
            if (IsRunning) {
                handler.postDelayed(this, RUNNING_CHECK_MILLIS);
                return;
            }
            isConnecting = false;
            dispose();
            onLog("stopped, " + Status);
            onStatusChanged(session, Status);
        }
    };

    /**
     * Can be called more than once: closeQuietly skips null, and the registry and notification
     * just stay cleared.
     */
    private void dispose() {
        handler.removeCallbacks(runningCheck);
        closeQuietly(vpnInterface);
        vpnInterface = null;
        // Cleared so that findConfig returns null whenever no VPN is up.
        ProxyConfigRegistry.instance.setConfig(null);
        updateNotification();
        // This also runs when a server switch fails, so the whole service ends, not just the new
        // attempt.
        stopSelf();
    }

    private static void closeQuietly(ParcelFileDescriptor descriptor) {
        if (descriptor == null) {
            return;
        }
        try {
            descriptor.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /**
     * The service is foreground only while an interface exists and notifications are on. Otherwise
     * stopForeground(true) also removes the notification.
     */
    private void updateNotification() {
        if (vpnInterface != null && notificationEnabled) {
            startForeground(NOTIFICATION_ID, buildNotification());
        } else {
            stopForeground(true);
        }
    }

    private Notification buildNotification() {
        CharSequence appName = getApplicationInfo().loadLabel(getPackageManager());
        Notification.Builder builder;
        // Channels exist from Android 8 on. Creating the same channel id again only updates it, so
        // doing it for each notification costs just a call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName,
                    NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(appName)
                .setContentText(String.valueOf(Status))
                .setOngoing(true);
        return builder.build();
    }

    /**
     * Runs on the caller's thread, and listeners are called in the order they were registered.
     */
    private static void onLog(String log) {
        for (StatusListener listener : StatusListeners) {
            listener.onLog(log);
        }
    }

    private static void onStatusChanged(String session, ConnectState state) {
        for (StatusListener listener : StatusListeners) {
            listener.onStatusChanged(session, state);
        }
    }
}
