/*
 * Tests server list loading at launch, with Host.launch against the local backend. The first
 * launch fetches the list, pings it, sorts it into ServerManager and writes the cache. A launch on
 * the same day uses the cache without fetching, a stamp from an earlier day makes it fetch again,
 * and a failed fetch keeps the cached list. AppPrefs' server list time is the stamp behind these
 * choices, and the test moves it back one DAY to force a new fetch. A second test times TcpPinger
 * against a local socket that never answers.
 */
package app.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;

import androidx.test.core.app.ApplicationProvider;

import app.events.AppPrefs;
import app.events.NetUtils;
import app.network.TcpPinger;

import com.google.gson.Gson;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Host;

/** The launch loads the server list from the backend stand-in, pings, sorts and caches it, once a day. */
@RunWith(RobolectricTestRunner.class)
public class ServerListLaunchTest {
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * The regions in the backend's list, in the order fetched, which is also the order cached
     * before the pings.
     */
    private static final List<String> FETCHED = List.of("New York", "Frankfurt", "Amsterdam", "Singapore", "London",
            "Los Angeles", "Seattle", "Toronto");
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void reset() throws Exception {
        Host.startBackend();
        ServerManager.setInstance(null);
        AppPrefs.setInstance(null);
        // The host's clock (DateUtils.isToday reads it) starts in 1970; the device's runs on real time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    private static List<String> regions(List<ServerInfo> servers) {
        List<String> names = new ArrayList<>();
        for (ServerInfo s : servers) names.add(s.getRegion());
        return names;
    }

    private long listTime() {
        return AppPrefs.getInstance(context).getServerListTime();
    }

    /** Launches the app and waits until a list load stamps a time later than {@code after}. */
    private boolean launchAndLoad(long after) throws Exception {
        Host.launch();
        // Both conditions must hold at once, so the asserts run after a load that stamped a newer
        // time and with no fetch still running.
        return Host.waitFor(() -> listTime() > after && !ServerManager.getInstance(context).isFetchingServers(), 20_000);
    }

    @Test
    public void launchFetchesPingsSortsAndCachesOncePerDay() throws Exception {
        File cache = new File(NetUtils.getCachePath(context, "cached_server"));
        // No cache: the launch fetches the list and hands it, pinged and sorted, to ServerManager.
        assertTrue(launchAndLoad(0));
        List<ServerInfo> servers = ServerManager.getInstance(context).getServers();
        assertEquals(8, servers.size());
        // Each neighbouring pair is in compareTo order, so the whole list is sorted ascending.
        for (int i = 0; i + 1 < servers.size(); i++) assertTrue(servers.get(i).compareTo(servers.get(i + 1)) <= 0);
        for (ServerInfo s : servers) {
            // the stand-in leaves port 20004 (Singapore) closed
            if (s.getShadowsocks().getPort() == 20004) assertEquals(-1, s.getPing());
            else assertTrue(s.getRegion(), s.getPing() >= 0);
        }
        assertEquals(FETCHED, regions(NetUtils.loadCachedServers(context)));

        // Same day: the cache is used and nothing is fetched, though the backend's list changed.
        Host.writeData("servers.json", "{\"servers\":[{\"region\":\"Oslo\",\"ip\":\"127.0.0.1\",\"area\":\"NO\","
                + "\"load\":10,\"ss\":{\"password\":\"p\",\"encrypt\":\"aes-256-cfb\",\"port\":20001}}]}");
        long stamp = listTime();
        Host.launch();
        // The condition is never true, so this only waits 3 seconds, enough time for a fetch to
        // have happened if one were going to.
        Host.waitFor(() -> false, 3000);
        assertEquals(stamp, listTime());
        // the cached list, saved as fetched, before the pings
        assertEquals(FETCHED, regions(ServerManager.getInstance(context).getServers()));

        // A cache from an earlier day is fetched again.
        AppPrefs.getInstance(context).setServerListTime(stamp - DAY);
        assertTrue(launchAndLoad(stamp - DAY));
        // The new list from the backend replaces both the in-memory list and the cache.
        assertEquals(List.of("Oslo"), regions(ServerManager.getInstance(context).getServers()));
        assertEquals(List.of("Oslo"), regions(NetUtils.loadCachedServers(context)));

        // A failed fetch keeps the cached list.
        Host.writeData("servers.json", "not a server list");
        stamp = listTime();
        AppPrefs.getInstance(context).setServerListTime(stamp - DAY);
        assertTrue(launchAndLoad(stamp - DAY));
        assertEquals(List.of("Oslo"), regions(ServerManager.getInstance(context).getServers()));
        // The failed fetch also leaves the cache file in place.
        assertTrue(cache.exists());
    }

    /** A server that takes the connect and stays silent, as a real one does: the ping is the connect's time. */
    @Test
    public void pingTimesTheConnectNotTheWait() throws Exception {
        // Connects to the loopback port complete through the backlog of 50 without accept ever
        // being called, and nothing is ever written back.
        try (ServerSocket quiet = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            ServerInfo server = new Gson().fromJson("{\"ip\":\"127.0.0.1\",\"ss\":{\"port\":" + quiet.getLocalPort() + "}}",
                    ServerInfo.class);
            TcpPinger pinger = new TcpPinger();
            pinger.setServers(List.of(server));
            pinger.start();
            // The ping is read as soon as start returns and must be under 100 ms, so only the
            // connect is timed, not any wait for data.
            assertTrue(String.valueOf(server.getPing()), server.getPing() >= 0 && server.getPing() < 100);
        }
    }
}
