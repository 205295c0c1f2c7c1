/*
 * Plain mutable holder for connection settings such as server address, port, region, timeout, UDP
 * use, retry count and connected state. No value is checked, so callers must supply valid ports
 * and timeouts. Port, timeout, type and retryCount start at 0, the address and region at "",
 * connected at false, and autoConnect reads true.
 */
package app.server;

public class VpnSettings {

    private int type = 0;

    private String serverAddress = "";

    private int port;

    private String region = "";

    private int timeout;

    private boolean udpEnabled = false;

    private boolean autoConnect = true;

    private int retryCount = 0;

    private boolean connected = false;

    private boolean logEnabled = false;

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public int getType() {
        return type;
    }

    public boolean isUdpEnabled() {
        return udpEnabled;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setUdpEnabled(boolean udpEnabled) {
        this.udpEnabled = udpEnabled;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getPort() {
        return port;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public String getRegion() {
        return region;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
