package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import com.google.android.material.tabs.TabLayout;

/**
 * Only onTabSelected acts. It passes the tab's position to MainActivity.setSelectedTab, while
 * onTabUnselected and onTabReselected do nothing.
 */
public final class MainTabSelectedListener implements TabLayout.OnTabSelectedListener {
    final MainActivity activity;

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A null tab is ignored.
        if (tab != null) {
            MainActivity.setSelectedTab(this.activity, tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    MainTabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }
}
