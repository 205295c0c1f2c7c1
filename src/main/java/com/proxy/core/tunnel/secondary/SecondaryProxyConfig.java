/*
 * Adds nothing to ProxyConfig; only its type sets it apart from the primary kind.
 */
package com.proxy.core.tunnel.secondary;

import com.proxy.core.tunnel.ProxyConfig;

import java.net.InetSocketAddress;

/**
 * The second kind of proxy config that ConnectionFactory knows.
 */
public class SecondaryProxyConfig extends ProxyConfig {

    public SecondaryProxyConfig(InetSocketAddress serverAddress) {
        super(serverAddress);
    }
}
