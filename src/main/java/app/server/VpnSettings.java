package app.server;

/**
 * Mutable settings holder with no validation. Port and timeout start at 0, and the strings start
 * empty. Setters accept null, so the string getters may then return null. autoConnect defaults to
 * true and has no setter.
 */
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

    public void setRegion(String str) {
        this.region = str;
    }

    public void setTimeout(int i) {
        this.timeout = i;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setType(int i) {
        this.type = i;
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

    public void setUdpEnabled(boolean z) {
        this.udpEnabled = z;
    }

    public void setServerAddress(String str) {
        serverAddress = str;
    }

    public void setPort(int i) {
        this.port = i;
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

    public void setRetryCount(int i) {
        this.retryCount = i;
    }

    public void setConnected(boolean z) {
        this.connected = z;
    }
}
