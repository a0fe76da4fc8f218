package com.bramerel.collage.musically.grid.stickerlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.girls.hear.changer.R;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerGalleryActivityTest {

	StickerGalleryActivity activity;
	StickerGalleryFragment gallery;

	@Before
	public void openGallery() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(StickerGalleryActivity.class).setup().get();
		gallery = activity.gallery;
	}

	/** Runs the main looper for ms milliseconds, stepping the drawer's animation as a frame would. */
	void run(int ms) {
		for (int t = 0; t < ms; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			gallery.drawerLayout.computeScroll();
		}
	}

	String header() {
		return gallery.headerText.getText().toString();
	}

	/** Clicks the drawer row at pos: category pos - 1. */
	void showCategory(int pos) {
		gallery.drawerList.performItemClick(gallery.drawerList.getChildAt(pos), pos, 0);
		run(700);
	}

	void click(int cell) {
		gallery.gridView.performItemClick(gallery.gridView.getChildAt(cell), cell, cell);
	}

	/** Picks count stickers, all three of each category from the second on. */
	void pick(int count) {
		for (int pos = 2; count > 0; pos++) {
			showCategory(pos);
			for (int cell = 0; cell < 3 && count > 0; cell++, count--) {
				click(cell);
			}
		}
	}

	void press(int buttonId) {
		gallery.r().findViewById(buttonId).performClick();
		run(100);
	}

	int badge(int cell) {
		return gallery.gridView.getChildAt(cell).findViewById(R.id.image_view_item_selected).getVisibility();
	}

	boolean drawerOpen() {
		return gallery.drawerLayout.e(Gravity.LEFT);
	}

	@Test
	public void opensOnTheFirstCategoryAndShowsTheDrawer() throws Exception {
		assertEquals("0/12 selected", header());
		assertEquals(3, gallery.gridView.getChildCount());
		assertTrue(gallery.gridAdapter.items == gallery.stickerGroups[0]);
		assertEquals(StickerCatalog.groups[0][0], gallery.gridAdapter.items[0].resId);
		run(560);
		assertFalse(drawerOpen());
		run(700);
		assertTrue(drawerOpen());
		assertEquals(17, gallery.drawerList.getCount());
		String[] titles = {"Crown", "Earring", "Jewelry", "Glitter", "Hair", "Glasses", "Hat", "Flower crown",
				"Rainbow", "Text", "Others", "Accessory", "Cat face", "Dog face", "Emoji", "Monster"};
		for (int pos = 0; pos < titles.length; pos++) {
			StickerNavItem item = gallery.navItems[pos];
			assertEquals(titles[pos], item.title);
			assertEquals(pos < 5 || pos == 7, item.isNew);
		}
		View row = gallery.drawerList.getChildAt(1);
		assertEquals("Crown", ((TextView) row.findViewById(R.id.nav_list_text)).getText().toString());
		shot("target/screenshot.png");
	}

	@Test
	public void okHandsThePicksToTheHost() {
		run(1300);
		final List<StickerItem> chosen = new ArrayList<StickerItem>();
		gallery.setSelectionListener(new StickerGalleryFragment.StickerSelectionListener() {

			@Override
			public void onSelectionReset() {
			}

			@Override
			public void onStickersChosen(StickerItem[] itemSet) {
				chosen.addAll(Arrays.asList(itemSet));
				activity.onStickersChosen(itemSet);
			}
		});
		click(1);
		pick(1);
		press(R.id.sticker_gallery_ok);

		assertEquals(Arrays.asList(gallery.stickerGroups[0][1], gallery.stickerGroups[1][0]), chosen);
		assertEquals(0, chosen.get(0).selectCount + chosen.get(1).selectCount);
		assertTrue(gallery.isHidden());
		assertEquals("Add stickers (2 placed)", activity.addButton.getText().toString());
	}

	@Test
	public void showingTheGalleryAgainClearsItsBadgesAndCountsThePlacedStickers() {
		run(1300);
		click(0);
		click(1);
		press(R.id.sticker_gallery_ok);
		activity.addButton.performClick();
		run(100);

		assertFalse(gallery.isHidden());
		for (int cell = 0; cell < 3; cell++) {
			assertEquals(View.INVISIBLE, badge(cell));
		}
		assertEquals("2/12 selected", header());
		pick(10);
		assertEquals("12/12 selected", header());
		showCategory(1);
		click(0);
		assertEquals("12/12 selected", header());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** Draws the activity's screen to a PNG file. */
	void shot(String file) throws Exception {
		View screen = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream(file)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
