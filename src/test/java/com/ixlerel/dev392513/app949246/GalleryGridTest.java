/*
 * JUnit tests of the launcher grid under Robolectric. They check its title, its span count and
 * cell size, its thumbnails, the intent a tap starts, and that a load which finishes late leaves a
 * view showing another path untouched.
 */
package com.ixlerel.dev392513.app949246;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridTest {
	@Test
	public void launcherShowsEveryThumbnailInASquareGridWithoutUp() throws Exception {
		Photogallery_1601972820_ad9260b5a8 grid = Robolectric.setupActivity(Photogallery_1601972820_ad9260b5a8.class);
		Steps.idle();

		assertEquals("Gallery", grid.getSupportActionBar().getTitle());
		// The grid is the top-level screen, so its action bar must not show Up.
		assertEquals(0, grid.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
		// 320 x 470 px: cells of min(106, 156) px make 3.02 columns, rounded up to 4 of 80 px.
		assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
		assertEquals(5, recycler.getAdapter().getItemCount());
		// All five cells have view holders after idling, because 4 columns of 80 px cells need
		// only 2 rows, 160 px, of the 470 px screen.
		for (int i = 0; i < 5; i++) {
			ImageView thumbnail = (ImageView) recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
			assertNotNull("thumbnail " + i, thumbnail.getDrawable());
			assertEquals(80, thumbnail.getWidth());
			assertEquals(80, thumbnail.getHeight());
		}
	}

	@Test
	public void tappedThumbnailOpensTheViewerAtThatPhoto() throws Exception {
		Photogallery_1601972820_ad9260b5a8 grid = Robolectric.setupActivity(Photogallery_1601972820_ad9260b5a8.class);
		RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
		recycler.findViewHolderForAdapterPosition(3).itemView.performClick();

		Intent started = shadowOf(grid).getNextStartedActivity();
		assertEquals(Photogallery_1601972820_ad9260b5a8_Content.class.getName(), started.getComponent().getClassName());
		// The viewer receives the tapped adapter position unchanged, under the index_position
		// extra.
		assertEquals(3, started.getIntExtra("index_position", -1));
	}

	@Test
	public void staleLoadDoesNotReplaceTheImageOfARecycledView() throws Exception {
		Photogallery_1601972820_ad9260b5a8 grid = Robolectric.setupActivity(Photogallery_1601972820_ad9260b5a8.class);
		ImageView view = new ImageView(grid);
		// The view names a different path, as a recycled cell would after being rebound.
		view.setTag("another/path.jpg");
		BitmapCache.getInstance(grid).getBitmap("Photogallery_1601972820_ad9260b5a8/gallery_0/photo_5.jpg", new ThumbnailLoadTask(view, "Photogallery_1601972820_ad9260b5a8/gallery_0/photo_5.jpg"));
		Steps.idle();

		// The finished task found another path in the tag, so the view gets no drawable.
		assertEquals(null, view.getDrawable());
		// The lookup passes a null task, which is used only on a miss. The call therefore relies
		// on the earlier load having filled the cache.
		assertFalse(BitmapCache.getInstance(grid).getBitmap("Photogallery_1601972820_ad9260b5a8/gallery_0/photo_5.jpg", null) == null);
	}
}
