/*
 * Builds and shows a RecyclerView list of VPN servers. setServers sorts the incoming ServerInfo
 * list and splits it into video-line servers (non-blank proxy DNS) and regular ones. It then
 * flattens them into the items list as headers, video group entries, a fastest-server entry and
 * one entry per server, and refreshes the view. getItemViewType reports each item's own type, and
 * onCreateViewHolder turns type 3 into a header holder and every other type into a server holder.
 * onBindViewHolder casts the holder to match the item's class before filling its views, and in
 * debug mode rows also show IPs and per-server pings.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zentetro.fast.secure.unlimited.vpn.vpnfree.ResourceIds;
import app.events.FlagIcons;
import app.server.DebugSettings;
import app.server.DefaultVpnServerItem;
import app.server.HeaderItem;
import app.server.ServerGroupItem;
import app.server.ServerInfo;
import app.server.ServerItem;
import app.server.VpnServerItem;

import zentetro.fast.secure.unlimited.vpn.vpnfree.R;
import zentetro.fast.secure.unlimited.vpn.vpnfree.ui.holder.HeaderViewHolder;
import zentetro.fast.secure.unlimited.vpn.vpnfree.ui.holder.ItemViewHolder;
import zentetro.fast.secure.unlimited.vpn.vpnfree.ui.holder.OnServerItemClickListener;
import zentetro.fast.secure.unlimited.vpn.vpnfree.ui.holder.ServerViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class ServerListAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    /**
     * Used for string lookups and for the DebugSettings check, both while binding rows and while
     * building the list.
     */
    private final Context context;

    /**
     * Passed to every ServerViewHolder and returned by getClickListener.
     */
    private final OnServerItemClickListener onServerItemClickListener;

    /**
     * Flattened rows in display order; position arguments index straight into it. setServers
     * rebuilds it in place, so the list object itself never changes.
     */
    private final List<ServerItem> items;

    /**
     * Static accessor that returns the same listener instance given to the constructor.
     */
    public static final OnServerItemClickListener getClickListener(ServerListAdapter adapter) {
        return adapter.onServerItemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder,
                                 int position) {
        // The casts below rely on the holder having been created for this item's type: a
        // HeaderItem must report type 3 and every other item a different type, or the cast throws
        // ClassCastException.
        ServerItem serverItem = items.get(position);
        if (serverItem instanceof HeaderItem) {
            View view = ((HeaderViewHolder) itemViewHolder).itemView;
            TextView nameView = view.findViewById(ResourceIds.tvName);
            nameView.setText(((HeaderItem) serverItem).getName());
        } else {
            // Starts as GONE so that a recycled row whose previous server had a region is hidden
            // again when this server has none.
            int regionVisibility = View.GONE;
            if (serverItem instanceof DefaultVpnServerItem) {
                View view = ((ServerViewHolder) itemViewHolder).itemView;
                // Fastest-server entry: the region line is hidden and the area shows a fixed label
                // and icon; only the signal icon depends on the stored ping level.
                ServerInfo serverInfo = ((DefaultVpnServerItem) serverItem).getServer();
                TextView regionView = view.findViewById(ResourceIds.tvRegion);
                regionView.setVisibility(View.GONE);
                view.setOnClickListener(new
                        ActionClickListener(this));
                ((ImageView) view.findViewById(ResourceIds.ivSignal)).setImageResource(FlagIcons.instance.getSignalResId(serverInfo.getPingLevel()));
                ((ImageView) view.findViewById(ResourceIds.ivCountry)).setImageResource(R.drawable.ic_server_fastest);
                TextView areaView = view.findViewById(ResourceIds.tvArea);
                areaView.setText(context.getString(R.string.select_fastest));
            } else if (serverItem instanceof VpnServerItem) {
                View view = ((ServerViewHolder) itemViewHolder).itemView;
                ServerInfo serverInfo = ((VpnServerItem) serverItem).getServer();
                // The click handler carries this row's own ServerInfo.
                view.setOnClickListener(new
                        ItemClickListener(this, serverInfo));
                TextView regionView = view.findViewById(ResourceIds.tvRegion);
                // The region line is only shown when the server has a region
                if (!StringsKt.isBlank(serverInfo.getRegion())) {
                    // For example, a region "East" with ping 45 shows "East - 45ms".
                    regionView.setText(serverInfo.getRegion() + " - " + serverInfo.getPing() + "ms");
                    regionVisibility = View.VISIBLE;
                }
                regionView.setVisibility(regionVisibility);
                TextView areaView = view.findViewById(ResourceIds.tvArea);
                areaView.setText(serverInfo.getArea());
                // Debug mode appends the server IP to the area text, joined by " - ".
                if (DebugSettings.isDebugOpen(context)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(areaView.getText());
                    stringBuilder.append(" - ");
                    stringBuilder.append(serverInfo.getIp());
                    areaView.setText(stringBuilder.toString());
                }
                ((ImageView) view.findViewById(ResourceIds.ivCountry)).setImageResource(FlagIcons.instance.getFlagResId(serverInfo.getArea()));
                ((ImageView) view.findViewById(ResourceIds.ivSignal)).setImageResource(FlagIcons.instance.getSignalResId(serverInfo.getPingLevel()));
            } else if (serverItem instanceof ServerGroupItem) {
                View view = ((ServerViewHolder) itemViewHolder).itemView;
                ServerGroupItem serverGroupItem = (ServerGroupItem) serverItem;
                // Throws IndexOutOfBoundsException on an empty group, though setServers only
                // builds groups holding at least one server. Both the click target and the signal
                // icon come from this first server.
                ServerInfo firstServer = serverGroupItem.getServers().get(0);
                view.setOnClickListener(new ItemActionClickListener(this, firstServer));
                TextView regionView = view.findViewById(ResourceIds.tvRegion);
                regionView.setVisibility(View.VISIBLE);
                // Group rows always show the region line, filled with the group description.
                regionView.setText(serverGroupItem.getDesc());
                TextView areaView = view.findViewById(ResourceIds.tvArea);
                areaView.setText(serverGroupItem.getName());
                if (DebugSettings.isDebugOpen(context)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(regionView.getText());
                    stringBuilder.append(" - {");
                    // For a group of two servers with pings 120 and 80, the region becomes "desc -
                    // {120ms,80ms}"; the list is sized to the group's server count.
                    List<String> pings = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(serverGroupItem.getServers(), 10));
                    for (ServerInfo server : serverGroupItem.getServers()) {
                        pings.add(server.getPing() + "ms");
                    }
                    // Join the pings with commas; an empty list is not allowed
                    Iterator<String> pingIterator = pings.iterator();
                    if (!pingIterator.hasNext()) {
                        throw new UnsupportedOperationException("Empty collection can't be reduced.");
                    }
                    String joinedPings = pingIterator.next();
                    while (pingIterator.hasNext()) {
                        String ping = pingIterator.next();
                        joinedPings = joinedPings + "," + ping;
                    }
                    stringBuilder.append(joinedPings);
                    stringBuilder.append('}');
                    regionView.setText(stringBuilder.toString());

                    // The area gets the joined IPs after two spaces and a hyphen, e.g. "name  -
                    // {ipA,ipB}".
                    StringBuilder areaBuilder = new StringBuilder();
                    areaBuilder.append(areaView.getText());
                    areaBuilder.append("  - {");
                    List<String> ips = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(serverGroupItem.getServers(), 10));
                    for (ServerInfo server : serverGroupItem.getServers()) {
                        ips.add(server.getIp());
                    }
                    // Join the addresses with commas; an empty list is not allowed
                    Iterator<String> ipIterator = ips.iterator();
                    if (!ipIterator.hasNext()) {
                        throw new UnsupportedOperationException("Empty collection can't be reduced.");
                    }
                    String joinedIps = ipIterator.next();
                    while (ipIterator.hasNext()) {
                        String ip = ipIterator.next();
                        joinedIps = joinedIps + "," + ip;
                    }
                    areaBuilder.append(joinedIps);
                    areaBuilder.append('}');
                    areaView.setText(areaBuilder.toString());
                }
                ((ImageView) view.findViewById(ResourceIds.ivCountry)).setImageResource(serverGroupItem.getGroupType());
                ((ImageView) view.findViewById(ResourceIds.ivSignal)).setImageResource(FlagIcons.instance.getSignalResId(firstServer.getPingLevel()));
            }
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                             int viewType) {
        ItemViewHolder holder;
        // View type 3 is a section header
        if (viewType == 3) {
            // Inflated with the parent so layout params resolve, but with attachToRoot false,
            // because RecyclerView attaches the view itself.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_server_header, viewGroup, false);
            holder = new HeaderViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_server, viewGroup, false);
            // Every non-header type, including fastest, single-server and group rows, shares the
            // item_server layout.
            holder = new ServerViewHolder(itemView, this.onServerItemClickListener);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's own type drives onCreateViewHolder's choice of holder.
        return items.get(position).getType();
    }

    public ServerListAdapter(Context context, OnServerItemClickListener onServerItemClickListener) {
        super();
        this.context = context;
        this.onServerItemClickListener = onServerItemClickListener;
        // Starts empty, so getItemCount is 0 until setServers runs.
        items = new ArrayList<>();
    }

    /**
     * Replaces all rows with a list derived from newServers and notifies a full data change; an
     * empty input leaves an empty list.
     */
    public final void setServers(List<ServerInfo> newServers) {
        this.items.clear();
        // Sorted with EmptyLastComparator before grouping, so each group keeps the sorted order.
        Iterable<ServerInfo> sortedServers = CollectionsKt.sortedWith(newServers, new EmptyLastComparator());

        // Split the servers into video lines (with a proxy DNS) and regular ones
        Map<Boolean, List<ServerInfo>> serversByVideoLine = new LinkedHashMap<>();
        // LinkedHashMap keeps keys in the order first seen in the sorted list, which decides
        // whether the video section or the regular section is built first.
        for (ServerInfo server : sortedServers) {
            Boolean isVideoLine = !StringsKt.isBlank(server.getProxyDns());
            List<ServerInfo> group = serversByVideoLine.get(isVideoLine);
            if (group == null) {
                group = new ArrayList<>();
                serversByVideoLine.put(isVideoLine, group);
            }
            // A group is created only as a server is added to it, so every list here has at least
            // one element; the regular section relies on that for servers.get(0).
            group.add(server);
        }

        for (Map.Entry<Boolean, List<ServerInfo>> entry : serversByVideoLine.entrySet()) {
            boolean isVideoLine = entry.getKey();
            List<ServerInfo> servers = entry.getValue();
            if (isVideoLine) {
                String title = context.getString(R.string.video_line_title);
                // The video header is always inserted at position 0, ahead of anything already
                // added.
                items.add(0, new HeaderItem(title));
                if (DebugSettings.isDebugOpen(context)) {
                    // In debug mode every video server gets its own entry
                    for (ServerInfo server : servers) {
                        // Each server is wrapped in a one-element group. A proxyMain 1 entry goes
                        // to index 1, so a later line-1 server lands ahead of an earlier one;
                        // servers with any other proxyMain value get no row.
                        int proxyMain = server.getProxyMain();
                        List<ServerInfo> single = CollectionsKt.listOf(server);
                        if (proxyMain == 1) {
                            String name = context.getString(R.string.video_line, "1");
                            String desc = context.getString(R.string.video_line_1_desc);
                            items.add(1, new ServerGroupItem(name, desc, R.drawable.ic_server_netflix, single));
                            continue;
                        }
                        if (proxyMain == 0) {
                            int index = items.size() <= 1 ? 1 : 2;
                            String name = context.getString(R.string.video_line, "2");
                            String desc = context.getString(R.string.video_line_2_desc);
                            items.add(index, new ServerGroupItem(name, desc, R.drawable.ic_server_hulu, single));
                        }
                    }
                    // Skips the grouped build below, since the video section is already done.
                    continue;
                }

                // Outside debug mode, one group is built per proxyMain value instead.
                Map<Integer, List<ServerInfo>> serversByProxyMain = new LinkedHashMap<>();
                Iterator<ServerInfo> iterator = servers.iterator();
                while (iterator.hasNext()) {
                    ServerInfo server = iterator.next();
                    Integer proxyMain = server.getProxyMain();
                    List<ServerInfo> group = serversByProxyMain.get(proxyMain);
                    if (group == null) {
                        group = new ArrayList<>();
                        serversByProxyMain.put(proxyMain, group);
                    }
                    group.add(server);
                }

                for (Map.Entry<Integer, List<ServerInfo>> groupEntry : serversByProxyMain.entrySet()) {
                    int proxyMain = groupEntry.getKey();
                    List<ServerInfo> group = groupEntry.getValue();
                    if (proxyMain == 1) {
                        String name = context.getString(R.string.video_line, "1");
                        String desc = context.getString(R.string.video_line_1_desc);
                        items.add(1, new ServerGroupItem(name, desc, R.drawable.ic_server_netflix, group));
                        continue;
                    }
                    if (proxyMain == 0) {
                        int index = items.size() <= 1 ? 1 : 2;
                        String name = context.getString(R.string.video_line, "2");
                        String desc = context.getString(R.string.video_line_2_desc);
                        items.add(index, new ServerGroupItem(name, desc, R.drawable.ic_server_hulu, group));
                    }
                }
                continue;
            }

            // Regular servers are appended after anything already present: a header, a fastest
            // entry, then one row per server.
            String countries = context.getString(R.string.countries);
            items.add(new HeaderItem(countries));
            // The fastest entry takes the ping of the first server in sorted order.
            items.add(new DefaultVpnServerItem(servers.get(0).getPing()));
            Collection<ServerItem> serverItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(servers, 10));
            for (ServerInfo server : servers) {
                serverItems.add(new VpnServerItem(server));
            }
            items.addAll(serverItems);
        }

        // Full refresh, since positions and types can all change.
        notifyDataSetChanged();
    }
}
