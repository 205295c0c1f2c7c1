/*
 * Plain JUnit checks of ServerInfo ordering and ping levels. Servers are built from JSON with only
 * a region and a load, then given a ping. Measured servers come first, highest score first, and
 * pings of -1 and 0 both sort after every measured one.
 */
package app.server;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The list order (ServerInfo.compareTo, ping weighted by load) and the ping levels. */
public class ServerOrderTest {

    private static ServerInfo server(String region, int load, int ping) {
        ServerInfo s = new Gson().fromJson("{\"region\":\"" + region + "\",\"load\":" + load + "}", ServerInfo.class);
        // The ping is set after parsing because the JSON carries only region and load.
        s.setPing(ping);
        return s;
    }

    @Test
    public void fasterLessLoadedFirstUnmeasuredLast() {
        List<ServerInfo> list = new ArrayList<>(List.of(
                server("unreachable", 0, -1),
                server("zero", 0, 0),
                // ping 2000 at load 0 weighs 6000: past 3000, score 1, still ahead of unmeasured
                server("slow", 0, 2000),
                // ping 200 at load 250 weighs 300, score 2700
                server("half", 250, 200),
                // ping 100 at load 0 weighs 300 too: equal, so list order stays
                server("idle", 0, 100),
                // ping 200 at load 500 or more counts as is: 2800
                server("full", 900, 200)));
        // A null comparator means natural order through compareTo; List.sort is stable, so "half"
        // and "idle", which compare equal, keep their input order.
        list.sort(null);
        List<String> order = new ArrayList<>();
        for (ServerInfo s : list) order.add(s.getRegion());
        assertEquals(List.of("full", "half", "idle", "slow", "unreachable", "zero"), order);
        assertEquals(0, list.get(1).compareTo(list.get(2)));
    }

    @Test
    public void pingLevels() {
        // Each pair is {ping, level}: -1 gives 0, 0 to 300 give 4, 301 to 500 give 3, 501 to 1000
        // give 2, and 1001 gives 1.
        int[][] cases = {{-1, 0}, {0, 4}, {300, 4}, {301, 3}, {500, 3}, {501, 2}, {1000, 2}, {1001, 1}};
        for (int[] c : cases) assertEquals("ping " + c[0], c[1], server("s", 0, c[0]).getPingLevel());
    }
}
