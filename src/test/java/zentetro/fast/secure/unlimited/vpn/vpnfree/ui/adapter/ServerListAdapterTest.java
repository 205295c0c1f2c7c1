/*
 * Robolectric tests of ServerListAdapter.setServers, checking which rows it produces, in which
 * section and in what order. Each test builds ServerInfo objects from JSON with Gson and hands a
 * list to the adapter. Every position is then bound through the adapter's own onCreateViewHolder
 * and onBindViewHolder, and each row is reduced to a string, so a whole list can be compared in
 * one assertEquals. A listener records every click into one list, so the order of clicks is
 * checked as well. Icons are compared by the drawable resource id that Robolectric records.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.server.DebugSettings;
import app.server.ServerInfo;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zentetro.fast.secure.unlimited.vpn.vpnfree.R;
import zentetro.fast.secure.unlimited.vpn.vpnfree.ui.holder.ItemViewHolder;
import zentetro.fast.secure.unlimited.vpn.vpnfree.ui.holder.OnServerItemClickListener;

/** ServerListAdapter.setServers: which rows come out, in which group and order. */
@RunWith(RobolectricTestRunner.class)
public class ServerListAdapterTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * JUnit 4 creates a new instance for each test method, so every test starts with an empty
     * clicks list and its own adapter.
     */
    private final List<Object> clicks = new ArrayList<>();
    /**
     * A server row records its ServerInfo and the action row records the marker "fastest". The
     * list is typed Object so both kinds fit, and their order can be asserted together.
     */
    private final ServerListAdapter adapter = new ServerListAdapter(context, new OnServerItemClickListener() {
        @Override public void onServerClick(ServerInfo server) { clicks.add(server); }
        @Override public void onActionClick() { clicks.add("fastest"); }
    });

    /**
     * Builds a server through the Gson field names area, region, ip, proxy_dns and proxy_main. The
     * ip is always "ip-" plus the area, so area DE gives ip-DE, which the debug rows show.
     */
    static ServerInfo server(String area, String region, String proxyDns, int proxyMain, int ping) {
        ServerInfo s = new Gson().fromJson("{\"area\":\"" + area + "\",\"region\":\"" + region + "\",\"ip\":\"ip-" + area
                + "\",\"proxy_dns\":\"" + proxyDns + "\",\"proxy_main\":" + proxyMain + "}", ServerInfo.class);
        // Ping is not in the JSON, so it is set afterwards; the second test uses -1 for an
        // unreachable server.
        s.setPing(ping);
        return s;
    }

    /** Binds the row at a position as the list does. */
    static View row(ServerListAdapter adapter, int position) {
        FrameLayout parent = new FrameLayout(ApplicationProvider.getApplicationContext());
        // Each call builds a new holder and view of the type the position asks for. Nothing is
        // reused between calls, so a row always reflects the adapter's current list.
        ItemViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Each row as its texts: "# header", "area", "area | region line". */
    public static List<String> rows(ServerListAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View row = row(adapter, i);
            TextView name = row.findViewById(R.id.tvName);
            // A row whose layout has a tvName view counts as a section header; server rows and the
            // fastest row are told apart from headers only by its absence.
            if (name != null) {
                rows.add("# " + name.getText());
                continue;
            }
            TextView region = row.findViewById(R.id.tvRegion);
            String area = ((TextView) row.findViewById(R.id.tvArea)).getText().toString();
            // The region text is appended only while tvRegion is visible. So CA, with a blank
            // region, reads just "CA", while DE with region Frankfurt and ping 40 reads "DE |
            // Frankfurt - 40ms".
            rows.add(region.getVisibility() == View.VISIBLE ? area + " | " + region.getText() : area);
        }
        return rows;
    }

    static int icon(View row, int id) {
        // Robolectric's drawable shadow keeps the resource id the drawable was loaded from, so it
        // can be compared with an R.drawable constant.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void videoLinesComeFirstGroupedByProxyMainThenCountries() {
        ServerInfo hulu = server("US", "Seattle", "hulu.com", 0, 90);
        ServerInfo netflixA = server("US", "LA", "netflix.com", 1, 70);
        ServerInfo frankfurt = server("DE", "Frankfurt", "", 1, 40);
        adapter.setServers(Arrays.asList(frankfurt, hulu, netflixA,
                server("CA", "", " ", 1, 20), // a blank proxy DNS is a plain server; no region, no region line
                server("UK", "London", "nflx.net", 1, 30),
                server("SG", "Singapore", "x.com", 5, 10))); // a video line neither 1 nor 2 gets no row
        assertEquals(Arrays.asList("# Video Lines",
                "Video Line 1 | Optimized for Netflix",
                "Video Line 2 | Optimized for Hulu",
                "# Countries", "Fastest Server",
                "DE | Frankfurt - 40ms", "CA"), rows(adapter));

        // One row per line: it connects with the line's first server in the list.
        row(adapter, 1).performClick();
        row(adapter, 2).performClick();
        row(adapter, 5).performClick();
        row(adapter, 4).performClick();
        assertEquals(Arrays.asList(netflixA, hulu, frankfurt, "fastest"), clicks);
        // A video line row shows a service icon, while a plain server's icon follows its area, DE
        // giving ic_server_de.
        assertEquals(R.drawable.ic_server_netflix, icon(row(adapter, 1), R.id.ivCountry));
        assertEquals(R.drawable.ic_server_de, icon(row(adapter, 5), R.id.ivCountry));
    }

    @Test
    public void fastestRowShowsFirstPlainServersPing() {
        // The list order is kept (not re-sorted by ping): the first plain server is unreachable.
        adapter.setServers(Arrays.asList(server("NL", "Amsterdam", "", 1, -1), server("DE", "Frankfurt", "", 1, 20)));
        // The fastest row at position 1 takes NL's ping of -1, so its signal is ic_signal_0, while
        // DE's 20 ms gives ic_signal_4 at position 3.
        assertEquals(Arrays.asList("# Countries", "Fastest Server", "NL | Amsterdam - -1ms", "DE | Frankfurt - 20ms"),
                rows(adapter));
        assertEquals(R.drawable.ic_signal_0, icon(row(adapter, 1), R.id.ivSignal));
        assertEquals(R.drawable.ic_server_fastest, icon(row(adapter, 1), R.id.ivCountry));
        assertEquals(R.drawable.ic_signal_4, icon(row(adapter, 3), R.id.ivSignal));

        // Only video lines: no countries section and no fastest row. A new list replaces the old one.
        adapter.setServers(Arrays.asList(server("US", "Seattle", "hulu.com", 0, 90)));
        assertEquals(Arrays.asList("# Video Lines", "Video Line 2 | Optimized for Hulu"), rows(adapter));
        // With no servers not even a header remains, so the count is zero.
        adapter.setServers(new ArrayList<>());
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void debugModeGivesEachVideoServerItsOwnRow() {
        // Debug mode is switched on through the context before setServers is called.
        DebugSettings.setDebugOpen(context, true);
        ServerInfo hulu = server("US", "Seattle", "hulu.com", 0, 90);
        adapter.setServers(Arrays.asList(hulu, server("US", "LA", "netflix.com", 1, 70),
                server("UK", "London", "nflx.net", 1, 30), server("DE", "Frankfurt", "", 1, 40)));
        List<String> rows = rows(adapter);
        // Only the fixed positions are compared in order; the three video rows between the headers
        // are compared as a set below.
        assertEquals(Arrays.asList("# Video Lines", "# Countries", "Fastest Server", "DE - ip-DE | Frankfurt - 40ms"),
                Arrays.asList(rows.get(0), rows.get(4), rows.get(5), rows.get(6)));
        // Every video server gets its own row, with its ip and ping in braces. So both line-1
        // servers appear (US at 70 ms and UK at 30 ms), and the plain DE row also shows its ip.
        assertEquals(new HashSet<>(Arrays.asList(
                "Video Line 1  - {ip-UK} | Optimized for Netflix - {30ms}",
                "Video Line 1  - {ip-US} | Optimized for Netflix - {70ms}",
                "Video Line 2  - {ip-US} | Optimized for Hulu - {90ms}")), new HashSet<>(rows.subList(1, 4)));
        // Three distinct strings in the set plus a total of seven rows show that no extra row was
        // added.
        assertEquals(7, rows.size());
        // The Hulu row is found by its text because its place among the video rows is not fixed,
        // and the click must deliver that very object.
        row(adapter, rows.indexOf("Video Line 2  - {ip-US} | Optimized for Hulu - {90ms}")).performClick();
        assertSame(hulu, clicks.get(0));
    }
}
