/*
 * ServersActivity implements both: a server becomes current, the action clears the choice; each
 * then finishes.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui.holder;

import app.server.ServerInfo;

/**
 * Clicks from the server list: a server or group row gives its server, the fastest row gives a
 * plain action click.
 */
public interface OnServerItemClickListener {

    void onServerClick(ServerInfo server);

    void onActionClick();
}
