/*
 * Helpers that act out, inside a Robolectric test, what a user and the platform do: long-pressing
 * a view and picking from the menu dialog it opens, sending a storage permission answer back to an
 * activity, and letting queued main-looper work run. They also read a stream or a bundled photo
 * into bytes for comparison. The action helpers end with idle, so background work has posted its
 * results before the caller asserts.
 */
package com.ixlerel.dev392513.app949246;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * What a user and the platform do, for the tests.
 */
final class Steps {
	/**
	 * Fifty rounds of a 10 ms sleep, each followed by running everything queued on the main
	 * looper, give background work about half a second; slower work will not be visible to the
	 * assertions.
	 */
	static void idle() throws InterruptedException {
		// Images load on background threads and show on the main looper.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * The long click opens the menu dialog that choose then reads.
	 */
	static void longPressAndChoose(View view, String title) throws InterruptedException {
		view.performLongClick();
		choose(title);
		idle();
	}

	/** Picks an item of the menu on screen. */
	static void choose(String title) {
		// The menu must be a platform AlertDialog with a list; another dialog type fails this
		// cast.
		ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < list.getCount(); i++) {
			// Items are matched by their string form; every match is clicked, and a title that
			// matches nothing clicks nothing without any error.
			if (title.equals(String.valueOf(list.getItemAtPosition(i)))) {
				list.performItemClick(null, i, list.getItemIdAtPosition(i));
			}
		}
	}

	/** The platform's answer to the storage permission request, as it reaches the activity. */
	static void answerStoragePermission(Activity activity, boolean granted) throws InterruptedException {
		String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		if (granted) {
			// Only a grant changes the shadow's permission state; a refusal leaves it as it was.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
		}
		// The names and results arrays are paired by index, one permission with one result.
		Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] { permission })
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] { granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED });
		// The request code is taken from the activity's last permission request, so a request must
		// have been made before this is called.
		shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", shadowOf(activity).getLastRequestedPermission().requestCode, Activity.RESULT_OK, answer);
		idle();
	}

	static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// Copies in 8192-byte chunks until read returns -1.
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	static byte[] asset(String photoFile) throws Exception {
		// photoFile is a bare file name inside the gallery_0 asset folder, such as photo_3.jpg.
		return read(RuntimeEnvironment.getApplication().getAssets().open("Photogallery_1601972820_ad9260b5a8/gallery_0/" + photoFile));
	}
}
