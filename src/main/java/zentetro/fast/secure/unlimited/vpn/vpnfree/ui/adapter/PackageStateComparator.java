/*
 * Orders AppInfo items by whether AppProxyManager reports their package name as proxied.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui.adapter;

import com.ss.vpn.core.AppInfo;
import com.ss.vpn.core.AppProxyManager;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

// Proxied apps are sorted before the others.
public final class PackageStateComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T t1, T t2) {
        Boolean t2Proxied = AppProxyManager.instance.isProxied(((AppInfo)t2).getPackageName());
        // Comparing t2's flag against t1's reverses the natural Boolean order, so an app whose
        // flag is true ranks ahead of one whose flag is false.
        return ComparisonsKt.compareValues(t2Proxied, AppProxyManager.instance.isProxied(((AppInfo)t1).getPackageName()));
    }
}
