/*
 * Holds a process-wide debug switch in a static field that starts false and is not persisted. The
 * static accessors and the Companion object read and write the same field, so a change made
 * through one is seen through the other.
 */
package app.server;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DebugFlag {

    public static final Companion Companion = new Companion(null);

    private static boolean enabled;

    public static final boolean isEnabled() {
        return Companion.isEnabled();
    }

    public static final void setEnabled(boolean enabled) {
        Companion.setEnabled(enabled);
    }

    public static final class Companion {

        private Companion() {
        }

        public final boolean isEnabled() {
            return DebugFlag.enabled;
        }

        public final void setEnabled(boolean enabled) {
            DebugFlag.enabled = enabled;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
