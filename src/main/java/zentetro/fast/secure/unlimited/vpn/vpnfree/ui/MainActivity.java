/*
 * Builds the two-tab pager in onCreate and, as VpnFragment's ConnectionStateListener, shows or
 * hides the connecting animation. selectedTab, updated by MainTabSelectedListener, decides whether
 * back returns to the VPN tab or goes through the two-press exit. The static backPressArmed and
 * flags outlive any one instance, so a recreated activity sees the same values. Every view lookup
 * goes through findCachedView.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;

import zentetro.fast.secure.unlimited.vpn.vpnfree.R;
import zentetro.fast.secure.unlimited.vpn.vpnfree.ResourceIds;
import zentetro.fast.secure.unlimited.vpn.vpnfree.ui.adapter.TabPagerAdapter;

import java.util.HashMap;

/**
 * Home screen: the VPN tab (VpnFragment) and the More tab (DefaultMoreFragment) in a ViewPager
 * under a TabLayout, with the connecting animation over them while VpnFragment reports a
 * connection being set up.
 */
public final class MainActivity extends AdBaseActivity implements ConnectionStateListener {

	/**
	 * One set of connection flags for the whole process; connectServer reads and sets them.
	 */
	public static final ConnectFlags flags = new ConnectFlags();

	/**
	 * While armed, the next back press leaves the screen. A first press arms it; starting a
	 * connection (VpnFragment.startVpn) disarms it.
	 */
	private static boolean backPressArmed;

	/**
	 * Created on the first findCachedView call; maps boxed ids to views.
	 */
	private HashMap viewCache;

	// Position of the selected tab, kept by MainTabSelectedListener.
	private int selectedTab;

	public static final void setBackPressArmed(boolean armed) {
		backPressArmed = armed;
	}

	// Accessor for MainTabSelectedListener
	public static final void setSelectedTab(MainActivity activity, int position) {
		activity.selectedTab = position;
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_main);
		// Tab positions follow the order of addFragment: VpnFragment is 0, which onBackPressed
		// treats as home.
		TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		pagerAdapter.addFragment(new VpnFragment(), getString(R.string.tab_vpn));
		pagerAdapter.addFragment(new DefaultMoreFragment(), getString(R.string.tab_more));
		ViewPager viewPager = (ViewPager) findCachedView(R.id.viewPager);
		viewPager.setAdapter(pagerAdapter);
		TabLayout tabLayout = (TabLayout) findCachedView(R.id.tabLayout);
		// setupWithViewPager takes tab titles from the adapter, so it has to run after setAdapter.
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.addOnTabSelectedListener(new MainTabSelectedListener(this));
	}

	/**
	 * Called by VpnFragment on each status update: true while connecting or established, false
	 * otherwise. Repeated true calls leave a running animation alone.
	 */
	@Override
	public void onStateChanged(boolean connecting) {
		LottieAnimationView animationView = (LottieAnimationView) findCachedView(ResourceIds.animConnecting);
		if (connecting) {
			// A second true while the animation shows returns here, so updates during a long
			// connect do not restart it from frame zero.
			if (animationView.getVisibility() == View.VISIBLE) {
				return;
			}
			animationView.setVisibility(View.VISIBLE);
			// The first half plays once; ConnectingAnimationListener then loops the second half
			// until the state turns false.
			animationView.removeAllAnimatorListeners();
			animationView.addAnimatorListener(new ConnectingAnimationListener(this));
			// Repeat count 0 plays once, the range 0 to 0.5 limits it to the first half, and
			// progress 0 starts it from the beginning.
			animationView.setRepeatCount(0);
			animationView.setMinAndMaxProgress(0.0F, 0.5F);
			animationView.setProgress(0.0F);
			animationView.playAnimation();
		} else {
			// The listener is removed first so that cancelling does not start the loop again.
			animationView.removeAllAnimatorListeners();
			animationView.cancelAnimation();
			animationView.setVisibility(View.GONE);
		}
	}

	/**
	 * From the More tab, back goes to the VPN tab. On the VPN tab the first press arms and shows a
	 * hint, the next one leaves.
	 */
	@Override
	public void onBackPressed() {
		// E.g. on the More tab (1) back switches to tab 0 and leaves backPressArmed untouched.
		if (this.selectedTab != 0) {
			((ViewPager) findCachedView(R.id.viewPager)).setCurrentItem(0);
			return;
		}
		// Trace: the first press on tab 0 arms and shows the toast; a second press, with no
		// startVpn in between, finds it armed, disarms it for the next visit and leaves.
		if (!backPressArmed) {
			backPressArmed = true;
			Toast.makeText(this, R.string.press_back_again_to_exit, Toast.LENGTH_SHORT).show();
			return;
		}
		backPressArmed = false;
		super.onBackPressed();
	}

	/**
	 * Caches views by id. A null lookup is stored as null, so the next call for that id searches
	 * again.
	 */
	public View findCachedView(int id) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}
		// get returns null both for an absent id and for a stored null, so either case falls
		// through to findViewById.
		View view = (View)this.viewCache.get(Integer.valueOf(id));
		if (view == null) {
			view = findViewById(id);
			this.viewCache.put(Integer.valueOf(id), view);
		}
		return view;
	}

	/**
	 * Flags of the current connection attempt. connectionAborted stops a pending connectServer
	 * before it starts the service (it clears the flag when it does); connectAttempted is set once
	 * an attempt has run.
	 */
	public static final class ConnectFlags {

		/**
		 * volatile, so a write on one thread is seen by the next read on any other.
		 */
		private volatile boolean connectionAborted;
		private volatile boolean connectAttempted;

		public final boolean isConnectionAborted() {
			return this.connectionAborted;
		}

		public final void setConnectionAborted(boolean aborted) {
			this.connectionAborted = aborted;
		}

		public final void setConnectAttempted(boolean attempted) {
			this.connectAttempted = attempted;
		}
	}
}
