/*
 * Holds decoded photos by asset path, up to a share of the heap, in one instance that the whole
 * process shares. getBitmap either returns the cached drawable or starts the given
 * ThumbnailLoadTask. That task later stores its result through putBitmap.
 */
package com.ixlerel.dev392513.app949246;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The bitmap cache that the grid and the viewer's pages share, keyed by asset path.
 */
public class BitmapCache {
	private static BitmapCache instance = null;

	// An eighth of the heap, counted in kilobytes.
	private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String assetPath, BitmapDrawable drawable) {
			// Entries are weighed in whole kilobytes. A 320x320 ARGB_8888 bitmap is 409600 bytes,
			// so it counts as 400 against a limit of 8192 on a 64 MB heap.
			return drawable.getBitmap().getByteCount() / 1024;
		}
	};

	/**
	 * The first call creates the instance, and every later caller gets that same one.
	 */
	public static synchronized BitmapCache getInstance(Context context) {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	/**
	 * Returns the cached drawable, or null after setting the task going to load it.
	 */
	public BitmapDrawable getBitmap(String assetPath, ThumbnailLoadTask task) {
		BitmapDrawable cached = cache.get(assetPath);
		if (cached == null) {
			// Every miss starts its own task, so two lookups of the same uncached path decode it
			// twice, and the second put replaces the first. AsyncTask.execute must run on the main
			// thread, and each task can run only once.
			task.execute(this);
		}
		return cached;
	}

	void putBitmap(String assetPath, BitmapDrawable drawable) {
		cache.put(assetPath, drawable);
	}
}
