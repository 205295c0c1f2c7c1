/*
 * Orders ServerInfo items by whether their proxy DNS holds any non-whitespace text.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui.adapter;

import app.server.ServerInfo;

import kotlin.comparisons.ComparisonsKt;
import kotlin.text.StringsKt;

import java.util.Comparator;

// Servers with a non-blank proxy DNS come first.
public final class EmptyLastComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T t1, T t2) {
        // The arguments are swapped so that true sorts before false: a blank t1 and a set t2 give
        // compareValues(true, false), which is positive, so t2 goes first.
        return ComparisonsKt.compareValues(!StringsKt.isBlank(((ServerInfo)t2).getProxyDns()), !StringsKt.isBlank(((ServerInfo)t1).getProxyDns()));
    }
}
