package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import com.google.android.material.tabs.TabLayout;

/**
 * Only b() acts. It passes the tab's c() value to MainActivity.setSelectedTab, while a() and c()
 * do nothing.
 */
public final class MainTabSelectedListener implements TabLayout.c_2 {
    final MainActivity activity;

    @Override
    public void b(TabLayout.f_2 tab) {
        // A null tab is ignored.
        if (tab != null) {
            MainActivity.setSelectedTab(this.activity, tab.c());
        }
    }

    @Override
    public void a(TabLayout.f_2 tab) {
    }

    @Override
    public void c(TabLayout.f_2 tab) {
    }

    MainTabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }
}
