/*
 * Measures the TCP connect time to each server's Shadowsocks port and stores it on the server with
 * setPing. setServers adds one task per server. start then runs the whole measurement on the
 * calling thread: every connect is opened non-blocking under one Selector, a loop polls for up to
 * about five seconds, and each task's elapsed milliseconds, or -1, is written back. setServers
 * appends to the task list rather than replacing it, so tasks from earlier calls are pinged again.
 */
package app.network;

import app.server.ServerInfo;

import java.io.Closeable;
import java.net.InetSocketAddress;
import java.nio.channels.Channel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TcpPinger {
    private List<ServerInfo> servers;
    /**
     * The task list is shared by connectAll, allFinished and updateResults, and checkConnection
     * reaches each task through the channel map.
     */
    private List<PingTask> tasks = new ArrayList();

    /**
     * finished is set on both success and failure. endTime stays 0 unless the connect succeeded,
     * and updateResults uses that to tell the two apart.
     */
    private class PingTask {
        public boolean finished = false;
        public long endTime = 0;
        public long startTime;
        public ServerInfo server;

        PingTask(ServerInfo server) {
            this.server = server;
        }
    }

    /**
     * A task gets its elapsed time only if it finished with a nonzero endTime. Tasks that timed
     * out or failed get -1. Example: startTime 1000 and endTime 1085 give ping 85.
     */
    private void updateResults() {
        for (PingTask task : this.tasks) {
            if (!task.finished) {
                task.server.setPing(-1);
            } else {
                if (task.endTime != 0) {
                    int duration = (int) (task.endTime - task.startTime);
                    task.server.setPing(duration);
                } else {
                    task.server.setPing(-1);
                }
            }
        }
    }

    private boolean allFinished() {
        for (PingTask task : this.tasks) {
            if (!task.finished) {
                return false;
            }
        }
        return true;
    }

    /**
     * An exception anywhere in the loop lands in the catch, which closes the selector and every
     * channel like the normal path. Results are written in both cases.
     */
    private void runPing() {
        Map<Channel, PingTask> channelTaskMap = new HashMap();
        Selector selector = null;
        try {
            selector = Selector.open();
            connectAll(channelTaskMap, selector);
            // Overall budget is 5 s. Each round waits until a connect completes, at most 150 ms,
            // and then polls every channel.
            long timeEnd = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < timeEnd) {
                // select returns early when a connect completes, but the channel loop below runs
                // every round either way.
                selector.select(150);
                // The selected keys are cleared because each channel is checked directly below
                // instead of through the key set.
                selector.selectedKeys().clear();
                for (Map.Entry<Channel, PingTask> entry : channelTaskMap.entrySet()) {
                    if (entry.getKey() instanceof SocketChannel) {
                        if (!checkConnection((SocketChannel) entry.getKey(), entry.getValue())) {
                            ((SocketChannel) entry.getKey()).keyFor(selector).cancel();
                        } else if (entry.getValue().finished && entry.getKey().isOpen()) {
                            // A finished connect stays ready, so its key stops asking for it.
                            ((SocketChannel) entry.getKey()).keyFor(selector).interestOps(0);
                        }
                    }
                }
                // Finished means success or failure. The loop stops early once every task is
                // finished.
                if (allFinished()) {
                    break;
                }
            }
            if (selector != null) {
                closeSelector(selector);
            }
            // Channels that failed in checkConnection are already closed, and closing a closed
            // channel again has no effect.
            for (Map.Entry<Channel, PingTask> entry : channelTaskMap.entrySet()) {
                closeQuietly(entry.getKey());
            }
        } catch (Throwable th) {
            closeSelector(selector);
            for (Map.Entry<Channel, PingTask> entry : channelTaskMap.entrySet()) {
                closeQuietly(entry.getKey());
            }
        }
        // This runs after cleanup, so tasks still unfinished when the five seconds run out are
        // reported as -1.
        updateResults();
    }

    /**
     * Appends one task per server to the existing list. Tasks from earlier calls are kept.
     */
    public void setServers(List<ServerInfo> servers) {
        this.servers = servers;
        for (ServerInfo server : this.servers) {
            this.tasks.add(new PingTask(server));
        }
    }

    /**
     * Blocks the caller for up to about five seconds, plus the time to set up and close the
     * channels.
     */
    public void start() {
        runPing();
    }

    private void connectAll(Map<Channel, PingTask> map, Selector selector) {
        for (PingTask task : this.tasks) {
            SocketChannel chan = null;
            // InetSocketAddress resolves a hostname at this point, which can block before any
            // timing starts.
            InetSocketAddress addr = new InetSocketAddress(task.server.getIp(), task.server.getShadowsocks().getPort());
            try {
                chan = SocketChannel.open();
                chan.configureBlocking(false);
                // startTime is taken just before connect, so the measured time covers the whole
                // handshake.
                task.startTime = System.currentTimeMillis();
                chan.connect(addr);
                // Select wakes when the connect completes.
                chan.register(selector, SelectionKey.OP_CONNECT);
                map.put(chan, task);
            } catch (Throwable th) {
                // A failed task is not put in the map; it is finished at once, so it ends with ping
                // -1.
                task.finished = true;
                closeQuietly(chan);
            }
        }
    }

    /**
     * Returns false only when the channel threw and was closed, which tells runPing to cancel its
     * key. A task that is already finished returns true and is left untouched.
     */
    private boolean checkConnection(SocketChannel chan, PingTask task) {
        if (task.finished) {
            return true;
        }
        try {
            if (chan.isConnected()) {
                task.finished = true;
                task.endTime = System.currentTimeMillis();
            } else if (!chan.isConnectionPending()) {
                task.finished = true;
            } else if (chan.finishConnect()) {
                task.finished = true;
                task.endTime = System.currentTimeMillis();
            }
            return true;
        } catch (Throwable e) {
            // A refused or unreachable connect throws from finishConnect, so the task ends with
            // endTime 0 and ping -1.
            task.finished = true;
            closeQuietly(chan);
            return false;
        }
    }

    /**
     * Failures while closing are only printed, so the cleanup of the remaining channels continues.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static void closeSelector(Selector selector) {
        if (selector != null) {
            try {
                selector.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
