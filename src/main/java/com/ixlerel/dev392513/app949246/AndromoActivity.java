/*
 * Gives the app's activities a shared creation and Up behaviour. A subclass answers the abstract
 * questions; onCreate applies the detail style to detail activities before the superclass creates
 * the window, then lets the subclass set its content view. Up is shown on the action bar only when
 * the toolbar is on and the subclass reports its parent reachable. Pressing Up looks up the parent
 * again through ReachabilityChecker.findParent, starts it with CLEAR_TOP and finishes this
 * activity. When no parent class loads, the press goes on to the superclass.
 */
package com.ixlerel.dev392513.app949246;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * The base of the app's activities. It builds each subclass's content view, titles the action
 * bar and shows Up where the parent that the subclass names can be reached.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	/**
	 * The parent of an activity is the first class of its getParentClassNamesArray() that loads
	 * as an activity other than its own.
	 */
	public static class ReachabilityChecker {
		public boolean isReachable(AndromoActivity activity, String navigationStyle) {
			return findParent(activity) != null;
		}

		/**
		 * Names that do not load are skipped without error, and so is a name of a non-activity
		 * class or of the activity's own class. The first one that passes wins, so the order of
		 * the array sets priority. An empty array gives null.
		 */
		static Class<?> findParent(AndromoActivity activity) {
			for (String className : activity.getParentClassNamesArray()) {
				try {
					Class<?> parent = Class.forName(className);
					if (Activity.class.isAssignableFrom(parent) && parent != activity.getClass()) {
						return parent;
					}
				} catch (ClassNotFoundException e) {
				}
			}
			return null;
		}
	}

	protected abstract String getActivityTypeForAnalytics();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean isDetailActivity();

	protected abstract void setContentView();

	protected abstract boolean isParentReachable();

	public abstract String[] getParentClassNamesArray();

	protected int getDetailOverridesResId() {
		// The app's photos have no background image.
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	/**
	 * An empty hook that a subclass may override.
	 */
	public void onDelayedAdLoad() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (isDetailActivity()) {
			// The style goes onto the theme before super.onCreate, so the window and the views
			// inflated afterwards are built with it.
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, because the support action bar that the next step reads comes
		// with the content view.
		setContentView();
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null && isToolbarEnabled() && isParentReachable()) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	protected void setToolbarTitle(int titleResId) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(titleResId);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Class<?> parent = ReachabilityChecker.findParent(this);
			if (parent != null) {
				// CLEAR_TOP brings back an existing parent instance in the task and drops the
				// activities above it, instead of stacking a new grid on top of the viewer.
				startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}
}
