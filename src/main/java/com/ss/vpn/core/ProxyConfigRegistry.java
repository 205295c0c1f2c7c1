/*
 * One shared slot, read and written without locking. The volatile field makes each setConfig
 * visible to findConfig on any thread. The single instance is created when the class loads and is
 * never replaced.
 */
package com.ss.vpn.core;

import com.proxy.core.tunnel.ProxyConfig;

import java.net.InetSocketAddress;

/**
 * Holds the proxy config of the running VPN (set by LocalVpnService, cleared when it stops). Every
 * address goes through that one proxy; with none set, findConfig returns null.
 */
public class ProxyConfigRegistry {

    public static final ProxyConfigRegistry instance = new ProxyConfigRegistry();

    private volatile ProxyConfig config;

    public ProxyConfig findConfig(InetSocketAddress address) {
        return config;
    }

    public void setConfig(ProxyConfig config) {
        this.config = config;
    }
}
