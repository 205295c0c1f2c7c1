/*
 * Base of the proxy configs. It holds only the server address, fixed at construction. The
 * subclasses add no state, so their type is all that tells them apart.
 */
package com.proxy.core.tunnel;

import java.net.InetSocketAddress;

/**
 * A proxy server. Its kind (primary or secondary) decides which tunnel ConnectionFactory makes.
 */
public abstract class ProxyConfig {

    private final InetSocketAddress serverAddress;

    protected ProxyConfig(InetSocketAddress serverAddress) {
        this.serverAddress = serverAddress;
    }

    public InetSocketAddress getServerAddress() {
        return serverAddress;
    }
}
