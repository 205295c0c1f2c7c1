/*
 * List entry of type 0 wrapping one non-null ServerInfo. It is non-final, so DefaultVpnServerItem
 * can reuse it and report type 1.
 */
package app.server;

import kotlin.jvm.internal.Intrinsics;

public class VpnServerItem extends ServerItem {

    private final ServerInfo server;

    public VpnServerItem(ServerInfo serverInfo) {
        super(null);
        Intrinsics.checkParameterIsNotNull(serverInfo, "vpnServer");
        this.server = serverInfo;
    }

    public final ServerInfo getServer() {
        return server;
    }

    @Override
    public int getType() {
        return 0;
    }
}
