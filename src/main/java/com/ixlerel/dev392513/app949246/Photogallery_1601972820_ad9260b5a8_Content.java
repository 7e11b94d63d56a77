/*
 * Shows a swipeable pager of photos bundled as assets, whose file names, titles and captions come
 * from three parallel string arrays indexed by page position. The adapter builds one viewer
 * fragment per position and keeps weak references, so a caption toggle from the options menu
 * reaches every live page; the saved bundle keeps the toggle state across recreation. Sharing
 * copies the current asset to app storage and sends it through a file provider chooser. Setting a
 * wallpaper needs storage permission, then either streams the asset to the wallpaper manager or
 * saves it to public Pictures and offers a "Set as" chooser.
 */
package com.ixlerel.dev392513.app949246;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1601972820_ad9260b5a8_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so every instance of this activity shares one checker; only isParentReachable
     * consults it.
     */
    private static AndromoActivity.ReachabilityChecker reachabilityChecker = new AndromoActivity.ReachabilityChecker();

    /**
     * Read once when the instance is built. When false, onCreateOptionsMenu removes the wallpaper
     * item and onCreateContextMenu never adds it, and setWallpaper and setAsWallpaper return
     * without acting.
     */
    private boolean canSetWallpaper = !DeviceRestrictions.isWallpaperDisabled();

    /**
     * Gates the share entries in both menus, and makes buildShareIntent and createShareChooser
     * return null when false.
     */
    private boolean canShare = true;

    /**
     * Serves as the first-launch value of captionsVisible; when false, the captions toggle is
     * removed from the options menu.
     */
    private boolean captionsAllowed = true;

    /**
     * Final so the same instance registered in onCreate is the one handed to unregisterReceiver in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Set true just before a direct WallpaperManager.setStream call. It is cleared either by the
     * receiver after its success toast or by the IOException path, so the toast only shows while
     * such a set is outstanding.
     */
    private boolean wallpaperChangePending = false;

    /**
     * Overwritten in onCreate and onRestoreInstanceState from the "CaptionState" key and flipped
     * by the captions menu item. getItem passes it to each new fragment, so pages created later
     * still match the current toggle.
     */
    private boolean captionsVisible = captionsAllowed;

    /**
     * Filled in onCreate from BitmapCache.getInstance and handed to every PhotoViewerFragment that
     * getItem creates.
     */
    private BitmapCache bitmapCache = null;

    /**
     * State-keeping adapter: pages far from the current one may be destroyed and later rebuilt.
     * fragmentRefs maps a page position to a weak reference to its fragment, so the caption toggle
     * can reach pages still in memory without keeping destroyed ones alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        // Map to keep track of registered fragments in memory
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Clearing the reference after the superclass destroys the page means the caption loop
            // in onOptionsItemSelected finds null for this position and skips it. The map entry
            // itself stays.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> weakRef = fragmentRefs.get(position);
            if (weakRef != null)
                weakRef.clear();
        }

        @Override
        public final int getCount() {
            // Reads the array again on each call; the titles and captions arrays must have at
            // least this many entries, because getItem indexes all three with the same position.
            return getResources().getStringArray(R.array.Photogallery_1601972820_ad9260b5a8_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            // Builds the asset path by prefixing the gallery folder to the file name, so an entry
            // "a.jpg" becomes ".../gallery_0/a.jpg" under the assets root. It returns null only
            // when resources or an array are unavailable.
            Resources res = getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Photogallery_1601972820_ad9260b5a8_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Photogallery_1601972820_ad9260b5a8_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Photogallery_1601972820_ad9260b5a8_photo_captions);

                if (photoFiles != null && photoTitles != null && photoCaptions != null)
                    return PhotoViewerFragment.newInstance("Photogallery_1601972820_ad9260b5a8/gallery_0/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsVisible, bitmapCache);
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass hands back the fragment the FragmentManager already holds for this
            // position, or calls getItem to make one. Every result is cast to PhotoViewerFragment,
            // so getItem must only produce that type.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                Fragment fragment = (PhotoViewerFragment) object;
                // Register the fragment's weak reference in memory.
                WeakReference<Fragment> weakRef = fragmentRefs.get(position);
                // Any older reference for the position is cleared and replaced, so the map always
                // points at the newest fragment for each page.
                if (weakRef != null)
                    weakRef.clear();
                fragmentRefs.put(position, new WeakReference<>(fragment));
            }
            return object;
        }
    }

    /**
     * Registered for ACTION_WALLPAPER_CHANGED. It ignores the broadcast unless a direct set from
     * this activity is pending, then shows the success toast once and resets the flag.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperChangePending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperChangePending = false;
            }
        }
    }

    Photogallery_1601972820_ad9260b5a8_Content.PhotoPagerAdapter pagerAdapter;

    PhotoViewPager pager;

    int startIndex = -1;
    
    /**
     * When true, onCreate jumps to the page given by the "index_position" intent extra.
     */
    private boolean restoreIndexFromIntent = true;

    /**
     * Request code 2 must match the case in onRequestPermissionsResult, which resumes the
     * wallpaper flow after a grant. If the permission is already held, the current page is set at
     * once. If a rationale is due, a dialog is shown first, and only its positive button sends the
     * request; Cancel does nothing.
     */
    private void ensureStoragePermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE)
                            ActivityCompat.requestPermissions(Photogallery_1601972820_ad9260b5a8_Content.this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                    }
                });
            else
                ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        updateFragment(position, captionsVisible, false);
        updateFragment(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.activeItem = null;
        updateFragment(position, captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1601972820_ad9260b5a8_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        // Forces the pinned variant of the two unpinned detail styles: UnpinnedWithBackgroundImage
        // becomes PinnedWithBackgroundImage and UnpinnedNoImage becomes PinnedNoImage. Any other
        // style passes through unchanged.
        int detailOverrides = super.getDetailOverridesResId();
        if (detailOverrides == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            detailOverrides = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (detailOverrides == R.style.DetailOverrides_UnpinnedNoImage)
            detailOverrides = R.style.DetailOverrides_PinnedNoImage;
        return detailOverrides;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return reachabilityChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentPosition = pager.getCurrentItem();
        if (currentPosition != -1) {
            switch (item.getGroupId()) {
                case 1: // Wallpaper Options
                    if (canSetWallpaper)
                        ensureStoragePermission();
                    break;
                case 2: // Unused
                    break;
                case 3: // Share Options
                    if (canShare) {
                        final Intent intent = createShareChooser(currentPosition);
                        if (intent != null)
                            startActivity(intent);
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1601972820_ad9260b5a8_activity_title);

        // Restore the caption visible state.
        captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsAllowed;

        bitmapCache = BitmapCache.getInstance(this);

        // Register our receiver for Wallpaper changes due to Set button presses.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // Photo views
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts a 16dp gap between pages to pixels; at density 2.0 that is 32 px, and the cast
        // truncates any fraction.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        // An index of -1 means no extra was given, so the pager stays on its default page. A valid
        // index jumps there without a scroll animation.
        if (restoreIndexFromIntent) {
            int index = -1;
            Bundle bundle = getIntent().getExtras();
            if (bundle != null)
                index = bundle.getInt("index_position", -1);
            if (index != -1)
                pager.setCurrentItem(index, false);
        }

        // onDelayedAdLoad repeats this same load into the same layout.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (canSetWallpaper)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (canShare)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Captions option is allowed by default
        if (menu != null) {
            if (!captionsAllowed)
                menu.removeItem(R.id.captions);
            if (!canSetWallpaper)
                menu.removeItem(R.id.set_as_wallpaper);
        }

        if (canShare) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onDestroy() {
        // Un-register the wallpaper receiver.
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemID = item.getItemId();
        switch (itemID) {
            case R.id.captions: {
                captionsVisible = !captionsVisible;
                int current = pager.getCurrentItem();

                // Update the current fragment
                updateFragment(current, captionsVisible, true);

                // Update other fragments for state persistence (A.K.A. reuse/orientation change)
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    // A missing or cleared reference yields null, and that position is skipped.
                    WeakReference<Fragment> weakRef = pagerAdapter.fragmentRefs.get(i);
                    if (weakRef != null)
                        fragment = weakRef.get();
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                    if (i != current && photoFragment != null)
                        photoFragment.setCaptionsVisible(captionsVisible, false);
                }

                return true;
            }
            case R.id.set_as_wallpaper: {
                ensureStoragePermission();
                return true;
            }
            case R.id.share: {
                final Intent intent = createShareChooser(pager.getCurrentItem());
                if (intent != null)
                    startActivity(intent);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Read before the superclass restores views, so captionsVisible is already current when
        // restored pages sync their captions.
        if (savedInstanceState != null)
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Written after the superclass has saved its state. onCreate and onRestoreInstanceState
        // read back the same key.
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Persist CaptionState across orientation changes.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Updates the caption visibility of the fragment at the given index.
     */
    private void updateFragment(int index, boolean showCaptions, boolean animate) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
            if (fragment != null)
                fragment.setCaptionsVisible(showCaptions, animate);
        }
    }

    /**
     * Copies the asset into the app's files directory under a timestamp name keeping the asset's
     * extension with its dot; at 12345 ms a .png asset becomes 12345.png. The copy is exposed
     * through a FileProvider whose authority is the package name plus ".provider", with read
     * access granted to the receiver. getUriForFile throws when no such provider covers the file,
     * and any exception here is logged and gives null.
     */
    private Intent buildShareIntent(final int currentPosition) {
        if (canShare) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String shareImage = getPhotoAssetPath(currentPosition);
            if (shareImage != "") {
                String extension = shareImage.substring(shareImage.lastIndexOf("."));
                String shareFilename = System.currentTimeMillis() + extension;
                File shareFile = new File(getFilesDir(), shareFilename);
                try (InputStream inputStream = getAssets().open(shareImage);
                     FileOutputStream outputStream = new FileOutputStream(shareFile)) {
                    int size = 0;
                    byte[] buffer = new byte[1024];
                    // Copies in 1024-byte chunks until read reports no more data.
                    while ((size = inputStream.read(buffer, 0, 1024)) > 0) {
                        outputStream.write(buffer, 0, size);
                    }

                    Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", shareFile);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    return shareIntent;
                } catch (Exception e) {
                    Log.w("Photogallery", "Could not share " + shareImage, e);
                }
            }
        }
        return null;
    }

    /**
     * Wraps the send intent in a chooser titled with share_using. A null from buildShareIntent is
     * passed on, and both callers then skip startActivity.
     */
    private Intent createShareChooser(final int currentPosition) {
        if (canShare) {
            Intent shareIntent = buildShareIntent(currentPosition);
            if (shareIntent != null)
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
        return null;
    }

    /**
     * Maps a page index to its path under the assets root. An out-of-range index gives an empty
     * result, which every caller checks before opening an asset.
     */
    private String getPhotoAssetPath(final int index) {
        String[] photoAssets = getResources().getStringArray(R.array.Photogallery_1601972820_ad9260b5a8_photo_files);
        if (index >= 0 && index < photoAssets.length && photoAssets[index] != "")
            return "Photogallery_1601972820_ad9260b5a8/gallery_0/" + photoAssets[index];
        return "";
    }

    /**
     * Wrapper for setting the wallpaper with the root path of the 'assets' folder.
     */
    private void setWallpaper(final int index) {
        if (canSetWallpaper) {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !DeviceWallpaperHelper.useChooser()) {
                // Set the wallpaper directly through the WallpaperManager.
                String photoAsset = getPhotoAssetPath(index);
                if (photoAsset != "")
                    try {
                        wallpaperChangePending = true; // Lets the receiver confirm the change with a Toast
                        InputStream inputStream = getResources().getAssets().open(photoAsset);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(Photogallery_1601972820_ad9260b5a8_Content.this);
                        try {
                            wallpaperManager.setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                    } catch (IOException e) {
                        wallpaperChangePending = false;
                        Toast.makeText(Photogallery_1601972820_ad9260b5a8_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
            } else {
                setAsWallpaper(index);
            }
        }
    }

    /**
     * Saves the photo to the public Pictures folder and offers it to other apps through the "Set as" chooser.
     */
    private void setAsWallpaper(final int currentPosition) {
        if (canSetWallpaper) {
            String imageRelativePath = getPhotoAssetPath(currentPosition);
            if (imageRelativePath != "") {
                File fullSizedFile = new File(saveToPictures(currentPosition, canSetWallpaper).getPath());
                Uri mediaStoreUri = getMediaUri(this, fullSizedFile);
                // getMediaUri returns null when the saved file does not exist, and then no chooser
                // is started.
                if (null != mediaStoreUri) {
                    Intent actionAttachData = new Intent(Intent.ACTION_ATTACH_DATA);
                    actionAttachData.setDataAndType(mediaStoreUri, "image/*");
                    actionAttachData.putExtra("mimeType", "image/*");

                    // Grant read and write access to the receiving app.
                    actionAttachData.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent setAsIntent = Intent.createChooser(actionAttachData, getString(R.string.set_as_chooser_title));
                    setAsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(setAsIntent);
                    } catch (ActivityNotFoundException ex) {
                        if (DeviceWallpaperHelper.hasCustomSetter()) {
                            DeviceWallpaperHelper.openCustomSetter(this);
                        } else {
                            // Set the wallpaper directly without cropping.
                            try {
                                String photoAsset = getPhotoAssetPath(currentPosition);
                                if (photoAsset != "")
                                    try {
                                        wallpaperChangePending = true; // Lets the receiver confirm the change with a Toast
                                        InputStream inputStream = getResources().getAssets().open(photoAsset);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(Photogallery_1601972820_ad9260b5a8_Content.this);
                                        try {
                                            wallpaperManager.setStream(inputStream);
                                        } finally {
                                            inputStream.close();
                                        }
                                    } catch (IOException e) {
                                        wallpaperChangePending = false;
                                        Toast.makeText(Photogallery_1601972820_ad9260b5a8_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                            } catch (NullPointerException npe) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Set to 2 inside ensureStoragePermission before the rationale listener reads it, so the
     * dialog path and the direct request use the same code.
     */
    private int permissionRequestCode;

    /**
     * Copies through an 8192-byte buffer until read returns -1, and closes both streams in
     * finally. Any IOException is printed and rethrown, so saveToPictures' catch still sees it.
     */
    private static void copyAsset(AssetFileDescriptor afd, File out) throws IOException {
        BufferedInputStream is = null;
        BufferedOutputStream os = null;
        try {
            byte[] buffer = new byte[8192];
            is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(out));
            while (true) {
                int n = is.read(buffer);
                if (n == -1) {
                    break;
                }
                os.write(buffer, 0, n);
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            throw e2;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Copies the photo asset into the public Pictures folder.
     *
     * @param index
     * @param isWallpaper
     * @return Uri pictureUri or null
     */
    private Uri saveToPictures(final int index, boolean isWallpaper) {
        String photoAsset = getPhotoAssetPath(index);
        if (photoAsset != "") {
            Uri srcUri = Uri.parse(photoAsset);
            if (srcUri != null) {
                Uri pictureUri = null;
                File pictureFile = null;
                String fileName = srcUri.getLastPathSegment();
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));
                String fileNameWithoutExtension = fileName;

                if (isWallpaper) {
                    if (fileName == null || fileName.equals("")) {
                        fileExtension = ".jpg";
                        fileNameWithoutExtension = "wallpaper";
                    } else {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileNameWithoutExtension = "wallpaper";
                    }
                } else {
                    if (fileName == null || fileName.equals("")) {
                        fileExtension = ".jpg";
                        fileNameWithoutExtension = "image";
                    }
                }

                // Save the image in public storage
                File publicDirectory = null;
                // From Froyo on, the platform's public Pictures directory is used; older builds
                // assemble the same location under external storage by hand.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
                    publicDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Love Heart Wallpapers HD");
                else
                    publicDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Love Heart Wallpapers HD");
                if (!publicDirectory.exists())
                    publicDirectory.mkdirs();
                fileName = publicDirectory.getAbsolutePath();
                if (fileName != null)
                    fileName = uniqueFilePath(fileName, fileNameWithoutExtension, fileExtension);
                if (fileName != null) {
                    pictureUri = Uri.parse(fileName);
                    if (pictureUri != null)
                        pictureFile = new File(pictureUri.getPath());
                }

                // Copy the asset for use with the MediaStore
                if (pictureFile != null)
                    try {
                        AssetFileDescriptor afd = getResources().getAssets().openFd(photoAsset);
                        copyAsset(afd, pictureFile);
                        // Let the media scanner index the new file.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, pictureUri));
                    } catch (IOException ioe1) {
                        ioe1.printStackTrace();
                    }

                return pictureUri;
            }
        }
        return null;
    }

    /**
     * Avoids overwriting an existing file by appending an increasing number to the name, like "photo1, photo2".
     *
     * @param basePath
     * @param baseFileName
     * @param extension
     * @return String
     */
    private static String uniqueFilePath(String basePath, String baseFileName, String extension) {
        int count = 0;
        String uniqueFileName = baseFileName + extension;
        File newFile = new File(basePath, uniqueFileName);

        // Check for a duplicate file
        while (newFile.exists()) {
            uniqueFileName = baseFileName + (++count) + extension;
            newFile = new File(basePath, uniqueFileName);
        }
        return "file://" + basePath + File.separator + uniqueFileName;
    }

    /**
     * Looks up the MediaStore uri of the file, inserting a new entry if none exists.
     *
     * @param context
     * @param file
     * @return Uri mediaUri or null
     */
    private static Uri getMediaUri(Context context, File file) {
        Uri mediaUri = null;
        String absPath = file.getAbsolutePath();

        Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { absPath }, null);
        if (c != null && c.moveToFirst()) {
            int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            c.close();
            return mediaUri;
        }
        if (c != null)
            c.close();
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, absPath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    /**
     * OK and Cancel share one listener, which must check the button id it receives to tell them
     * apart.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", listener).setNegativeButton("Cancel", listener);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
