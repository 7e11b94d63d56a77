/*
 * Gives the index of the gallery the app opens by default.
 */
package com.ixlerel.dev392513.app949246;

import android.content.Context;

public final class GalleryIdResolver {
	/**
	 * The default gallery is the first one, gallery_0: the one asset folder the app has.
	 */
	public static int resolve(Context context) {
		return 0;
	}
}
