/*
 * Shows the gallery's asset images as a grid of square thumbnails sized to the screen, opens a
 * detail screen on tap, and offers a long-press menu to set an image as wallpaper or share it.
 * onCreate works out the cell size and column count, then builds GalleryAdapter, whose holders
 * report taps to onItemClick and build the context menu. onContextItemSelected reads the photo
 * position back from the menu item id. A wallpaper request goes through checkFilePermission, which
 * may wait for a permission result, and then to setWallpaper, which either copies the asset to the
 * public pictures folder and offers a "Set as" chooser or streams it straight to WallpaperManager.
 * The wallpaperPending flag lets the receiver registered in onCreate show a success toast on the
 * next wallpaper-changed broadcast.
 */
package com.ixlerel.dev392513.app949246;

import android.Manifest;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class implements a grid-based photo gallery which offers the following features:
 * - lazy loading of images from assets
 * - thumbnail caching
 * - clicking on an image opens a details activity
 * - context menu which includes setting the wallpaper and sharing the image
 *
 * It depends on the included helper classes to access and process the image data.
 */
public class Photogallery_1601972820_ad9260b5a8 extends AndromoActivity implements ItemClickListener {
	/**
	 * Binds one grid cell per entry of the thumbnail index array. The item count is that array's
	 * length, and each cell's image is looked up in the bitmap cache, keyed by its full asset
	 * path.
	 */
	public static final class GalleryAdapter extends RecyclerView.Adapter {

		/**
		 * Holds one cell's thumbnail view and turns clicks and long-presses into callbacks
		 * carrying the cell's adapter position.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private ItemClickListener clickListener;
			public ThumbnailHolder(View itemView, int itemSize, ItemClickListener clickListener) {
				super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                // The menu listener is attached only when at least one menu entry would be added,
                // so with both flags false a long-press builds no menu at all.
                if (wallpaperEnabled || shareEnabled) {
                	itemView.setOnCreateContextMenuListener(this);
                }
				thumbnail = itemView.findViewById(R.id.thumbnail);
				// Width and height are both itemSize, which makes the cell square. If the entry
				// layout has no thumbnail view, the field stays null and onBindViewHolder skips
				// the cell.
				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
				}
			}
			
			ImageView thumbnail = null;
			@Override
			public final void onClick(View view) {
				if (clickListener != null) {
					// The adapter position is passed on unchecked; RecyclerView reports
					// NO_POSITION (-1) while the item is being removed or not yet laid out.
					clickListener.onItemClick(getAdapterPosition());
				}
			}
			
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes each menu item's id, so onContextItemSelected can tell
				// which photo was pressed, while the group id (1 or 3) picks the action.
				final int tag = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// Group 1: set as wallpaper
					menu.add(1, tag, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					// Group 3: share
					menu.add(3, tag, 0, R.string.photo_context_menu_share);
				}
			}
		}

        private final LayoutInflater inflater;
        private ItemClickListener clickListener;

        private int thumbnailSize;

        private BitmapCache bitmapCache = null;
        Resources resources;
        /**
         * The index array holds thumbnail file names, whereas getAssetPath reads a separate
         * full-image array. Both are indexed by the same position under the same folder, so the
         * two arrays must list photos in the same order.
         */
        int photoIndexArrayRes = R.array.Photogallery_1601972820_ad9260b5a8_photo_index_files;
        String[] photoIndexFiles;

        /**
         * The file-name array is read once here, so the item count stays fixed for the adapter's
         * lifetime.
         */
        public GalleryAdapter(Context context, int itemSize, ItemClickListener anItemClickListener) {
            inflater = LayoutInflater.from(context);
            bitmapCache = BitmapCache.getInstance(context);
			resources = context.getResources();
			
			photoIndexFiles = resources.getStringArray(photoIndexArrayRes);
            thumbnailSize =itemSize;
            clickListener = anItemClickListener;
        }


		@Override
		public final int getItemCount() {
			return photoIndexFiles.length;
		}


		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			// This folder must match the one in getAssetPath. Cache keys are the full
			// folder-plus-file paths built from it.
			java.lang.String galleryFolder = "Photogallery_1601972820_ad9260b5a8/gallery_0/";
			
			ThumbnailHolder holder = (ThumbnailHolder)viewHolder;
			if ((holder != null) && (holder.thumbnail != null)) {
				// Construct the asset path ("galleryFolder/filename"):
				java.lang.String assetPath = galleryFolder + photoIndexFiles[position];
			
				// Load the thumbnail in the background unless it is already cached:
				ThumbnailLoadTask task = new ThumbnailLoadTask(holder.thumbnail, assetPath);
				// The tag is set before the cache lookup and cleared only when a cached bitmap is
				// shown at once, so after binding a non-null tag marks a cell that had no cache
				// hit.
				holder.thumbnail.setTag(assetPath);

				// getBitmap gets the load task together with the key. On a null return nothing is
				// set here, so the view keeps whatever drawable it already holds.
				BitmapDrawable cachedBitmap = bitmapCache.getBitmap(assetPath, task);
                if (cachedBitmap != null) {
					holder.thumbnail.setImageDrawable(cachedBitmap);
                	holder.thumbnail.setTag(null);
                }
			}
		}


		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			// Every holder gets the same precomputed size, so all cells are itemWidth square.
			return new ThumbnailHolder(v, thumbnailSize, clickListener);
		}
	}


    @Override
    protected String getActivityTypeForAnalytics() {
    	return "Photo Index";
    }
    
    @Override
    protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1601972820_ad9260b5a8_activity_title);
	}
    
    @Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

    @Override
    protected boolean isToolbarEnabled() {
    	return true;
    }
    
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
    
	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected boolean isParentReachable() {
		return navigationHelper.isReachable(this, "material");
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
    }

    @Override
	public final void onItemClick(int position) {
        Class<?> targetActivity = null;
        try {
            targetActivity = Class.forName("com.ixlerel.dev392513.app949246.Photogallery_1601972820_ad9260b5a8_Content");

            Intent galleryIntent = new Intent(this, targetActivity);
            galleryIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            galleryIntent.putExtra("index_position", position);
			ActivityLauncher.start(this, galleryIntent);
        } catch (ClassNotFoundException e) {
        }
    }
	private static AndromoActivity.ReachabilityChecker navigationHelper = new ReachabilityChecker();
	@Override
	public String[] getParentClassNamesArray() {
            return getResources().getStringArray(R.array.activity_000_classes);
        }
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		return super.onOptionsItemSelected(item);
	}



	/**
	 * Both flags are static and set when the class loads, so they are shared by all instances and
	 * read by the static holder class. A later change to the device restriction is not seen until
	 * the process restarts.
	 */
	private static boolean wallpaperEnabled = !DeviceRestrictions.isWallpaperDisabled();
	private static boolean shareEnabled = true;
    /**
     * Carries the pressed position across the asynchronous permission request, because
     * onRequestPermissionsResult receives no position of its own.
     */
    private int selectedPosition;
    private int lastPosition = -1;
	/**
	 * Used as the request code when the rationale dialog asks for the permission.
	 * onContextItemSelected sets it to 2 before checkFilePermission runs.
	 */
	int requestCode;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set to true just before a direct WallpaperManager.setStream and cleared on failure or once
     * the toast is shown. The receiver toasts only while it is true, so wallpaper changes made
     * through the chooser or by other apps show no toast.
     */
    private boolean wallpaperPending = false;
    
    final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
    }
    
    private static Uri getMediaStoreUri(Context ctx, File file){
    	  String filePath = file.getAbsolutePath();         
    	  Cursor cursor = ctx.getContentResolver().query(
    			  MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns._ID},
    	          MediaStore.MediaColumns.DATA+"=? ", new String[]{ filePath }, null);

    	  if(cursor!=null && cursor.moveToFirst()){               
    	    // Only _ID is in the projection, so this column lookup resolves to that single column.
    	    int id  = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
    	    Uri  baseUri = Uri.parse("content://media/external/images/media");
    	    return Uri.withAppendedPath(baseUri, String.valueOf(id) );
    	  }
    	
    	  if(file.exists()){
			  // register the file in the media store:
    		  ContentValues values = new ContentValues();
    		  values.put(MediaStore.Images.Media.DATA, filePath);
    		  return ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    		
    	  } 
    	  else{
    	     return null;
    	  }
    }

    
	private Uri exportPhotoToGallery(int position, 
			boolean isWallpaper) {
    	Uri result = null;
    	
		// Determine the asset path from the array:
		java.lang.String assetPath = getAssetPath(position);
        if (assetPath != "")
        {
            // Extract image filename:
        	Uri parsedAssetPath = Uri.parse(assetPath);
			if (parsedAssetPath != null) {
            	java.lang.String fileName = parsedAssetPath.getLastPathSegment();
            	// The suffix keeps the dot, so "sunset.png" gives ".png". Every entry in the photo
            	// array therefore needs an extension.
            	java.lang.String imageFileSuffix = fileName.substring(fileName.lastIndexOf("."));
            	java.lang.String imageFilePrefix = fileName;

            	// For wallpaper the stem becomes "wallpaper" with the original extension, so
            	// repeated exports of "sunset.png" produce wallpaper.png, then wallpaper1.png, and
            	// so on.
            	if (isWallpaper) {
            		java.lang.String wallpaperFileSuffix = imageFileSuffix;
	            	java.lang.String wallpaperFilePrefix = "wallpaper";
	            	if ((fileName != null) && !"".equals(fileName)) {
		            	wallpaperFileSuffix = fileName.substring(fileName.lastIndexOf("."));
			            wallpaperFilePrefix = "wallpaper";	      
	            	} else {
	            		wallpaperFileSuffix = ".jpg";
	            	}
	            	
	            	imageFileSuffix = wallpaperFileSuffix;
	            	imageFilePrefix = wallpaperFilePrefix;
            		
            	} else {
	            	if ((fileName == null) || "".equals(fileName)) {
	            		imageFileSuffix = ".jpg";
	            		imageFilePrefix = "image";	      
	            	}           		
            	}

				// Determine a directory to write the new files to (the public pictures folder):
                File targetDir = null;
                // FROYO is API 8. Newer systems use the public Pictures directory API, while older
                // ones build the same Pictures subfolder path by hand from external storage.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
                {
                    targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Love Heart Wallpapers HD");
                }
                else
                {
                    targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Love Heart Wallpapers HD");
                }

				// mkdirs also creates any missing parent folders.
				if (!targetDir.exists()) {
	                // Create the directory:
					targetDir.mkdirs();
				}

				// Generate a unique file name:
                java.lang.String filePath = targetDir.getAbsolutePath();
                if (filePath != null) {
                	filePath = uniqueFileName(filePath, imageFilePrefix, imageFileSuffix);
                }

                // Get the target file such that we can perform the copy operation:
                File targetFile = null;
                if (filePath != null) {
				    result = Uri.parse(filePath);
				    if (result != null) {
                        targetFile = new File(result.getPath());
                    }
                }

			    if (targetFile != null) {
					try {
						// openFd works only for assets stored uncompressed in the APK. A
						// compressed asset throws an IOException, which the catch below prints.
						AssetFileDescriptor fd = getResources().getAssets().openFd(assetPath);
						copyAssetToFile(fd, targetFile);
						
					    // Notify the media scanner to refresh the media database with the new file:
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
					} catch (IOException e) {
						e.printStackTrace();
					}
			    }
            }
        }
        
        return result;
    }
	
    // Builds a file URI whose file name is not yet taken in the target directory:
	private static String uniqueFileName(java.lang.String targetDir, // The absolute path to the target directory.
			 java.lang.String originalName,
			 java.lang.String extension)  // The file extension, including the dot.
	{
		// Tries the plain name first, then appends 1, 2, … before the extension until no file
		// exists. If wallpaper.jpg and wallpaper1.jpg are present, the result is wallpaper2.jpg.
		java.lang.String full_name = originalName + extension;
		File f = new File(targetDir, full_name);
		int count = 0;
		while (f.exists()) {
			count++;
			full_name = originalName + count + extension;
			f = new File(targetDir, full_name);
		}
		return "file://" + targetDir + File.separator + full_name;
	}
	
    /**
     * Streams the asset into destFile in 8 KB chunks. Any IOException is printed and rethrown to
     * the caller, and both streams are closed in finally.
     */
    private static void copyAssetToFile(AssetFileDescriptor srcFd, File destFile) throws IOException {
        InputStream inputStream = null; // for input file
        OutputStream outputStream = null; // for output file

        try {
            // 8 KB copy buffer:
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(srcFd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destFile));
            
            // Read and write the output file.
            int len = 0;
            // -1 means end of file was reached:
            while ((len = inputStream.read(buffer)) != -1){
                    // Only len bytes are written, because the last read usually fills just part of
                    // the buffer.
                    outputStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Close all the input and output streams:           
            try {
	            if (inputStream != null) {
					inputStream.close();
	            }
	            if (outputStream != null) {
					outputStream.close();
	            }
			} catch (IOException e) {
				e.printStackTrace();
				
				// Pass the exception:
				throw e;
			}
        }
	}

    /**
     * Builds the full-size image path for a position from the photo_files array, returning "" when
     * that entry is empty. The position must lie within the array, or indexing throws
     * ArrayIndexOutOfBoundsException.
     */
    private java.lang.String getAssetPath (int position) {
    	java.lang.String galleryFolder = "Photogallery_1601972820_ad9260b5a8/gallery_0/";
		String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1601972820_ad9260b5a8_photo_files);
        java.lang.String assetPath = "";
        if (photoFiles[position] != "") {
        	assetPath = galleryFolder + photoFiles[position];
        }
        return assetPath;
    }

    /**
     * On GINGERBREAD (API 9) and later, or when the device helper asks for it, the chooser path is
     * taken. Only older devices stream the asset straight to WallpaperManager here, leaving
     * wallpaperPending true until the changed broadcast arrives.
     */
    private void setWallpaper(int position) {
    	if (wallpaperEnabled) {
	    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || DeviceWallpaperHelper.useChooser()) {
	    		setWallpaperWithChooser(position);
	    	} else {
	            // Set the image as wallpaper:
		        java.lang.String assetPath = getAssetPath(position);
	       	        if (assetPath != "") {
	            try {
	            	// Indicate that a wallpaper operation is in progress, for showing a Toast when it completes:
	            	wallpaperPending = true;

	            	// Set the wallpaper:
	                InputStream is = getResources().getAssets().open(assetPath); // can't open OutputStream in an assets folder
	                WallpaperManager.getInstance(this).setStream(is);
	                
	            } catch (IOException e) {
	            	wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();				
	            }
	        }
	    	}
    	}
    }

    
    /**
     * Exports the image to the pictures folder, registers it in MediaStore and offers a "Set as"
     * chooser. If no activity can take the chooser intent, it falls back to the device's own
     * setter when there is one, and otherwise sets the wallpaper directly from the asset stream.
     * wallpaperEnabled is passed as isWallpaper and is true inside this guard, so the exported
     * file gets the wallpaper name.
     */
    private void setWallpaperWithChooser(int position) {
    	if (wallpaperEnabled) {
	        // Set the image as wallpaper:
	        java.lang.String assetPath = getAssetPath(position);
	
	        if (assetPath != "")
	        {
				// Copy the image to the public pictures folder:
				Uri imageUri = exportPhotoToGallery(position, wallpaperEnabled);
				
				// Register the copied file in the media store:
				Uri mediaStoreImageUri = getMediaStoreUri(
						this, new File(imageUri.getPath()));
				if (mediaStoreImageUri != null) {
		            Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
		            
		            // Set the file URI and MIME type:
		            setAsIntent.setDataAndType(mediaStoreImageUri, "image/*");
		                
		            // Set some standard extras:
		            setAsIntent.putExtra("mimeType", "image/*");
		            // The grant flags let whichever app handles the intent read and write the
		            // MediaStore URI.
		            setAsIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		            
		            // Provide the "Set as..." activity chooser in a new task:
		            Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
		            // NEW_TASK starts the chosen setter in a task separate from the gallery.
		            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            
		            try {
		            	// Show the chooser:
		                startActivity(chooserIntent);
		            } catch(ActivityNotFoundException ex) {
		            	if (DeviceWallpaperHelper.hasCustomSetter()) {
		            		DeviceWallpaperHelper.openCustomSetter(this);
		            	} else {
		            		try {
			            		// Set the image as wallpaper directly:
			            		if (assetPath != "") {
									try {
										// Indicate that a wallpaper operation is in progress, for showing a Toast when it completes:
										wallpaperPending = true;

										// Set the wallpaper:
										InputStream is = getResources().getAssets().open(assetPath); // can't open OutputStream in an assets folder
										WallpaperManager.getInstance(this).setStream(is);
									} catch (IOException e) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();				
									}
			            		}
		            		} catch (java.lang.NullPointerException e2) {
		            		}
		            	}
		            }
				}
 	        }
    	}
    }
    
    /**
     * Has three paths. If the write permission is already granted, setWallpaper runs at once. If a
     * rationale is due, a dialog whose OK button requests it with the requestCode field is shown.
     * Otherwise the permission is requested directly with code 2. After a request, the work
     * resumes in onRequestPermissionsResult with selectedPosition.
     */
    private void checkFilePermission(int position) {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
				java.lang.String message = getString(R.string.file_save_permission_request);
				
	            DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
	            	@Override
	    			public final void onClick(DialogInterface dialog, int id) {
	    				// Both buttons share this listener, and only the positive one requests the
	    				// permission, so Cancel just closes the dialog.
	    				if (id == DialogInterface.BUTTON_POSITIVE) {
	    					ActivityCompat.requestPermissions(Photogallery_1601972820_ad9260b5a8.this, new java.lang.String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
	    				}
	    			}
	            };

				AlertDialog alertBox = new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton("OK", buttonListener)
				.setNegativeButton("Cancel", buttonListener)
				.create();
				
				alertBox.show();
	    	} else {
	            // Request the permission. The result will be received in onRequestPermissionsResult().
	            ActivityCompat.requestPermissions(this, new java.lang.String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
	                	}
		} else {
    		setWallpaper(position);
		}
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, java.lang.String permissions[], int[] grantResults) {
	    // Only code 2 is handled here; any other code goes to the superclass. grantResults can be
	    // empty when the request is interrupted, hence the length check before reading it.
	    if (requestCode == 2){
	        // Received result for the write permission request.
	        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	    		setWallpaper(selectedPosition);
	        }
	    } else {
	        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    }
	}
	
	/**
	 * Shares the full-size image through a content URI made of the app's provider authority plus
	 * the asset path, so the file is never copied out. The MIME type is always image/jpeg, and the
	 * method returns true whether or not a chooser was started.
	 */
	private boolean sharePhoto(int theSelectedPosition) {
		
		Intent sendIntent = null;
		
		if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
    
            // Determine the asset path from the array:
    		java.lang.String assetPath = getAssetPath(theSelectedPosition);
            java.lang.String assetUri = "";
    
            if (assetPath != "")
            {
            	assetUri = "content://com.ixlerel.dev392513.app949246.provider.FileAssetProvider/" + assetPath;
    
                // Add the attachment by specifying a reference to our custom ContentProvider and the specific file:
                shareIntent.putExtra(
                  android.content.Intent.EXTRA_STREAM,
                  Uri.parse(assetUri));

                sendIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
           	}
		}

		if (sendIntent != null) {
			// Launch the share activity:
			startActivity(sendIntent);
		}
		
		return true;
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position stored by onCreateContextMenu. NO_POSITION (-1)
		// means the cell had no valid position when the menu was built.
		int position = item.getItemId();

		if (position != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
				case 1:
					// Set as wallpaper:
					if (wallpaperEnabled) {
						// The permission request and its result both use code 2. The field set
						// here, the literal in checkFilePermission and the check in
						// onRequestPermissionsResult must agree.
						requestCode = 2;
						selectedPosition = position;
						checkFilePermission(selectedPosition);
					}
					break;
				// The holder never adds group 2 items, so this case only consumes the event.
				case 2:
					break;
				case 3:
					// Share:
					if (shareEnabled) {
						sharePhoto(position);
					}
					break;
				default:
					return super.onContextItemSelected(item);
			}
			return true;
		}

		return super.onContextItemSelected(item);
	}
    
    
    /**
     * 1 selects the grid, 0 and any other value a linear list. Only the grid gets the spacing
     * decoration.
     */
    protected int layoutType = 1; // Layout type: grid
    
	protected RecyclerView recyclerView = null;
	protected RecyclerView.LayoutManager layoutManager = null;
    GalleryAdapter adapter = null;
    int galleryId = -1;
    
    private int itemWidth = 0;
    private int spanCount = 0;
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	// Attach broadcast receiver for wallpaper information:
        IntentFilter wpIf = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(wallpaperReceiver, wpIf);
        
		// If no gallery is specified, determine the default one:
        if (galleryId == -1) {
        	// Resolved only while still -1, so a value set before onCreate is kept.
        	galleryId = GalleryIdResolver.resolve(this);
        }
        
        setToolbarTitle(R.string.Photogallery_1601972820_ad9260b5a8_activity_title);
		recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Calculate the thumbnail size for a square:
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // The first estimate is a third of the shorter side. On 1080x1920 that gives 360, 3
            // columns and 360 px cells. On 1920x1080 it is also 360: 1920/360 truncates to 5, the
            // check below sees 5 < 5.33 and raises it to 6, so the cells become 1920/6 = 320.
            itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = (display.getWidth()/itemWidth);
            // Rounding the column count up means the recomputed cells are never larger than the
            // first estimate and fill the width up to an integer remainder.
            if (spanCount < (double)display.getWidth()/itemWidth) {
            	spanCount = spanCount + 1;
            }
            itemWidth = display.getWidth() / spanCount;

            // The list's own size does not depend on its contents, so RecyclerView can skip
            // re-measuring when items change.
            recyclerView.setHasFixedSize(true);

	        switch (layoutType) {
			case 1:
    			// Introduce a grid layout to store the images:
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
            case 0:
            	// Introduce a linear layout for the image list:
            	layoutManager = new LinearLayoutManager(this);
            	break;
            default:
        		// Default layout:
            	// Introduce a linear layout for the image list:
            	layoutManager = new LinearLayoutManager(this);
            	break;
            }
            
            recyclerView.setLayoutManager(layoutManager);

            adapter = new GalleryAdapter(this, itemWidth, this);

            if (layoutType == 1) {
            	recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            
            recyclerView.setAdapter(adapter);
        }
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}

    @Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Unregistering a receiver that is not registered throws IllegalArgumentException, so this
		// must stay paired with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
    }
}
