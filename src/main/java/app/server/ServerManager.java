/*
 * Holds one process-wide instance with the server list, the currently selected server and a
 * fetching flag. Companion.getInstance creates it lazily with double-checked locking on the
 * volatile instance field and keeps only the application context. refresh loads the cached list,
 * sorts it best first by ServerInfo score and restores the last connected server from preferences.
 * When there is no cache, or the saved list time is not today, it launches a background job on the
 * IO dispatcher to fetch a new list. The list, current server and flag are plain fields that
 * callers change through setters.
 */
package app.server;

import android.content.Context;
import android.text.format.DateUtils;

import app.events.AppPrefs;
import app.events.CachedServerChecker;
import app.events.NetUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * Singleton instance for managing the server list and the current server
 */
public final class ServerManager {
    /**
     * The field is volatile so that a thread reading it outside the lock sees a fully constructed
     * instance.
     */
    private static volatile ServerManager instance;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {}

        private final ServerManager createInstance(Context context) {
            return new ServerManager(context);
        }

        /**
         * The context matters only on the first call. Later calls return the existing instance
         * whatever context they pass.
         */
        public final ServerManager getInstance(Context context) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
            // The first check runs without the lock to keep later calls cheap. The second check,
            // inside synchronized on the Companion, stops two threads from each creating an
            // instance.
            ServerManager localInstance = ServerManager.getInstance();
            if (localInstance == null) {
                synchronized (this) {
                    localInstance = ServerManager.getInstance();
                    if (localInstance == null) {
                        localInstance = createInstance(context);
                        setInstance(localInstance);
                    }
                }
            }
            return localInstance;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private final Context context;
    private List<ServerInfo> servers;
    private ServerInfo currentServer;
    private boolean fetchingServers;

    public ServerManager(Context context) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        // Keeping the application context rather than the caller's avoids holding an Activity for
        // the life of the singleton.
        this.context = context.getApplicationContext();
        this.servers = new ArrayList<>();
    }

    public static final Context getContext(ServerManager manager) {
        return manager.context;
    }

    public static final void setInstance(ServerManager manager) {
        instance = manager;
    }

    /**
     * Get current server
     */
    public final ServerInfo getCurrentServer() {
        return currentServer;
    }

    /**
     * Returns the first server in list order whose proxyDns is empty or whitespace, or null if
     * none match. After refresh, that is the highest scored such server.
     */
    public final ServerInfo findFirstProxyServer() {
        ArrayList<ServerInfo> filteredList = new ArrayList<>();
        for (ServerInfo server : servers) {
            if (kotlin.text.StringsKt.isBlank(server.getProxyDns())) {
                filteredList.add(server);
            }
        }
        if (!filteredList.isEmpty()) {
            return filteredList.get(0);
        }
        return null;
    }

    public final void refresh() {

        // Load cached server list
        servers = NetUtils.loadCachedServers(context);
        // Sorts in place with ServerInfo.compareTo, so the highest score comes first. Servers with
        // equal scores keep their cached order because the sort is stable.
        kotlin.collections.CollectionsKt.sort(servers);

        // Restore last connected server
        currentServer = AppPrefs.Companion
            .getInstance(context)
            .getLastConnectedServer();

        // Check if we have cached servers
        if (CachedServerChecker.hasCachedServer(context)) {
            long timestamp = AppPrefs.Companion
                .getInstance(context)
                .getServerListTime();
            // isToday compares against the device's local date, so a list saved on any earlier
            // day, or a zero timestamp, triggers a refetch.
            if (!DateUtils.isToday(timestamp)) {
                // GlobalScope ties the job to no lifecycle. refresh returns at once while the
                // fetch runs on the IO dispatcher.
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                        (scope, completion) -> new RefreshStaleServerList(this).invoke(completion));
            }
        } else {
            // With no cache, the list is loaded in the background, and servers keeps the result
            // loaded above until that job replaces it.
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                    (scope, completion) -> new LoadServerListWithoutCache(this).invoke(completion));
        }
    }

    /**
     * Only setFetchingServers changes this flag, and refresh does not touch it.
     */
    public final boolean isFetchingServers() {
        return fetchingServers;
    }

    public static final ServerManager getInstance() {
        return instance;
    }

    public static final ServerManager getInstance(Context context) {
        return Companion.getInstance(context);
    }

    public final List<ServerInfo> getServers() {
        return servers;
    }

    /**
     * Replaces the list reference without sorting it, and rejects a null list.
     */
    public final void setServers(List<ServerInfo> list) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "<set-?>");
        servers = list;
    }

    public final void setCurrentServer(ServerInfo serverInfo) {
        currentServer = serverInfo;
    }

    public final void setFetchingServers(boolean fetchingServers) {
        this.fetchingServers = fetchingServers;
    }
}
