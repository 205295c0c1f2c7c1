package app.server;

/**
 * Row backed by a new ServerInfo with only its ping set. It reports type 1.
 */
public final class DefaultVpnServerItem extends VpnServerItem {

    public DefaultVpnServerItem(int i) {
        super(createServer(i));
    }

    private static ServerInfo createServer(int i) {
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.setPing(i);
        return serverInfo;
    }

    @Override
    public int getType() {
        return 1;
    }
}
