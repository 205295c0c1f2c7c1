/*
 * Chooses the tunnel for an outgoing connection. A resolved address gets a direct RawTunnel, while
 * an unresolved one gets a tunnel built from the proxy config the registry finds for it. An
 * already open inner channel is wrapped as a RawTunnel.
 */
package com.ss.vpn.core;

import com.proxy.core.tunnel.ProxyConfig;
import com.proxy.core.tunnel.RawTunnel;
import com.proxy.core.tunnel.Tunnel;
import com.proxy.core.tunnel.primary.PrimaryProxyConfig;
import com.proxy.core.tunnel.primary.PrimaryProxyTunnel;
import com.proxy.core.tunnel.secondary.SecondaryProxyConfig;
import com.proxy.core.tunnel.secondary.SecondaryProxyTunnel;

import java.net.InetSocketAddress;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public class ConnectionFactory {
    public static Tunnel createConnection(InetSocketAddress serverAddress, Selector selector) throws Exception {
        if (!serverAddress.isUnresolved()) {
            return new RawTunnel(serverAddress, selector);
        } else {
            // Unresolved addresses are routed through the matching proxy config
            ProxyConfig config = ProxyConfigRegistry.instance.findConfig(serverAddress);
            if (config instanceof PrimaryProxyConfig) {
                return new PrimaryProxyTunnel((PrimaryProxyConfig) config, selector);
            } else if (config instanceof SecondaryProxyConfig) {
                return new SecondaryProxyTunnel((SecondaryProxyConfig) config, selector);
            } else {
                // Also reached when findConfig returns null, since instanceof is false for null.
                throw new Exception("The config is unknow.");
            }
        }
    }

    public static Tunnel createConnection(SocketChannel innerChannel, Selector selector) {
        return new RawTunnel(innerChannel, selector);
    }
}
