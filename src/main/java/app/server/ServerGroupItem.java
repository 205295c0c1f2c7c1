/*
 * List entry of type 2 that groups servers under a name, a description and an int groupType. The
 * constructor rejects a null name, desc or servers. It stores the list reference as given, so
 * getServers returns that same list and later changes to it show through.
 */
package app.server;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ServerGroupItem extends ServerItem {

    private final String desc;
    private final int groupType;
    private final String name;
    private final List<ServerInfo> servers;

    public ServerGroupItem(String name, String desc, int groupType, List<ServerInfo> servers) {
        super(null);
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(desc, "desc");
        Intrinsics.checkParameterIsNotNull(servers, "vpnServers");
        this.name = name;
        this.desc = desc;
        this.groupType = groupType;
        this.servers = servers;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final int getGroupType() {
        return this.groupType;
    }

    public final String getName() {
        return this.name;
    }

    public final List<ServerInfo> getServers() {
        return this.servers;
    }

    @Override
    public int getType() {
        return 2;
    }
}
