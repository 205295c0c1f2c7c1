/*
 * Adds no state to ProxyConfig; only its type marks the primary kind. LocalVpnService builds one
 * from an unresolved host and port.
 */
package com.proxy.core.tunnel.primary;

import com.proxy.core.tunnel.ProxyConfig;

import java.net.InetSocketAddress;

/**
 * The proxy the VPN runs through: LocalVpnService registers one for its ss:// proxy URL.
 */
public class PrimaryProxyConfig extends ProxyConfig {

    public PrimaryProxyConfig(InetSocketAddress serverAddress) {
        super(serverAddress);
    }
}
