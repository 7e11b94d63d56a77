/*
 * Answers, for every device alike, how the app should set a photo as wallpaper, and opens the
 * platform's picker when asked.
 */
package com.ixlerel.dev392513.app949246;

import android.app.Activity;
import android.content.Intent;

/**
 * How a photo becomes the wallpaper where the "Set as" chooser is not the only way.
 */
public final class DeviceWallpaperHelper {
	/**
	 * The chooser lets the user pick the app that sets the wallpaper, on every platform version.
	 */
	public static boolean useChooser() {
		return true;
	}

	/**
	 * No device is told apart here, so none has a setter of its own: where the chooser finds no
	 * app, the wallpaper is set straight from the asset.
	 */
	public static boolean hasCustomSetter() {
		return false;
	}

	/**
	 * Opens the platform's wallpaper picker.
	 */
	public static void openCustomSetter(Activity activity) {
		// The intent is implicit. A device with no activity for ACTION_SET_WALLPAPER makes
		// startActivity throw ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
