/*
 * Robolectric tests of the photo viewer. They open it at a given position, read its pages through
 * the adapter, and check the titles, captions and images. They check that the captions toggle
 * fades only the current page and survives recreation, and that Up returns to the grid.
 */
package com.ixlerel.dev392513.app949246;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
	/**
	 * The intent carries the same index_position extra the grid puts on its tap, so the viewer
	 * opens just as it would from there.
	 */
	static ActivityController<Photogallery_1601972820_ad9260b5a8_Content> openViewer(int position) throws Exception {
		Intent intent = new Intent().putExtra("index_position", position);
		ActivityController<Photogallery_1601972820_ad9260b5a8_Content> controller = Robolectric.buildActivity(Photogallery_1601972820_ad9260b5a8_Content.class, intent).setup();
		Steps.idle();
		return controller;
	}

	static View page(Photogallery_1601972820_ad9260b5a8_Content viewer, int position) {
		// instantiateItem is asked for the fragment at the position, and its view is returned for
		// inspection. The tests call it only for the current page and the pages next to it.
		return ((PhotoViewerFragment) viewer.pagerAdapter.instantiateItem(viewer.pager, position)).getView();
	}

	@Test
	public void viewerOpensAtTheGivenPhotoAndSwipesToTheNextWithTitleAndCaption() throws Exception {
		Photogallery_1601972820_ad9260b5a8_Content viewer = openViewer(2).get();
		// The viewer's action bar shows the same title as the grid.
		assertEquals("Gallery", viewer.getSupportActionBar().getTitle());
		assertEquals(2, viewer.pager.getCurrentItem());
		// Position 2 is the third photo, titled Blue.
		assertEquals("Blue", ((TextView) page(viewer, 2).findViewById(R.id.title)).getText().toString());
		assertEquals("A blue placeholder photo.", ((TextView) page(viewer, 2).findViewById(R.id.caption)).getText().toString());
		assertNotNull(((ImageView) page(viewer, 2).findViewById(R.id.photo)).getDrawable());

		// After a smooth scroll to the next page, idling lets the page settle before its image is
		// checked.
		viewer.pager.setCurrentItem(3, true);
		Steps.idle();
		assertEquals("Orange", ((TextView) page(viewer, 3).findViewById(R.id.title)).getText().toString());
		assertNotNull(((ImageView) page(viewer, 3).findViewById(R.id.photo)).getDrawable());
	}

	@Test
	public void captionsToggleFadesTheCurrentPageSwitchesTheOthersAndSurvivesRecreation() throws Exception {
		ActivityController<Photogallery_1601972820_ad9260b5a8_Content> controller = openViewer(1);
		shadowOf(controller.get()).clickMenuItem(R.id.captions);
		// The other pages switch at once, the current one fades out.
		assertEquals(0f, page(controller.get(), 0).findViewById(R.id.caption_panel).getAlpha(), 0f);
		// The current page starts a fade, so its alpha is not 0 until the animation has run.
		assertNotEquals(0f, page(controller.get(), 1).findViewById(R.id.caption_panel).getAlpha(), 0f);
		Steps.idle();
		// After idling, the fade has finished.
		assertEquals(0f, page(controller.get(), 1).findViewById(R.id.caption_panel).getAlpha(), 0f);

		controller.recreate();
		Steps.idle();
		// The hidden state comes back after recreation, because every page keeps it in its
		// arguments.
		assertEquals(0f, page(controller.get(), 1).findViewById(R.id.caption_panel).getAlpha(), 0f);
		shadowOf(controller.get()).clickMenuItem(R.id.captions);
		Steps.idle();
		// Toggling again fades the current page back in and sets its neighbour at once, so both
		// end at 1.
		assertEquals(1f, page(controller.get(), 1).findViewById(R.id.caption_panel).getAlpha(), 0f);
		assertEquals(1f, page(controller.get(), 2).findViewById(R.id.caption_panel).getAlpha(), 0f);
	}

	@Test
	public void upReturnsToTheGrid() throws Exception {
		Photogallery_1601972820_ad9260b5a8_Content viewer = openViewer(0).get();
		// The viewer's parent class loads, so Up is enabled.
		assertEquals(ActionBar.DISPLAY_HOME_AS_UP, viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

		shadowOf(viewer).clickMenuItem(android.R.id.home);
		Intent started = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Photogallery_1601972820_ad9260b5a8.class.getName(), started.getComponent().getClassName());
		// These are the intent and flag AndromoActivity builds for Up. The viewer also finishes,
		// so it is not left below the grid.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(viewer.isFinishing());
	}
}
