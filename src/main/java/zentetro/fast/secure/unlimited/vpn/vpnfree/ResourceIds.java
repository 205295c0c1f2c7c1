/*
 * Constant aliases for R.id values used across packages: MainActivity, ServersActivity and
 * AppListAdapter pass these instead of R.id. Renaming or removing an id in a layout breaks the
 * matching line here at build time.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree;

/**
 * View ids the screens look up, under one name. Each value is the R.id of the same name, so the
 * layouts that declare these ids decide what the lookups find.
 */
public final class ResourceIds {
    /**
     * MainActivity.onStateChanged casts this view to LottieAnimationView, so the layout must
     * declare it as one.
     */
    public static final int animConnecting = R.id.animConnecting;
    public static final int btnAddLocation = R.id.btnAddLocation;
    public static final int btnConnect = R.id.btnConnect;
    public static final int btnConnectSuccess = R.id.btnConnectSuccess;
    public static final int btnConnectionIssues = R.id.btnConnectionIssues;
    public static final int btnFaq = R.id.btnFaq;
    public static final int btnSend = R.id.btnSend;
    public static final int btnSlowBrowsing = R.id.btnSlowBrowsing;
    public static final int btnSomethingElse = R.id.btnSomethingElse;
    /**
     * AppListAdapter finds the row's CheckBox by this id and checks it while AppProxyManager
     * reports the package proxied.
     */
    public static final int checkbox = R.id.checkbox;
    public static final int etMessage = R.id.etMessage;
    public static final int etSearch = R.id.etSearch;
    public static final int ivConnect = R.id.ivConnect;
    public static final int ivCountry = R.id.ivCountry;
    public static final int ivServerCountry = R.id.ivServerCountry;
    public static final int ivSignal = R.id.ivSignal;
    public static final int llServer = R.id.llServer;
    /**
     * ServersActivity casts this to RecyclerView, toolbar to Toolbar and ref to
     * SwipeRefreshLayout; a different view type fails with ClassCastException.
     */
    public static final int recyclerView = R.id.recyclerView;
    public static final int ref = R.id.ref;
    public static final int setting_list = R.id.setting_list;
    public static final int toolbar = R.id.toolbar;
    public static final int tvArea = R.id.tvArea;
    public static final int tvConnectFailed = R.id.tvConnectFailed;
    public static final int tvConnected = R.id.tvConnected;
    public static final int tvConnectedTime = R.id.tvConnectedTime;
    public static final int tvConnectionTest = R.id.tvConnectionTest;
    public static final int tvFeedback = R.id.tvFeedback;
    public static final int tvName = R.id.tvName;
    public static final int tvRegion = R.id.tvRegion;
    public static final int tvServerName = R.id.tvServerName;

    /**
     * No instances; only the constants are used.
     */
    private ResourceIds() {
    }
}
