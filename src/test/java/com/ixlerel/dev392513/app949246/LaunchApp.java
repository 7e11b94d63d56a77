/*
 * Drives the app through a single ActivityController. launch resolves the launcher activity, then
 * each step acts on controller.get(). After a step, run prints every intent the activity started
 * and moves the controller to a new activity for each one that names a component. show prints the
 * visible view tree, any toast, a showing dialog and the files in the app's pictures folder, then
 * renders the window to a numbered PNG.
 */
package com.ixlerel.dev392513.app949246;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * Starts the app as a user would, under Robolectric as its host: the launcher's activity first,
 * then the steps of -Dsteps (comma-separated), printing the screen and writing a PNG of it to
 * target/ after each one. Steps: tap:N (grid cell), longpress:N (grid cell; in the viewer, the
 * shown photo), choose:TITLE (an item of the menu or dialog on screen), menu:ID (options menu
 * item by id name, or up), swipe (to the next photo), grant, deny (the storage permission asked
 * for), rotate.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Always holds the activity on screen. start replaces it, and every step acts on it.
	 */
	private ActivityController<? extends Activity> controller;
	/**
	 * Numbers the PNGs in call order: screen-0.png is the launch, screen-1.png the first step, and
	 * so on.
	 */
	private int screen = 0;

	@Test
	public void launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// The first activity in the manifest that answers MAIN with the LAUNCHER category is
		// started, just as a home screen would start it.
		ActivityInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
		System.out.println("== launch");
		start(launcher.name, main);
		show();
		// With no steps property, split yields a single empty string, which the emptiness check
		// skips, so only the launch screen is shown.
		for (String step : System.getProperty("steps", "").split(",")) {
			if (!step.trim().isEmpty()) {
				System.out.println("== " + step.trim());
				run(step.trim());
				show();
			}
		}
	}

	private void start(String className, Intent intent) throws Exception {
		// setup takes the activity through create, start and resume before the step runs.
		controller = Robolectric.buildActivity(Class.forName(className).asSubclass(Activity.class), intent).setup();
		idle();
	}

	private void run(String step) throws Exception {
		Activity activity = controller.get();
		// A name ends at the first colon and the argument is all the rest. tap:3 gives tap and 3,
		// choose:A:B gives choose and A:B, and swipe gives swipe with an empty argument.
		String name = step.replaceFirst(":.*", "");
		String arg = step.replaceFirst("^[^:]*:?", "");
		if (name.equals("tap")) {
			// Only cells the grid has already laid out have a view holder to tap.
			cell(Integer.parseInt(arg)).performClick();
		} else if (name.equals("longpress")) {
			// longpress with no argument acts on the viewer's current photo. With a number it
			// presses that grid cell.
			View target = arg.isEmpty() ? shownPhoto() : cell(Integer.parseInt(arg));
			target.performLongClick();
		} else if (name.equals("choose")) {
			Steps.choose(arg);
		} else if (name.equals("button")) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			for (int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
				Button button = ((android.support.v7.app.AlertDialog) dialog).getButton(which);
				if (arg.equals(button.getText().toString())) {
					button.performClick();
				}
			}
		} else if (name.equals("menu")) {
			// menu:share looks up the id named share in the app's package. Only the word up maps
			// to the platform's home id.
			int id = arg.equals("up") ? android.R.id.home : app.getResources().getIdentifier(arg, "id", app.getPackageName());
			shadowOf(activity).clickMenuItem(id);
		} else if (name.equals("swipe")) {
			ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
			// Each swipe moves one page forward, with the same smooth scroll a fling would give.
			pager.setCurrentItem(pager.getCurrentItem() + 1, true);
		} else if (name.equals("grant") || name.equals("deny")) {
			if (name.equals("deny")) {
				// After a refusal the platform asks the app for a rationale the next time.
				shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
			}
			Steps.answerStoragePermission(activity, name.equals("grant"));
		} else if (name.equals("rotate")) {
			// recreate keeps the same controller, so later steps act on the new instance.
			controller.recreate();
		} else {
			throw new IllegalArgumentException("unknown step " + step);
		}
		idle();
		// The activities started, in the order they were started.
		LinkedList<Intent> started = new LinkedList<>();
		// Each pop yields the newest intent still queued, so adding it at the front rebuilds the
		// order in which they were started.
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;) {
			started.addFirst(intent);
		}
		for (Intent intent : started) {
			System.out.println("started: " + describe(intent));
			// Implicit intents, such as the share chooser, are only printed. An intent that names
			// a class becomes the next screen.
			if (intent.getComponent() != null) {
				if (activity.isFinishing()) {
					// The old activity is torn down only if it called finish, as Up does.
					// Otherwise the controller simply moves on.
					controller.pause().stop().destroy();
				}
				start(intent.getComponent().getClassName(), intent);
			}
		}
	}

	private View cell(int position) {
		RecyclerView recycler = (RecyclerView) controller.get().findViewById(R.id.recycler);
		// A position that is not laid out has no view holder, and this call then fails.
		return recycler.findViewHolderForAdapterPosition(position).itemView;
	}

	private View shownPhoto() {
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The page whose left edge equals the scroll offset fills the screen. On a 320 px wide
			// pager at item 2, that is the child at 640. Mid-scroll no child matches and the
			// method returns null.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i).findViewById(R.id.photo);
			}
		}
		return null;
	}

	private String describe(Intent intent) throws Exception {
		StringBuilder text = new StringBuilder(intent.getAction() + (intent.getComponent() != null ? " " + intent.getComponent().getShortClassName() : ""));
		if (intent.getExtras() != null) {
			for (String key : intent.getExtras().keySet()) {
				Object value = intent.getExtras().get(key);
				// Nested intents, such as the one a chooser wraps, are described recursively.
				// String arrays are printed element by element.
				text.append("\n  ").append(key).append(" = ").append(value instanceof Intent ? describe((Intent) value) : value instanceof String[] ? Arrays.toString((String[]) value) : value);
			}
		}
		if (intent.getData() != null) {
			text.append("\n  data = ").append(intent.getData()).append(" (").append(intent.getType()).append(")");
		}
		Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		if (stream != null) {
			// The stream is opened through the application's ContentResolver, which routes it to
			// the provider. The printed byte count shows that the shared URI can actually be read.
			text.append("\n  stream read through a ContentResolver: ").append(Steps.read(app.getContentResolver().openInputStream(stream)).length).append(" bytes");
		}
		return text.toString();
	}

	private void idle() throws Exception {
		Steps.idle();
		Steps.idle();
	}

	private void show() throws Exception {
		Activity activity = controller.get();
		// Every screen is assumed to be an AppCompatActivity with a support action bar.
		System.out.println("screen: " + activity.getClass().getSimpleName() + ", title \"" + ((AppCompatActivity) activity).getSupportActionBar().getTitle() + "\""
				+ ((((AppCompatActivity) activity).getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0 ? ", Up shown" : ""));
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
		// The latest toast is remembered, so one that appeared earlier is printed again after
		// every later step.
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dialog that has been dismissed is still the latest one, so it is printed only while it
		// is showing.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog:");
			print(dialog.getWindow().getDecorView(), "  ");
		}
		File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Love Heart Wallpapers HD");
		// The folder is listed only once it exists, so screens from before anything is saved print
		// no picture lines.
		if (pictures.exists()) {
			for (File file : pictures.listFiles()) {
				System.out.println("Pictures: " + file.getName() + " (" + file.length() + " bytes)");
			}
		}
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		// The whole decor view, action bar included, is drawn at its laid-out size. Real pixels
		// come from the native graphics mode the class asks for.
		decor.draw(new Canvas(bitmap));
		File png = new File("target", "screen-" + (screen++) + ".png");
		// The target directory must already exist, or FileOutputStream throws.
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("picture: " + png);
	}

	private static void print(View view, String indent) {
		// Views off the screen, such as the pager's neighbouring pages, are left out.
		if (!view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		// NO_ID is -1, so views without an id print no #name.
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		String image = view instanceof ImageView ? (((ImageView) view).getDrawable() != null ? " [image]" : " [no image]") : "";
		String alpha = view.getAlpha() < 1 ? " alpha " + view.getAlpha() : "";
		// Plain containers with no id, text or image are not printed themselves, but their
		// children still are, one level deeper, e.g. ImageView #photo [image] 320x470.
		if (!id.isEmpty() || !text.isEmpty() || !image.isEmpty()) {
			System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text + image + alpha + " " + view.getWidth() + "x" + view.getHeight());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
