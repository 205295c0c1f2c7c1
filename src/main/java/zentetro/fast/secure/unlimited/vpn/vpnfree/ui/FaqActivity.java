/*
 * Shows the FAQ as a RecyclerView of DialogConfig entries: questions at even positions, each with
 * a title, content and drawables, and between them entries that carry only a layout type. onCreate
 * must bind the views, build the items and then set up the list, since the adapter takes both.
 * Clicking a question through PrefAdapter toggles it open and closes any other open one. When the
 * question opens, the list scrolls it into view and sends an analytics event. Each entry's
 * cancelable flag serves as its open state, and the first question starts open.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zentetro.fast.secure.unlimited.vpn.vpnfree.R;
import app.events.CFEvents;
import app.server.DialogConfig;
import zentetro.fast.secure.unlimited.vpn.vpnfree.ui.adapter.PrefAdapter;

import java.util.ArrayList;
import java.util.List;

public class FaqActivity extends AdBaseActivity
		implements PrefAdapter.PrefClickListener {

	public static void start(Context context) {
		context.startActivity(new Intent(context, FaqActivity.class));
	}

	private Toolbar toolbar;
	RecyclerView instructionList;
	/**
	 * The same list the adapter shows, so positions here equal adapter positions; onPrefClick
	 * relies on that.
	 */
	List<DialogConfig> items;
	PrefAdapter adapter;
	private ActionBar actionBar;

	private void bindViews() {
		toolbar = findViewById(R.id.toolbar);
		instructionList = findViewById(R.id.instruction_list);
	}

	private void initItems() {
		items = new ArrayList<>();
		populateItems(items);
	}

	private void setupList() {
		setSupportActionBar(toolbar);
		this.actionBar = getSupportActionBar();
		if (this.actionBar != null) {
			actionBar.setTitle(R.string.setting_faq);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		adapter = new PrefAdapter(this, items);
		adapter.setListener(this);
		instructionList.setAdapter(adapter);
		instructionList.setLayoutManager(new LinearLayoutManager(this));
	}

	/**
	 * The event label uses the adapter position plus one, separators included: the third question
	 * sits at position 4, which gives "faq_open_question_5". The list scrolls only when the row
	 * isn't laid out (findViewByPosition returns null) or isn't fully visible.
	 */
	public void openQuestion(int position) {
		CFEvents.INSTANCE.sendEvent(
				this,
				"faq_open_question",
				"faq_open_question_" + (position+1)
		);

		RecyclerView.LayoutManager layoutManager = instructionList.getLayoutManager();
		if (layoutManager != null) {
			View view = layoutManager.findViewByPosition(position);
			if (view == null || !layoutManager.isViewPartiallyVisible(view, true, true)) {
				layoutManager.scrollToPosition(position);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq);

		// Order matters: setupList uses the toolbar and list bound here and hands items to the
		// adapter.
		bindViews();
		initItems();
		setupList();
		CFEvents.INSTANCE.sendEvent(this, "faq_show");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void populateItems(List<DialogConfig> list) {
		// Clearing first keeps a repeat call from duplicating entries. The result is 15 entries:
		// eight questions at positions 0, 2, …, 14 and seven separators between them.
		list.clear();

		DialogConfig item = new DialogConfig();
		item.setLayoutType(11);
		item.setTitleRes(R.drawable.vector_ic_intro_how_to);
		item.setSize(R.drawable.vector_ic_intro_arrow_up,
				R.drawable.vector_ic_intro_arrow_down);
		// Only the first question sets this flag, so it is the one shown open at start.
		item.setCancelable(true);
		item.setDimAmount(16f);
		item.setTitle(getString(R.string.faq_title_how_to_use));
		item.setMessage(getText(R.string.faq_content_how_to_use));
		list.add(item);

		item = new DialogConfig();
		item.setLayoutType(15);
		list.add(item);

		item = new DialogConfig();
		item.setLayoutType(11);
		item.setTitleRes(R.drawable.vector_ic_intro_how_to);
		item.setSize(R.drawable.vector_ic_intro_arrow_up,
				R.drawable.vector_ic_intro_arrow_down);
		item.setTitle(getString(R.string.faq_title_cant_connect));
		item.setMessage(getText(R.string.faq_content_cant_connect));
		list.add(item);

		item = new DialogConfig();
		item.setLayoutType(15);
		list.add(item);

		item = new DialogConfig();
		item.setLayoutType(11);
		item.setTitleRes(R.drawable.vector_ic_intro_how_to);
		item.setSize(R.drawable.vector_ic_intro_arrow_up,
				R.drawable.vector_ic_intro_arrow_down);
		item.setTitle(getString(R.string.faq_title_custom_app_proxy));
		item.setMessage(getText(R.string.faq_content_custom_app_proxy));
		list.add(item);

		item = new DialogConfig();
		item.setLayoutType(15);
		list.add(item);

		item = new DialogConfig();
		item.setLayoutType(11);
		item.setTitleRes(R.drawable.vector_ic_intro_how_to);
		item.setSize(R.drawable.vector_ic_intro_arrow_up,
				R.drawable.vector_ic_intro_arrow_down);
		item.setTitle(getString(R.string.faq_title_is_it_safe));
		item.setMessage(getText(R.string.faq_content_is_it_safe));
		list.add(item);

		item = new DialogConfig();
		item.setLayoutType(15);
		list.add(item);

		item = new DialogConfig();
		item.setLayoutType(11);
		item.setTitleRes(R.drawable.vector_ic_intro_how_to);
		item.setSize(R.drawable.vector_ic_intro_arrow_up,
				R.drawable.vector_ic_intro_arrow_down);
		item.setTitle(getString(R.string.faq_title_cant_use_internet));
		item.setMessage(getText(R.string.faq_content_cant_use_internet));
		list.add(item);

		item = new DialogConfig();
		item.setLayoutType(15);
		list.add(item);

		item = new DialogConfig();
		item.setLayoutType(11);
		item.setTitleRes(R.drawable.vector_ic_intro_how_to);
		item.setSize(R.drawable.vector_ic_intro_arrow_up,
				R.drawable.vector_ic_intro_arrow_down);
		item.setTitle(getString(R.string.faq_title_how_to_switch_server));
		item.setMessage(getText(R.string.faq_content_how_to_switch_server));
		list.add(item);

		item = new DialogConfig();
		item.setLayoutType(15);
		list.add(item);

		item = new DialogConfig();
		item.setLayoutType(11);
		item.setTitleRes(R.drawable.vector_ic_intro_how_to);
		item.setSize(R.drawable.vector_ic_intro_arrow_up,
				R.drawable.vector_ic_intro_arrow_down);
		item.setTitle(getString(R.string.faq_title_cant_find_location));
		item.setMessage(getText(R.string.faq_content_cant_find_location));
		list.add(item);

		item = new DialogConfig();
		item.setLayoutType(15);
		list.add(item);

		item = new DialogConfig();
		item.setLayoutType(11);
		item.setTitleRes(R.drawable.vector_ic_intro_how_to);
		item.setSize(R.drawable.vector_ic_intro_arrow_up,
				R.drawable.vector_ic_intro_arrow_down);
		item.setTitle(getString(R.string.faq_title_how_to_disconnect));
		item.setMessage(getText(R.string.faq_content_how_to_disconnect));
		list.add(item);
	}

	@Override
	public void onPrefClick(PrefAdapter adapter, int pos, Object payload) {
		// Negative positions, such as RecyclerView's NO_POSITION of -1, are ignored. Clicks with a
		// non-null payload change nothing.
		if (pos < 0) {
			return;
		}

		DialogConfig item = items.get(pos);
		// Read before toggling, so it tells whether this click closes the entry or opens it.
		boolean wasSelectedBefore = item.isCancelable();
		if (payload == null) {
			item.setCancelable(!wasSelectedBefore);
			adapter.notifyItemChanged(pos);

			// Closes every other open entry, so at most one stays open. For example, with position
			// 0 open, a click on 2 opens 2 and closes 0. The bound comes from the adapter, so its
			// count must match items.size().
			for (int i = 0; i < adapter.getItemCount(); i++) {
				if (i == pos) {
					continue;
				}
				item = items.get(i);
				if (item.isCancelable()) {
					item.setCancelable(false);
					adapter.notifyItemChanged(i);
				}
			}

			if (!wasSelectedBefore) {
				// Only a newly opened entry is scrolled to, and clicking an open entry just closes
				// it. post runs openQuestion later on the main thread rather than inside the
				// click.
				instructionList.post(() -> openQuestion(pos));
			}
		}
	}
}
