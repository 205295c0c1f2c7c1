/*
 * Models a connection's state as a small class hierarchy. NotConnected, Connecting, Established
 * and Connected are stateless singletons reached through INSTANCE, while ConnectFailed carries a
 * reason string. The no-argument constructor is private, so subclasses go through the public
 * marker constructor, which the nested classes call with null.
 */
package app.server;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ConnectState {

    private ConnectState() {
    }

    public ConnectState(DefaultConstructorMarker marker) {
        this();
    }

    public static final class ConnectFailed extends ConnectState {

        private final String reason;

        public ConnectFailed(String reason) {
            super(null);
            // Rejects a null reason, so getReason and toString never see null.
            Intrinsics.checkParameterIsNotNull(reason, "reason");
            this.reason = reason;
        }

        public final String getReason() {
            return this.reason;
        }

        @Override
        public String toString() {
            // Embeds the reason, giving for example "ConnectFailed, reason=timeout".
            return "ConnectFailed, reason=" + this.reason;
        }
    }

    public static final class NotConnected extends ConnectState {
        /**
         * These singleton states can be compared by reference; ConnectFailed cannot, since each
         * failure is a new object.
         */
        public static final NotConnected INSTANCE = new NotConnected();

        private NotConnected() {
            super(null);
        }

        @Override
        public String toString() {
            return "NotConnect";
        }
    }

    public static final class Connecting extends ConnectState {
        public static final Connecting INSTANCE = new Connecting();

        private Connecting() {
            super(null);
        }

        @Override
        public String toString() {
            return "Connecting";
        }
    }

    public static final class Established extends ConnectState {
        public static final Established INSTANCE = new Established();

        private Established() {
            super(null);
        }

        @Override
        public String toString() {
            return "Established";
        }
    }

    public static final class Connected extends ConnectState {
        public static final Connected INSTANCE = new Connected();

        private Connected() {
            super(null);
        }

        @Override
        public String toString() {
            return "Connected";
        }
    }
}
