/*
 * Mirrors the primary tunnel for a secondary config. The constructor connects to the config's
 * server address, blocking, and then registers with the selector.
 */
package com.proxy.core.tunnel.secondary;

import com.proxy.core.tunnel.Tunnel;

import java.io.IOException;
import java.nio.channels.Selector;

/**
 * A connection to the server of a secondary proxy config.
 */
public class SecondaryProxyTunnel extends Tunnel {

    public SecondaryProxyTunnel(SecondaryProxyConfig config, Selector selector) throws IOException {
        super(config.getServerAddress(), selector);
    }
}
