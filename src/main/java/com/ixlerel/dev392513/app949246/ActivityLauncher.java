/*
 * Starts the given intent from the given activity.
 */
package com.ixlerel.dev392513.app949246;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
	public static void start(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
