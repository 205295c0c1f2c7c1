/*
 * Has no behaviour of its own. The address constructor opens, connects and registers a channel
 * through Tunnel. The channel constructor wraps one that is already open, unchanged.
 */
package com.proxy.core.tunnel;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

/**
 * A direct connection, with no proxy between this end and the server.
 */
public class RawTunnel extends Tunnel {

    public RawTunnel(InetSocketAddress serverAddress, Selector selector) throws IOException {
        super(serverAddress, selector);
    }

    public RawTunnel(SocketChannel innerChannel, Selector selector) {
        super(innerChannel, selector);
    }
}
