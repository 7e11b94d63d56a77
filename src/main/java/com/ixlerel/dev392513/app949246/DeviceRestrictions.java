/*
 * Reads a platform resource to tell whether this device offers wallpapers.
 */
package com.ixlerel.dev392513.app949246;

import android.content.res.Resources;

public final class DeviceRestrictions {
	/**
	 * True where the platform runs no wallpaper service, as its own configuration says.
	 */
	public static boolean isWallpaperDisabled() {
		Resources system = Resources.getSystem();
		int id = system.getIdentifier("config_enableWallpaperService", "bool", "android");
		// getIdentifier gives 0 when the platform has no such resource, and the device then counts
		// as allowing wallpapers.
		return id != 0 && !system.getBoolean(id);
	}
}
