/*
 * Base of the server-list entries, which report their kind through getType: VpnServerItem 0,
 * DefaultVpnServerItem 1, ServerGroupItem 2 and HeaderItem 3.
 */
package app.server;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ServerItem {

    public static final Companion Companion = new Companion(null);

    private ServerItem() {
    }

    public ServerItem(DefaultConstructorMarker marker) {
        this();
    }

    public abstract int getType();

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
