/*
 * List entry of type 1 wrapping a new ServerInfo whose only set field is the given ping.
 */
package app.server;

public final class DefaultVpnServerItem extends VpnServerItem {

    public DefaultVpnServerItem(int ping) {
        super(createServer(ping));
    }

    private static ServerInfo createServer(int ping) {
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.setPing(ping);
        return serverInfo;
    }

    @Override
    public int getType() {
        return 1;
    }
}
