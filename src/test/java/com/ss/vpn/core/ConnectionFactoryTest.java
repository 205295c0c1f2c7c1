/*
 * ConnectionFactory.createConnection picks the tunnel class from the target. A resolved address
 * gets a RawTunnel. An unresolved host name goes through the config held by ProxyConfigRegistry:
 * PrimaryProxyConfig gives PrimaryProxyTunnel, SecondaryProxyConfig gives SecondaryProxyTunnel,
 * and any other config or null throws. Each tunnel must connect to the local server and be
 * registered on the selector for reads, with itself attached. The registry is a shared instance,
 * so @After clears it after every test.
 */
package com.ss.vpn.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.proxy.core.tunnel.ProxyConfig;
import com.proxy.core.tunnel.RawTunnel;
import com.proxy.core.tunnel.Tunnel;
import com.proxy.core.tunnel.primary.PrimaryProxyConfig;
import com.proxy.core.tunnel.primary.PrimaryProxyTunnel;
import com.proxy.core.tunnel.secondary.SecondaryProxyConfig;
import com.proxy.core.tunnel.secondary.SecondaryProxyTunnel;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

import org.junit.After;
import org.junit.Test;

/** ConnectionFactory's tunnels, direct or through the registry's proxy config. */
public class ConnectionFactoryTest {

    @After
    public void clearRegistry() {
        ProxyConfigRegistry.instance.setConfig(null);
    }

    /** Makes the tunnel and checks that it reached the local server and waits for reads on the selector. */
    private static void connects(InetSocketAddress target, ServerSocket server, Class<?> kind) throws Exception {
        // A new selector for each tunnel means keys() holds only that tunnel's key.
        try (Selector selector = Selector.open()) {
            Tunnel tunnel = ConnectionFactory.createConnection(target, selector);
            assertSame(kind, tunnel.getClass());
            // The accepted socket's local address must equal the channel's remote address, which
            // proves this tunnel reached this server.
            try (Socket accepted = server.accept()) {
                SelectionKey key = selector.keys().iterator().next();
                assertSame(tunnel, key.attachment());
                assertEquals(SelectionKey.OP_READ, key.interestOps());
                SocketChannel channel = (SocketChannel) key.channel();
                assertTrue(channel.isConnected());
                assertEquals(accepted.getLocalSocketAddress(), channel.getRemoteAddress());
                // Closing the channel here ends this connection before the next call makes another
                // one against the same server.
                channel.close();
            }
        }
    }

    @Test
    public void tunnelsReachALocalServer() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // Port 0 picks a free port; a backlog of 5 is enough for the three connects.
        try (ServerSocket server = new ServerSocket(0, 5, loopback)) {
            InetSocketAddress local = new InetSocketAddress(loopback, server.getLocalPort());
            connects(local, server, RawTunnel.class);
            // A host name goes to the proxy server of the registry's config, whatever the name.
            InetSocketAddress named = InetSocketAddress.createUnresolved("unreachable.invalid", 443);
            ProxyConfigRegistry.instance.setConfig(new PrimaryProxyConfig(local));
            connects(named, server, PrimaryProxyTunnel.class);
            ProxyConfigRegistry.instance.setConfig(new SecondaryProxyConfig(local));
            connects(named, server, SecondaryProxyTunnel.class);
        }
    }

    @Test
    public void unknownOrMissingConfigIsAnError() throws Exception {
        InetSocketAddress named = InetSocketAddress.createUnresolved("unreachable.invalid", 443);
        // An anonymous subclass that is neither the primary nor the secondary config.
        ProxyConfig other = new ProxyConfig(new InetSocketAddress(InetAddress.getLoopbackAddress(), 1)) {
        };
        for (ProxyConfig config : new ProxyConfig[]{other, null}) {
            ProxyConfigRegistry.instance.setConfig(config);
            try (Selector selector = Selector.open()) {
                ConnectionFactory.createConnection(named, selector);
                fail("no error for " + config);
            } catch (Exception e) {
                // The message is compared exactly as thrown, spelling included.
                assertEquals("The config is unknow.", e.getMessage());
            }
        }
    }
}
