/*
 * Connects through Tunnel's address constructor to the config's server address. Constructing one
 * therefore blocks until the connection is made and throws IOException on failure.
 */
package com.proxy.core.tunnel.primary;

import com.proxy.core.tunnel.Tunnel;

import java.io.IOException;
import java.nio.channels.Selector;

/**
 * A connection to the server of a primary proxy config.
 */
public class PrimaryProxyTunnel extends Tunnel {

    public PrimaryProxyTunnel(PrimaryProxyConfig config, Selector selector) throws IOException {
        super(config.getServerAddress(), selector);
    }
}
