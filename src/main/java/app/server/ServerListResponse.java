/*
 * Gson model of a server list response; servers defaults to an empty read-only list when the JSON
 * lacks the key.
 */
package app.server;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ServerListResponse {
    @Expose
    @SerializedName("servers")
    private List<ServerInfo> servers = CollectionsKt.emptyList();

    public final List<ServerInfo> getServers() {
        return this.servers;
    }
}
