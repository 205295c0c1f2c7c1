/*
 * A feedback form with four checkable MaterialButtons as issue categories and a send button. The
 * activity listens to each category's check changes and restyles the button to show its state.
 * buildIssueType turns the checked buttons' labels into one summary line, which the send button's
 * FeedbackSendListener can reach through the static getIssueType. All views are fetched through
 * findCachedView, which stores each View it finds in viewCache by id.
 */
package zentetro.fast.secure.unlimited.vpn.vpnfree.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;

import zentetro.fast.secure.unlimited.vpn.vpnfree.R;
import zentetro.fast.secure.unlimited.vpn.vpnfree.ResourceIds;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class FeedbackActivity extends AdBaseActivity implements
		MaterialButton.OnCheckedChangeListener {

	private HashMap viewCache;

	public static final Companion Companion = new Companion(null);

	// Accessor for the send button listener
	public static final String getIssueType(FeedbackActivity activity) {
		return activity.buildIssueType();
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_feedback);
		setSupportActionBar((Toolbar) findCachedView(ResourceIds.toolbar));
		ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setTitle(getString(R.string.feedback));
		}
		supportActionBar = getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setDisplayHomeAsUpEnabled(true);
		}
		// Each category is made checkable before its listener is added, since a button that isn't
		// checkable doesn't toggle its checked state on click.
		MaterialButton materialButton = (MaterialButton) findCachedView(
				ResourceIds.btnConnectionIssues);
		materialButton.setCheckable(true);
		((MaterialButton) findCachedView(ResourceIds.btnConnectionIssues)).addOnCheckedChangeListener(this);
		materialButton = (MaterialButton) findCachedView(ResourceIds.btnSlowBrowsing);
		materialButton.setCheckable(true);
		((MaterialButton) findCachedView(ResourceIds.btnSlowBrowsing)).addOnCheckedChangeListener(this);
		materialButton = (MaterialButton) findCachedView(ResourceIds.btnSomethingElse);
		materialButton.setCheckable(true);
		((MaterialButton) findCachedView(ResourceIds.btnSomethingElse)).addOnCheckedChangeListener(this);
		materialButton = (MaterialButton) findCachedView(ResourceIds.btnAddLocation);
		materialButton.setCheckable(true);
		((MaterialButton) findCachedView(ResourceIds.btnAddLocation)).addOnCheckedChangeListener(this);
		((MaterialButton) findCachedView(ResourceIds.btnSend)).setOnClickListener(
				new FeedbackSendListener(this));
	}

	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem != null && menuItem.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	/**
	 * Labels are joined in a fixed order: connection issues, slow browsing, something else, add
	 * location. Each label but the last is followed by ", ". With labels A and B checked, "A, B, "
	 * loses its trailing separator and becomes "Type: A, B". Nothing checked gives an empty string
	 * without the prefix.
	 */
	private final String buildIssueType() {
		StringBuilder stringBuilder = new StringBuilder();
		MaterialButton materialButton = (MaterialButton) findCachedView(
				ResourceIds.btnConnectionIssues);
		if (materialButton.isChecked()) {
			materialButton = (MaterialButton) findCachedView(ResourceIds.btnConnectionIssues);
			stringBuilder.append(materialButton.getText());
			stringBuilder.append(", ");
		}
		materialButton = (MaterialButton) findCachedView(ResourceIds.btnSlowBrowsing);
		if (materialButton.isChecked()) {
			materialButton = (MaterialButton) findCachedView(ResourceIds.btnSlowBrowsing);
			stringBuilder.append(materialButton.getText());
			stringBuilder.append(", ");
		}
		materialButton = (MaterialButton) findCachedView(ResourceIds.btnSomethingElse);
		if (materialButton.isChecked()) {
			materialButton = (MaterialButton) findCachedView(ResourceIds.btnSomethingElse);
			stringBuilder.append(materialButton.getText());
			stringBuilder.append(", ");
		}
		materialButton = (MaterialButton) findCachedView(ResourceIds.btnAddLocation);
		if (materialButton.isChecked()) {
			materialButton = (MaterialButton) findCachedView(ResourceIds.btnAddLocation);
			stringBuilder.append(materialButton.getText());
		}
		// A trailing ", " remains whenever the add-location button, which adds no separator, is
		// unchecked. A lastIndexOf equal to length minus 2 confirms the separator is at the very
		// end.
		if (!StringsKt.isBlank(stringBuilder)) {
			if (stringBuilder.lastIndexOf(", ") == stringBuilder.length() - 2) {
				stringBuilder.delete(stringBuilder.lastIndexOf(", "), stringBuilder.length());
			}
			stringBuilder.insert(0, "Type: ");
		}
		return stringBuilder.toString();
	}

	@Override
	public void onCheckedChanged(MaterialButton materialButton, boolean isChecked) {
		// Checked gives a blue tint and white bold text; unchecked gives a white tint and dark
		// blue normal text. Both branches set all three properties, so a toggle fully restores the
		// other look.
		if (isChecked) {
			if (materialButton != null) {
				materialButton.setBackgroundTintList(
						ColorStateList.valueOf(getResources().getColor(R.color.blue)));
			}
			if (materialButton != null) {
				materialButton.setTextColor(getResources().getColor(R.color.white));
			}
			if (materialButton != null) {
				materialButton.setTypeface(null, Typeface.BOLD);
			}
		}
		else {
			if (materialButton != null) {
				materialButton.setBackgroundTintList(
						ColorStateList.valueOf(getResources().getColor(R.color.white)));
			}
			if (materialButton != null) {
				materialButton.setTextColor(getResources().getColor(R.color.dark_blue));
			}
			if (materialButton != null) {
				materialButton.setTypeface(null, Typeface.NORMAL);
			}
		}
	}

	/**
	 * A null from findViewById is stored, but the next get still returns null, so the lookup is
	 * retried; only views that were found are effectively cached.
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
			context.startActivity(new Intent(context, FeedbackActivity.class));
		}
	}
}
