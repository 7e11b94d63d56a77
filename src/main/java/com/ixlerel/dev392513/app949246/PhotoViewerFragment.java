/*
 * Builds one page of the photo viewer from the values newInstance stores in its arguments: asset
 * path, title, caption, and whether the caption panel shows. onCreateView fills the title and
 * caption and sets the panel's alpha. It registers the photo for the activity's context menu and
 * takes the image from the shared BitmapCache, starting a ThumbnailLoadTask on a miss.
 * setCaptionsVisible updates the stored flag and, once the view exists, the panel.
 */
package com.ixlerel.dev392513.app949246;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: a photo, loaded through the shared cache, with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ASSET_PATH = "asset_path";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String CAPTIONS_VISIBLE = "captions_visible";

	private BitmapCache bitmapCache = null;
	private View captions = null;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, BitmapCache bitmapCache) {
		Bundle args = new Bundle();
		args.putString(ASSET_PATH, assetPath);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		// The cache lives in a field, not in the arguments. A fragment that the framework
		// recreates through the no-argument constructor therefore has it null.
		fragment.bitmapCache = bitmapCache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments come only from newInstance; onCreateView depends on them being set.
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_page, container, false);
		((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
		((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
		captions = view.findViewById(R.id.caption_panel);
		// The panel is hidden by alpha, not visibility, so it keeps its layout space and
		// setCaptionsVisible can fade it.
		captions.setAlpha(args.getBoolean(CAPTIONS_VISIBLE) ? 1f : 0f);

		ImageView photo = view.findViewById(R.id.photo);
		// The long-press menu of the shown photo is the activity's.
		registerForContextMenu(photo);
		// A page that the pager restores after the activity is recreated comes without the cache.
		if (bitmapCache == null) {
			bitmapCache = BitmapCache.getInstance(getContext());
		}
		String assetPath = args.getString(ASSET_PATH);
		// The tag is set before the lookup so that a task started on a miss finds its own path on
		// the view. On a hit the tag is cleared, because the image is already in place.
		photo.setTag(assetPath);
		BitmapDrawable cachedBitmap = bitmapCache.getBitmap(assetPath, new ThumbnailLoadTask(photo, assetPath));
		if (cachedBitmap != null) {
			photo.setImageDrawable(cachedBitmap);
			photo.setTag(null);
		}
		return view;
	}

	/**
	 * A call before onCreateView, while captions is still null, only updates the argument.
	 * onCreateView later applies it without animation.
	 */
	public void setCaptionsVisible(boolean visible, boolean animate) {
		// Kept in the arguments, so that the page's state restores it.
		getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
		if (captions != null) {
			if (animate) {
				captions.animate().alpha(visible ? 1f : 0f);
			} else {
				captions.setAlpha(visible ? 1f : 0f);
			}
		}
	}
}
