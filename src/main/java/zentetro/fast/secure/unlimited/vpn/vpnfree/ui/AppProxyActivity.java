/*
 * Shows the per-app proxy list. onCreate sets up the toolbar, the search field, a swipe-refresh
 * layout with its pull gesture off but its colours set, and the recycler with its AppListAdapter,
 * then posts a RefreshRunnable. The private loadApps, which helpers reach through
 * startLoadingApps, runs RefreshAppsJob as a coroutine. When the activity is destroyed, the
 * adapter's selection is sent to CFEvents.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ss.vpn.core.AppProxyManager;

import zentetro.fast.secure.unlimited.vpn.vpnfree.R;
import zentetro.fast.secure.unlimited.vpn.vpnfree.ResourceIds;
import app.events.CFEvents;
import zentetro.fast.secure.unlimited.vpn.vpnfree.ui.adapter.AppListAdapter;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AppProxyActivity extends AdBaseActivity {

	/**
	 * Maps a view id to its View; findCachedView fills it lazily, so it stays null until the first
	 * lookup.
	 */
	private HashMap viewCache;

	AppListAdapter adapter;

	public static final Companion Companion = new Companion(null);

	// Accessors for the helper classes of this screen
	public static final AppListAdapter getAdapter(AppProxyActivity activity) {
		return activity.adapter;
	}

	public static final void startLoadingApps(AppProxyActivity activity) {
		activity.loadApps();
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_app_proxy);
		setSupportActionBar((Toolbar) findCachedView(ResourceIds.toolbar));
		ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setTitle(getString(R.string.setting_app_proxy));
		}
		supportActionBar = getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setDisplayHomeAsUpEnabled(true);
		}
		((EditText) findCachedView(ResourceIds.etSearch)).addTextChangedListener(
				new SearchTextWatcher(this));
		((SwipeRefreshLayout) findCachedView(ResourceIds.ref)).setEnabled(false);
		((SwipeRefreshLayout) findCachedView(ResourceIds.ref)).setColorSchemeResources(
				R.color.colorAccent);
		// An AppProxyManager is constructed only when the static instance is null. The new object
		// is not stored here, so later code depends on what its constructor records.
		if (AppProxyManager.instance == null) {
			new AppProxyManager(this);
		}
		this.adapter = new AppListAdapter(this);
		((RecyclerView) findCachedView(ResourceIds.recyclerView)).addItemDecoration(
				new TopSpacingDecoration(getResources().getDimensionPixelSize(
						R.dimen.app_proxy_item_top_spacing)));
		((RecyclerView) findCachedView(ResourceIds.recyclerView)).setAdapter(this.adapter);
		// View.post queues the refresh behind onCreate on the main thread, so it runs after the
		// layout set above is in place.
		startRefreshing();
		CFEvents.INSTANCE.sendEvent(this, "custom_show");
	}

	protected void onDestroy() {
		super.onDestroy();
		// super.onDestroy runs first. The adapter created in onCreate is then read once more to
		// report which apps are selected.
		CFEvents.INSTANCE.reportProxyApps(this, this.adapter.getSelectedApps(), this.adapter.getSelectionState());
	}

	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem != null && menuItem.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	private final void startRefreshing() {
		((SwipeRefreshLayout) findCachedView(ResourceIds.ref)).post(new RefreshRunnable(this));
	}

	private final void loadApps() {
		// Uses GlobalScope with the main dispatcher and DEFAULT start, so the job is scheduled at
		// once and its code runs on the UI thread.
		kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.GlobalScope.INSTANCE, kotlinx.coroutines.Dispatchers.getMain(),
				kotlinx.coroutines.CoroutineStart.DEFAULT, new RefreshAppsJob(this, null));
	}

	/**
	 * A null from findViewById is stored too, but get then returns null again, so the next call
	 * retries; call it only after setContentView.
	 */
	public View findCachedView(int id) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}
		View view = (View)this.viewCache.get(Integer.valueOf(id));
		if (view == null) {
			view = findViewById(id);
			this.viewCache.put(Integer.valueOf(id), view);
		}
		return view;
	}

	public static final class Companion {

		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		public final void start(Context context) {
			context.startActivity(new Intent(context, AppProxyActivity.class));
		}
	}

	public static final class TopSpacingDecoration extends RecyclerView.ItemDecoration {

		private final int topSpacing;

		public TopSpacingDecoration(int topSpacing) {
			this.topSpacing = topSpacing;
		}

		@Override
		public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
			// Only the item at layout position 0 gets the extra top offset. With a spacing of 24
			// px, item 0 sits 24 px down and item 1 gets 0.
			if (recyclerView.getChildLayoutPosition(view) == 0) {
				rect.top = this.topSpacing;
			}
			else {
				rect.top = 0;
			}
		}
	}
}
