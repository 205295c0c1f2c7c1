/*
 * Keeps three lists: apps, the full set from setApps; filtered, what filter() last built; and
 * visibles, what RecyclerView reads. filter() may run on a background thread and only writes
 * filtered; notifyDataChanged(), on the main thread, moves filtered into visibles before
 * notifying, so rows never change under a layout pass. Each bind reads the checkbox state from
 * AppProxyManager and installs a fresh AppToggleListener.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.vpn.core.AppInfo;
import com.ss.vpn.core.AppProxyManager;

import zentetro.fast.secure.unlimited.vpn.vpnfree.R;
import zentetro.fast.secure.unlimited.vpn.vpnfree.ResourceIds;
import zentetro.fast.secure.unlimited.vpn.vpnfree.ui.holder.AppViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Installed apps, each with a checkbox that is checked while the app goes through the proxy.
 * filter() picks the apps whose label holds the search text, proxied ones first
 * (PackageStateComparator), and may run off the main thread; refresh() and notifyDataChanged()
 * then show that result, on the main thread. proxyList and bypassList collect the apps toggled on
 * this screen, each in the list of its latest state.
 */
public final class AppListAdapter extends SelectableAdapter<AppViewHolder> {

    private final LayoutInflater inflater;

    /**
     * volatile, as are filtered and query, because filter() reads and writes them off the main
     * thread.
     */
    private volatile List<AppInfo> apps = new ArrayList<>();

    // The last filter result, not yet shown until refresh() or notifyDataChanged().
    private volatile List<AppInfo> filtered = new ArrayList<>();

    // The rows on screen.
    private List<AppInfo> visibles = new ArrayList<>();

    /**
     * Empty at start, so a filter() before any search keeps every app.
     */
    private volatile String query = "";

    private final List<String> proxyList = new ArrayList<>();

    private final List<String> bypassList = new ArrayList<>();

    public AppListAdapter(Context context) {
        super();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps a copy, so a later reload of the caller's list does not change the rows under the
     * list.
     */
    public final void setApps(List<AppInfo> apps) {
        this.apps = new ArrayList<>(apps);
    }

    public final void filter(String query) {
        // Only stores the text and rebuilds filtered; the rows change once refresh() runs.
        this.query = query;
        filter();
    }

    /**
     * Applies the current search text again. An empty text keeps every app; otherwise a
     * case-insensitive match on the label, e.g. "MAP" finds "Maps".
     */
    public final void filter() {
        // Trimmed and lowercased with Locale.ROOT, so the match does not depend on the device
        // language; e.g. "  Map " becomes "map".
        String needle = this.query.trim().toLowerCase(Locale.ROOT);
        List<AppInfo> result = new ArrayList<>();
        for (AppInfo appInfo : this.apps) {
            if (needle.isEmpty() || appInfo.getAppLabel().toLowerCase(Locale.ROOT).contains(needle)) {
                result.add(appInfo);
            }
        }
        // The sort is stable, so each part keeps the order the apps came in.
        Collections.sort(result, new PackageStateComparator<AppInfo>());
        // One write of a fully built list, so a reader sees the old result or the new one, never a
        // half-filled list.
        this.filtered = result;
    }

    public final void refresh() {
        notifyDataChanged();
    }

    public final void notifyDataChanged() {
        // From here visibles and filtered are the same list; the next filter() builds a new one
        // instead of changing it, so the shown rows stay put.
        this.visibles = this.filtered;
        notifyDataSetChanged();
    }

    public final List<String> getProxyList() {
        return this.proxyList;
    }

    public final List<String> getBypassList() {
        return this.bypassList;
    }

    /**
     * The apps switched to the proxy on this screen.
     */
    public final List<String> getSelectedApps() {
        // Returns the same list object as getProxyList, not a copy.
        return this.proxyList;
    }

    /**
     * The apps switched away from the proxy on this screen.
     */
    public final List<String> getSelectionState() {
        // Returns the same list object as getBypassList, not a copy.
        return this.bypassList;
    }

    @Override
    public int getItemCount() {
        // Counts visibles, so a filter still unpublished does not change the count RecyclerView
        // sees.
        return this.visibles.size();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.item_app, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        AppInfo appInfo = this.visibles.get(position);
        View itemView = holder.itemView;
        Drawable icon = appInfo.getAppIcon();
        ImageView iconView = (ImageView) itemView.findViewById(R.id.ivAppIcon);
        // Apps whose icon could not be loaded show the system's default app icon.
        if (icon != null) {
            iconView.setImageDrawable(icon);
        } else {
            iconView.setImageResource(android.R.drawable.sym_def_app_icon);
        }
        ((TextView) itemView.findViewById(R.id.tvAppName)).setText(appInfo.getAppLabel());
        ((CheckBox) itemView.findViewById(ResourceIds.checkbox)).setChecked(AppProxyManager.instance.isProxied(appInfo.getPackageName()));
        // The whole row is the toggle; the checkbox itself takes no clicks (item_app).
        itemView.setOnClickListener(new AppToggleListener(this, holder, appInfo));
    }
}
