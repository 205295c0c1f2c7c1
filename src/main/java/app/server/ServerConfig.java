/*
 * Serializable Gson model of a server's password, encrypt value and port. Fields missing from the
 * JSON stay "" for the strings and 0 for the port.
 */
package app.server;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class ServerConfig implements Serializable {
    @Expose
    @SerializedName("password")
    private String password = "";

    @Expose
    @SerializedName("encrypt")
    private String encrypt = "";

    @Expose
    @SerializedName("port")
    private int port;

    public final String getEncrypt() {
        return this.encrypt;
    }

    public final int getPort() {
        return this.port;
    }

    public final String getPassword() {
        return this.password;
    }
}
