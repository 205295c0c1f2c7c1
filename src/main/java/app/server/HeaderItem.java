/*
 * List entry of type 3 that carries only a section name, which must be non-null.
 */
package app.server;

import kotlin.jvm.internal.Intrinsics;

public final class HeaderItem extends ServerItem {

    private final String name;

    public HeaderItem(String name) {
        super(null);
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    @Override
    public int getType() {
        return 3;
    }
}
