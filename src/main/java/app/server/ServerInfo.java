/*
 * Describes one VPN server read from JSON by Gson: region, address, Shadowsocks settings, load and
 * proxy settings, plus a ping set at runtime. Ping and load combine into a score that sorts
 * servers best first, and ping alone maps to a level from 0 to 4. A server can also render itself
 * as a Shadowsocks URL or back into JSON.
 */
package app.server;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ServerInfo implements Comparable<ServerInfo>, Serializable {
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);

    @Expose
    @SerializedName("region")
    private String region = "";

    @Expose
    @SerializedName("ip")
    private String ip = "";

    @Expose
    @SerializedName("type")
    private String type = "";

    @Expose
    @SerializedName("area")
    private String area = "";

    @Expose
    @SerializedName("ss")
    private ServerConfig shadowsocks = new ServerConfig();

    @Expose
    @SerializedName("load")
    private int load;

    @Expose
    @SerializedName("proxy_dns")
    private String proxyDns = "";

    @Expose
    @SerializedName("proxy_main")
    private int proxyMain = 1;

    private int ping = -1;

    /**
     * A ping of zero or below scores 0, below any measured server. Otherwise load, capped at 500,
     * scales the ping by a weight from 1 to 3, and the weight is largest at zero load. Example:
     * ping 100 and load 250 give ratio 0.5, weight 1.5, adjusted ping 150 and score 2850. Ping 100
     * and load 0 give weight 3 and score 2700.
     */
    private final int calculateScore() {
        if (ping <= 0) {
            return 0;
        }
        float loadRatio = (float) (500 - Math.min(500, load)) / 500;
        float loadWeight = 2.0f * loadRatio * loadRatio + 1.0f;
        int adjustedPing = (int) (ping * loadWeight);
        // Any adjusted ping of 3000 or more scores 1, which still ranks above an unmeasured
        // server.
        if (adjustedPing < 3000) {
            return 3000 - adjustedPing;
        }
        return 1;
    }

    public final String getArea() {
        return area;
    }

    public final int getPing() {
        return ping;
    }

    public final String getIp() {
        return ip;
    }

    public final String getProxyDns() {
        return proxyDns;
    }

    /**
     * Splits on commas with no limit on parts, keeping empty parts and surrounding spaces.
     */
    public final List<String> getProxyDnsList() {
        return kotlin.text.StringsKt.split(proxyDns, new String[]{","}, false, 0);
    }

    public final int getProxyMain() {
        return proxyMain;
    }

    public final String toSsUrl() {
        String encrypt = shadowsocks.getEncrypt();
        String password = shadowsocks.getPassword();
        int port = shadowsocks.getPort();
        return "ss://" + encrypt + ":" + password + "@" + ip + ":" + port;
    }

    public final String getRegion() {
        return region;
    }

    /**
     * Example: 250 ms gives 4, 400 gives 3, 800 gives 2 and 1500 gives 1. A ping of -1 gives 0,
     * while exactly 0 counts as 4.
     */
    public final int getPingLevel() {
        if (ping < 0) {
            return 0;
        }
        if (ping <= 300) {
            return 4;
        }
        if (ping <= 500) {
            return 3;
        }
        if (ping <= 1000) {
            return 2;
        }
        return 1;
    }

    public final ServerConfig getShadowsocks() {
        return shadowsocks;
    }

    public final String toJson() {
        // A plain Gson ignores @Expose, so ping is written along with the annotated fields. Static
        // fields such as Companion are skipped.
        String json = new Gson().toJson(this);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(this)");
        return json;
    }

    public final void setPing(int ping) {
        this.ping = ping;
    }

    /**
     * A higher score sorts first, so a sorted list has the best server at index 0. Equal scores
     * compare as 0, and that includes all unmeasured servers.
     */
    @Override
    public int compareTo(ServerInfo other) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(other, "other");
        int thisScore = calculateScore();
        int otherScore = other.calculateScore();
        if (thisScore > otherScore) {
            return -1;
        }
        if (thisScore == otherScore) {
            return 0;
        }
        return 1;
    }
}
