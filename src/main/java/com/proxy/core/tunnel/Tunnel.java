/*
 * Base of all tunnels. It owns only the channel and the selector, and subclasses choose the
 * address. If an IOException occurs while connecting or registering, the address constructor
 * closes the new channel before rethrowing, so that failure leaves no open socket.
 */
package com.proxy.core.tunnel;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

/**
 * One TCP connection driven by a selector. Made from an address, the channel is connected before
 * the constructor returns, then switched to non-blocking and registered for reads with the tunnel
 * as its attachment.
 */
public abstract class Tunnel {

    protected final SocketChannel innerChannel;
    protected final Selector selector;

    /**
     * Stores the channel exactly as given. Connecting and registering it are left to the caller.
     */
    protected Tunnel(SocketChannel innerChannel, Selector selector) {
        this.innerChannel = innerChannel;
        this.selector = selector;
    }

    protected Tunnel(InetSocketAddress serverAddress, Selector selector) throws IOException {
        this(SocketChannel.open(), selector);
        try {
            // An unresolved address (a host name) is looked up here, at connect time.
            if (serverAddress.isUnresolved()) {
                serverAddress = new InetSocketAddress(serverAddress.getHostString(), serverAddress.getPort());
            }
            // The channel is still blocking at this point, so connect returns only once the
            // connection is made, or throws.
            innerChannel.connect(serverAddress);
            innerChannel.configureBlocking(false);
            // The tunnel itself is the key's attachment, so a selector loop can get from a ready
            // key back to its tunnel.
            innerChannel.register(selector, SelectionKey.OP_READ, this);
        } catch (IOException e) {
            innerChannel.close();
            throw e;
        }
    }
}
