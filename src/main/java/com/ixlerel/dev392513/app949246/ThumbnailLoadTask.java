/*
 * Loads one asset image for an ImageView off the main thread. The constructor keeps the view
 * weakly, along with its resources and a target size taken from its layout params. doInBackground
 * decodes the asset, subsampled when the target is positive, and puts the result in the
 * BitmapCache passed to execute. onPostExecute shows the image only on a view still tagged with
 * the same path, so callers must set that tag before starting the task.
 */
package com.ixlerel.dev392513.app949246;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset off the main thread at about its ImageView's size, keeps it in the cache and
 * shows it if the view's tag still names that asset.
 */
public class ThumbnailLoadTask extends AsyncTask<BitmapCache, Void, BitmapDrawable> {
	/**
	 * Held weakly so a pending decode does not keep a page or grid cell alive. A view that has
	 * already been collected is skipped.
	 */
	private final WeakReference<ImageView> imageViewRef;
	private final String assetPath;
	private final Resources resources;
	private final int targetSize;

	public ThumbnailLoadTask(ImageView imageView, String assetPath) {
		this.imageViewRef = new WeakReference<>(imageView);
		this.assetPath = assetPath;
		this.resources = imageView.getResources();
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		// 0 when the view has no fixed size: the image is then decoded whole.
		this.targetSize = params == null ? 0 : Math.max(params.width, params.height);
	}

	@Override
	protected BitmapDrawable doInBackground(BitmapCache... cache) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Only a positive target subsamples. MATCH_PARENT and WRAP_CONTENT are negative, so
			// those views also get the image at full size.
			if (targetSize > 0) {
				options.inJustDecodeBounds = true;
				// The bounds pass returns no bitmap and only fills outWidth and outHeight. If it
				// fails, those stay -1 and the loop below leaves inSampleSize at 1.
				decode(options);
				options.inJustDecodeBounds = false;
				// Halve while the shorter side stays at least the target size.
				options.inSampleSize = 1;
				// A 1000x800 asset with a target of 200 passes at 800/2=400 and at 800/4=200, then
				// stops at 800/8=100. That leaves inSampleSize at 4 and a bitmap of 250x200.
				while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= targetSize) {
					options.inSampleSize *= 2;
				}
			}
			Bitmap bitmap = decode(options);
			if (bitmap == null) {
				return null;
			}
			BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
			// The result is cached from the background thread, even if the view is gone, so the
			// next lookup hits.
			cache[0].putBitmap(assetPath, drawable);
			return drawable;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Each call opens a new stream, because decoding consumes it. The finally block closes the
	 * stream even when decoding throws.
	 */
	private Bitmap decode(BitmapFactory.Options options) throws IOException {
		InputStream in = resources.getAssets().open(assetPath);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		ImageView imageView = imageViewRef.get();
		if (drawable != null && imageView != null && assetPath.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			// Clearing the tag marks the view as filled, so another task for the same path leaves
			// it alone.
			imageView.setTag(null);
		}
	}
}
