/*
 * Handles a tap on an app row: flips the row's checkbox, then moves the app's package between the
 * adapter's proxy and bypass lists and mirrors the change in AppProxyManager.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.ss.vpn.core.AppInfo;
import com.ss.vpn.core.AppProxyManager;

import zentetro.fast.secure.unlimited.vpn.vpnfree.ResourceIds;

import zentetro.fast.secure.unlimited.vpn.vpnfree.ui.holder.AppViewHolder;

final class AppToggleListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        View itemView = this.holder.itemView;
        ((CheckBox) itemView.findViewById(ResourceIds.checkbox)).toggle();
        // Read after toggle(), so this is the new state the user just chose, not the state shown
        // before the tap.
        boolean isChecked = ((CheckBox) itemView.findViewById(ResourceIds.checkbox)).isChecked();
        String packageName = this.appInfo.getPackageName();
        // Checked means proxied: the package joins the proxy list and leaves the bypass list, and
        // unchecked does the reverse.
        if (isChecked) {
            this.adapter.getProxyList().add(packageName);
            this.adapter.getBypassList().remove(packageName);
            AppProxyManager.instance.enableProxy(packageName);
        } else {
            this.adapter.getProxyList().remove(packageName);
            this.adapter.getBypassList().add(packageName);
            AppProxyManager.instance.disableProxy(packageName);
        }
    }

    AppToggleListener(AppListAdapter adapter, AppViewHolder holder, AppInfo appInfo) {
        this.adapter = adapter;
        this.holder = holder;
        this.appInfo = appInfo;
    }

    final AppListAdapter adapter;
    final AppViewHolder holder;
    final AppInfo appInfo;
}
