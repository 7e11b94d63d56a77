/*
 * Tests that "Set as wallpaper", from the photo grid and from the viewer, copies the photo into a
 * Pictures subfolder and offers a "Set as" chooser on the copy's media store URI. The storage
 * permission is answered through Steps, so each flow is checked both before and after the answer.
 * Covered cases are a grant, a refusal followed by the explanation dialog, and the case where no
 * chooser can start, so the wallpaper is set directly. Copies share one folder, and within a test
 * the second copy is numbered: wallpaper.jpg, then wallpaper1.jpg.
 */
package com.ixlerel.dev392513.app949246;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	/**
	 * The folder that the copies are written to; the tests check whether it exists and what it
	 * holds.
	 */
	private static File folder() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Love Heart Wallpapers HD");
	}

	/**
	 * Positions are zero-based, so position 2 is paired with photo_3.jpg. A cell that has not been
	 * laid out has no view holder and fails here.
	 */
	private static Photogallery_1601972820_ad9260b5a8 longPressGridCell(int position, String title) throws Exception {
		Photogallery_1601972820_ad9260b5a8 grid = Robolectric.setupActivity(Photogallery_1601972820_ad9260b5a8.class);
		RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
		Steps.longPressAndChoose(recycler.findViewHolderForAdapterPosition(position).itemView, title);
		return grid;
	}

	/** The "Set as" chooser on the media store's URI of the copy, which holds the photo's bytes. */
	private static void assertSetAsChooserOnCopy(Intent chooser, String copyName, String photoFile) throws Exception {
		// The chooser carries the ATTACH_DATA intent in its EXTRA_INTENT extra.
		Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		// "media" is the media store's authority, so the copy is offered through the media store
		// rather than as a plain file.
		assertEquals("media", setAs.getData().getAuthority());
		// The copy must match the bundled photo byte for byte.
		assertArrayEquals(Steps.asset(photoFile), Steps.read(new FileInputStream(new File(folder(), copyName))));
	}

	@Test
	public void gridSetsWallpaperOnceThePermissionIsGrantedNumberingTheCopies() throws Exception {
		Photogallery_1601972820_ad9260b5a8 grid = longPressGridCell(2, "Set as wallpaper");
		// In this flow the request carries code 2, and answerStoragePermission sends back whatever
		// code was last requested.
		assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
		Steps.answerStoragePermission(grid, true);
		assertSetAsChooserOnCopy(shadowOf(grid).getNextStartedActivity(), "wallpaper.jpg", "photo_3.jpg");

		RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
		// The permission is already held, so no answer is needed. Because wallpaper.jpg exists,
		// this copy gets the name wallpaper1.jpg.
		Steps.longPressAndChoose(recycler.findViewHolderForAdapterPosition(4).itemView, "Set as wallpaper");
		assertSetAsChooserOnCopy(shadowOf(grid).getNextStartedActivity(), "wallpaper1.jpg", "photo_5.jpg");
	}

	@Test
	public void refusedPermissionCopiesNothingAndTheNextTryExplainsWhyFirst() throws Exception {
		Photogallery_1601972820_ad9260b5a8 grid = longPressGridCell(0, "Set as wallpaper");
		Steps.answerStoragePermission(grid, false);
		// After a refusal, not even the folder is created.
		assertFalse(folder().exists());

		// With the rationale flag set, the next attempt shows an explanation dialog instead of
		// requesting the permission at once.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
		// Drains any started activity, so the assertNull below sees only what the second attempt
		// starts.
		shadowOf(grid).getNextStartedActivity();
		Steps.longPressAndChoose(recycler.findViewHolderForAdapterPosition(0).itemView, "Set as wallpaper");
		// No chooser has started yet, because the explanation dialog is showing.
		assertNull(shadowOf(grid).getNextStartedActivity());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Steps.idle();
		// The dialog's positive button led to a new storage permission request.
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(grid).getLastRequestedPermission().requestedPermissions[0]);
		Steps.answerStoragePermission(grid, true);
		// Once granted, the first copy is wallpaper.jpg, holding photo_1.jpg from position 0.
		assertArrayEquals(Steps.asset("photo_1.jpg"), Steps.read(new FileInputStream(new File(folder(), "wallpaper.jpg"))));
	}

	@Test
	public void withoutAChooserTheWallpaperIsSetStraightFromThePhoto() throws Exception {
		// The permission is held from the start, so no request or answer is needed.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// With activity checks on, an intent that no activity resolves cannot be started, so the
		// chooser fails and the photo is set through WallpaperManager.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		longPressGridCell(1, "Set as wallpaper");
		assertNotNull(shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(WallpaperManager.FLAG_SYSTEM));

		// The success toast follows the wallpaper-changed broadcast, which is sent here by hand.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		Steps.idle();
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void viewerSetsTheShownPhotoFromItsMenuAndFromALongPress() throws Exception {
		// A viewer opened at position 3 shows photo_4.jpg.
		Photogallery_1601972820_ad9260b5a8_Content viewer = PhotoViewerTest.openViewer(3).get();
		shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
		Steps.answerStoragePermission(viewer, true);
		assertSetAsChooserOnCopy(shadowOf(viewer).getNextStartedActivity(), "wallpaper.jpg", "photo_4.jpg");

		// A long press on the same page repeats the action with the permission already held, so
		// the copy is numbered and holds the same photo.
		Steps.longPressAndChoose(PhotoViewerTest.page(viewer, 3).findViewById(R.id.photo), "Set as wallpaper");
		assertSetAsChooserOnCopy(shadowOf(viewer).getNextStartedActivity(), "wallpaper1.jpg", "photo_4.jpg");
	}
}
