package app.server;

import kotlin.jvm.internal.Intrinsics;

/**
 * Section header row of type 3. The name must be non-null.
 */
public final class HeaderItem extends ServerItem {

    private final String name;

    public HeaderItem(String str) {
        super(null);
        Intrinsics.checkParameterIsNotNull(str, "name");
        this.name = str;
    }

    public final String getName() {
        return name;
    }

    @Override
    public int getType() {
        return 3;
    }
}
