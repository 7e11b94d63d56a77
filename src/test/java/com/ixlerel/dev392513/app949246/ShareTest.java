/*
 * Robolectric tests of sharing. They check that the grid shares the asset itself through
 * FileAssetProvider and that a missing asset is refused. They check that the viewer shares a copy
 * through a provider whose authority ends in .provider, with a read grant, from both its icon and
 * a long press. A final test covers the case where the copy cannot be written.
 */
package com.ixlerel.dev392513.app949246;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * Shared URIs are opened through the application's ContentResolver, which sends them to
	 * whichever provider owns the authority.
	 */
	private static final ContentResolver RECEIVING_APP = RuntimeEnvironment.getApplication().getContentResolver();

	private static Uri sharedStream(Intent chooser) {
		// The started activity is a chooser, and the ACTION_SEND intent sits inside it under
		// EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	@Test
	public void gridSharesThePhotoThroughTheAssetProvider() throws Exception {
		Photogallery_1601972820_ad9260b5a8 grid = Robolectric.setupActivity(Photogallery_1601972820_ad9260b5a8.class);
		// Cell 1 holds photo_2.jpg, because asset names count from 1.
		Steps.longPressAndChoose(((RecyclerView) grid.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(1).itemView, "Share");

		Uri stream = sharedStream(shadowOf(grid).getNextStartedActivity());
		// The grid's URI uses FileAssetProvider's class name as its authority, so it is served
		// straight from the assets.
		assertEquals("com.ixlerel.dev392513.app949246.provider.FileAssetProvider", stream.getAuthority());
		// The type comes from the .jpg extension of the URI.
		assertEquals("image/jpeg", RECEIVING_APP.getType(stream));
		assertArrayEquals(Steps.asset("photo_2.jpg"), Steps.read(RECEIVING_APP.openInputStream(stream)));
	}

	@Test(expected = FileNotFoundException.class)
	public void assetProviderRefusesAPhotoThatIsNotThere() throws Exception {
		// photo_9.jpg is not among the assets, so openFd fails and the provider throws
		// FileNotFoundException.
		RECEIVING_APP.openInputStream(Uri.parse("content://com.ixlerel.dev392513.app949246.provider.FileAssetProvider/Photogallery_1601972820_ad9260b5a8/gallery_0/photo_9.jpg"));
	}

	@Test
	public void viewerSharesACopyOfTheShownPhotoFromItsIconAndFromALongPress() throws Exception {
		// Position 4 holds photo_5.jpg.
		Photogallery_1601972820_ad9260b5a8_Content viewer = PhotoViewerTest.openViewer(4).get();
		shadowOf(viewer).clickMenuItem(R.id.share);
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		Uri stream = sharedStream(chooser);
		// The viewer's URI has a different authority from the grid's asset provider, and its bytes
		// must still match the asset.
		assertEquals("com.ixlerel.dev392513.app949246.provider", stream.getAuthority());
		// The read grant is on the inner send intent, which is the intent the receiving app gets.
		assertTrue((((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertArrayEquals(Steps.asset("photo_5.jpg"), Steps.read(RECEIVING_APP.openInputStream(stream)));

		// A long press on the shown photo leads to the same share as the menu icon.
		Steps.longPressAndChoose(PhotoViewerTest.page(viewer, 4).findViewById(R.id.photo), "Share");
		assertArrayEquals(Steps.asset("photo_5.jpg"), Steps.read(RECEIVING_APP.openInputStream(sharedStream(shadowOf(viewer).getNextStartedActivity()))));
	}

	@Test
	public void viewerStaysOpenWhenTheCopyToShareCannotBeWritten() throws Exception {
		Photogallery_1601972820_ad9260b5a8_Content viewer = PhotoViewerTest.openViewer(0).get();
		File filesDir = viewer.getFilesDir();
		// The files directory is replaced by a plain file of the same name, so no copy can be
		// written under it.
		assertTrue(filesDir.delete() && filesDir.createNewFile());
		shadowOf(viewer).clickMenuItem(R.id.share);
		// With the write failing, no chooser or other activity is started.
		assertNull(shadowOf(viewer).getNextStartedActivity());
	}
}
