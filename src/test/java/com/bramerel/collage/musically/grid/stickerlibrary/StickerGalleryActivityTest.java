/*
 * Runs the host activity and its sticker gallery under Robolectric, checking the header count, the
 * 12-sticker limit, picking and unpicking, the drawer and its toggle, the OK hand-off, and the
 * decoding of grid cells. Background loads are captured in a list instead of running. run()
 * interleaves them with 16 ms looper steps and the drawer's scroll step, so each test advances
 * time itself. Helpers reach grid cells and drawer rows by child index, which relies on the views
 * having been laid out by setup().
 */
package com.bramerel.collage.musically.grid.stickerlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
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

/**
 * Native graphics make bitmaps really decode and draw, which the decoded-width check and shot()
 * rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerGalleryActivityTest {

	StickerGalleryActivity activity;
	StickerGalleryFragment gallery;
	/** The sticker loads handed to the background, run by run(). */
	List<Runnable> loads = new ArrayList<Runnable>();

	@Before
	public void openGallery() {
		// Must come before buildActivity: the grid cells created during setup start their loads at
		// once. With this executor those loads wait in the list until startLoads() runs them, so a
		// test can inspect the placeholder state first.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		activity = Robolectric.buildActivity(StickerGalleryActivity.class).setup().get();
		gallery = activity.gallery;
	}

	/** Runs the main looper for ms milliseconds, stepping the drawer's animation as a frame would. */
	void run(int ms) {
		// Steps in 16 ms frames. run(700) makes 44 steps (t = 0 to 688), which is 704 ms of looper
		// time.
		for (int t = 0; t < ms; t += 16) {
			// Runs queued loads first so their results, posted to the main looper, are delivered
			// by the idle in the same step.
			startLoads();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			// Robolectric draws no frames, so the drawer's settle animation is advanced by hand
			// here. Without this call the drawer would never finish opening or closing.
			gallery.drawerLayout.computeScroll();
		}
	}

	void startLoads() {
		// Drains until empty, so a load queued while another runs is also started, in queue order.
		while (!loads.isEmpty()) {
			loads.remove(0).run();
		}
	}

	String header() {
		return gallery.headerText.getText().toString();
	}

	/** Clicks the drawer row at pos: category pos - 1. */
	void showCategory(int pos) {
		// Row 0 is not a category, so pos 1 shows category 0. run(700) lets the drawer finish
		// closing after the click.
		gallery.drawerList.performItemClick(gallery.drawerList.getChildAt(pos), pos, 0);
		run(700);
	}

	void click(int cell) {
		// Passes cell as both position and id. The child index equals the position only while the
		// grid shows its first item at the top.
		gallery.gridView.performItemClick(gallery.gridView.getChildAt(cell), cell, cell);
	}

	/** Picks count stickers, all three of each category from the second on. */
	void pick(int count) {
		// Starts at drawer row 2 (category 1), so category 0 stays free for tests that click it
		// directly. For example, pick(12) fills categories 1 to 4.
		for (int pos = 2; count > 0; pos++) {
			showCategory(pos);
			for (int cell = 0; cell < 3 && count > 0; cell++, count--) {
				click(cell);
			}
		}
	}

	void press(int buttonId) {
		gallery.getView().findViewById(buttonId).performClick();
		// A fragment transaction committed by the click is posted to the main looper, so this lets
		// it take effect before checks such as isHidden.
		run(100);
	}

	int badge(int cell) {
		return gallery.gridView.getChildAt(cell).findViewById(R.id.image_view_item_selected).getVisibility();
	}

	ImageView image(int cell) {
		return (ImageView) gallery.gridView.getChildAt(cell).findViewById(R.id.imageView);
	}

	boolean drawerOpen() {
		return gallery.drawerLayout.isDrawerOpen(Gravity.LEFT);
	}

	@Test
	public void opensOnTheFirstCategoryAndShowsTheDrawer() throws Exception {
		// No picks yet, and the activity's base count starts at 0.
		assertEquals("0/12 selected", header());
		assertEquals(3, gallery.gridView.getChildCount());
		assertTrue(gallery.gridAdapter.items == gallery.stickerGroups[0]);
		assertEquals(StickerCatalog.groups[0][0], gallery.gridAdapter.items[0].resId);
		// Still closed at 560 ms but open by about 1264 ms: the gallery opens its drawer a while
		// after it is shown. Other tests wait run(1300) for that.
		run(560);
		assertFalse(drawerOpen());
		run(700);
		assertTrue(drawerOpen());
		// One row ahead of the sixteen categories of StickerCatalog.groups.
		assertEquals(17, gallery.drawerList.getCount());
		String[] titles = {"Crown", "Earring", "Jewelry", "Glitter", "Hair", "Glasses", "Hat", "Flower crown",
				"Rainbow", "Text", "Others", "Accessory", "Cat face", "Dog face", "Emoji", "Monster"};
		for (int pos = 1; pos <= titles.length; pos++) {
			View row = gallery.drawerList.getAdapter().getView(pos, null, gallery.drawerList);
			assertEquals(titles[pos - 1], ((TextView) row.findViewById(R.id.nav_list_text)).getText().toString());
			// Only Crown through Hair (rows 1 to 5) and Flower crown (row 8) carry the new badge.
			assertEquals(pos <= 5 || pos == 8 ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.nav_list_new_badge).getVisibility());
		}
		// The path is relative to the working directory, and FileOutputStream fails if target is
		// missing there.
		shot("target/screenshot.png");
	}

	@Test
	public void okHandsThePicksToTheHost() {
		run(1300);
		final List<StickerItem> chosen = new ArrayList<StickerItem>();
		// Records the chosen items and still forwards them to the activity, so hiding and the
		// button label are checked too.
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
		// Category 0's second sticker, then category 1's first through pick(1): two picks across
		// two categories.
		click(1);
		pick(1);
		press(R.id.sticker_gallery_ok);

		assertEquals(Arrays.asList(gallery.stickerGroups[0][1], gallery.stickerGroups[1][0]), chosen);
		// Both items come back with selectCount 0, so handing the picks over clears their counts.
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
		// Shows the hidden gallery again through the activity's button.
		activity.addButton.performClick();
		run(100);

		assertFalse(gallery.isHidden());
		for (int cell = 0; cell < 3; cell++) {
			assertEquals(View.INVISIBLE, badge(cell));
		}
		// Nothing is badged, but the 2 placed stickers count, so only 10 more fit.
		assertEquals("2/12 selected", header());
		pick(10);
		assertEquals("12/12 selected", header());
		showCategory(1);
		click(0);
		assertEquals("12/12 selected", header());
		// Over the limit the click opens a dialog and leaves the count at 12.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void aDrawerRowShowsItsCategoryUnlessItIsShownAlready() {
		run(1300);
		final int[] changes = {0};
		// Counts notifyDataSetChanged calls, one for each category switch.
		gallery.gridAdapter.registerDataSetObserver(new DataSetObserver() {

			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		showCategory(3);
		assertFalse(drawerOpen());
		assertTrue(gallery.gridAdapter.items == gallery.stickerGroups[2]);
		assertEquals(1, changes[0]);

		gallery.drawerLayout.openDrawer(gallery.drawerList);
		run(700);
		// Clicking the category already shown only closes the drawer and does not notify the
		// adapter again.
		showCategory(3);
		assertFalse(drawerOpen());
		assertEquals(1, changes[0]);
	}

	@Test
	public void aClickPicksAndASecondUnpicks() {
		click(0);
		assertEquals(View.VISIBLE, badge(0));
		assertEquals("1/12 selected", header());
		pick(1);
		assertEquals("2/12 selected", header());
		// pick(1) left category 1 showing, so this unpicks its first sticker and only category 0's
		// remains.
		click(0);
		assertEquals(View.INVISIBLE, badge(0));
		assertEquals("1/12 selected", header());
		assertEquals(Arrays.asList(gallery.stickerGroups[0][0]), gallery.selectedItems);
	}

	@Test
	public void theLimitRefusesANewPickButLetsAPickedOneGo() {
		pick(12);
		assertEquals("12/12 selected", header());
		showCategory(1);
		// Category 0's first sticker is not among the 12 picks, so this is a new pick and it is
		// refused.
		click(0);
		assertEquals("You can pick up to 12 stickers.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(View.INVISIBLE, badge(0));
		assertEquals("12/12 selected", header());
		showCategory(5);
		// Category 4's third sticker was picked by pick(12), so the click unpicks it and is
		// allowed even at the limit.
		click(2);
		assertEquals("11/12 selected", header());
	}

	@Test
	public void okWithNoListenerRemovesTheGallery() {
		// With no listener, OK removes the fragment instead of hiding it.
		gallery.setSelectionListener(null);
		press(R.id.sticker_gallery_ok);
		assertFalse(gallery.isAdded());
	}

	@Test
	public void theMenuButtonClearsThePicksWithTheDrawerOpenAndOpensItOtherwise() {
		run(1300);
		click(0);
		// With the drawer open after run(1300), the menu button clears every pick and its
		// selectCount.
		press(R.id.imb_fragment_sticker_menu);
		assertEquals("0/12 selected", header());
		assertEquals(0, gallery.stickerGroups[0][0].selectCount);
		assertTrue(gallery.selectedItems.isEmpty());

		gallery.drawerLayout.closeDrawer(gallery.drawerList);
		run(700);
		click(1);
		// With the drawer closed, the same button opens it instead and keeps the single pick.
		press(R.id.imb_fragment_sticker_menu);
		run(700);
		assertTrue(drawerOpen());
		assertEquals("1/12 selected", header());
	}

	@Test
	public void theToggleOpensTheDrawerAndSlidesAwayWithIt() {
		run(1300);
		gallery.drawerLayout.closeDrawer(gallery.drawerList);
		run(700);
		// While the drawer is closed the toggle sits at the left edge.
		assertEquals(0f, gallery.toggleButton.getX(), 0f);
		// A bare ACTION_DOWN at (1, 1) is enough to open the drawer.
		gallery.toggleButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		run(700);
		assertTrue(drawerOpen());
		assertTrue(gallery.toggleButton.getWidth() > 0);
		// Once open, the toggle sits exactly its own width off the left edge.
		assertEquals(-gallery.toggleButton.getWidth(), gallery.toggleButton.getX(), 0f);
	}

	@Test
	public void eachStickerShowsThePlaceholderUntilDecodedInTheBackground() {
		// Before any load has run, the cell holds an AsyncDrawable wrapping the adapter's shared
		// placeholder bitmap.
		Drawable pending = image(0).getDrawable();
		assertTrue(pending instanceof StickerGridAdapter.AsyncDrawable);
		assertTrue(((BitmapDrawable) pending).getBitmap() == gallery.gridAdapter.placeholder);
		// One frame runs the queued load and delivers its bitmap.
		run(16);
		Drawable decoded = image(0).getDrawable();
		assertFalse(decoded instanceof StickerGridAdapter.AsyncDrawable);
		assertEquals(48, ((BitmapDrawable) decoded).getBitmap().getWidth());
	}

	@Test
	public void aCellKeepsItsStartedLoadOfTheSameStickerAndCancelsAnyOther() {
		View cell = gallery.gridView.getChildAt(1);
		Drawable pending = image(1).getDrawable();
		StickerGridAdapter.BitmapLoadTask task = ((StickerGridAdapter.AsyncDrawable) pending).getTask();
		// The load runs, but its result stays queued on the looper.
		startLoads();
		// Rebinding the cell to the same position keeps both the drawable and its task.
		gallery.gridAdapter.getView(1, cell, gallery.gridView);
		assertTrue(image(1).getDrawable() == pending);
		assertFalse(task.isCancelled());

		// Binding the cell to a different sticker cancels the earlier task.
		gallery.gridAdapter.getView(2, cell, gallery.gridView);
		assertTrue(task.isCancelled());
		Drawable next = image(1).getDrawable();
		// Delivering the cancelled task's result leaves the new drawable in place.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(image(1).getDrawable() == next);

		task = ((StickerGridAdapter.AsyncDrawable) next).getTask();
		startLoads();
		// Same position, different category: the sticker changes, so the cell's task is cancelled
		// again.
		gallery.gridAdapter.setItems(gallery.stickerGroups[1]);
		gallery.gridAdapter.getView(2, cell, gallery.gridView);
		assertTrue(task.isCancelled());

		task = ((StickerGridAdapter.AsyncDrawable) image(1).getDrawable()).getTask();
		gallery.gridAdapter.items[0].isOnline = true;
		// For an item marked isOnline, the cell's pending load is cancelled and the plain
		// placeholder is shown.
		gallery.gridAdapter.getView(0, cell, gallery.gridView);
		gallery.gridAdapter.getView(0, gallery.gridView.getChildAt(0), gallery.gridView);
		assertTrue(task.isCancelled());
		assertTrue(((BitmapDrawable) image(0).getDrawable()).getBitmap() == gallery.gridAdapter.placeholder);
	}

	@Test
	public void recycledCellsAndRowsDropTheBadgeOfTheirLastItem() {
		click(0);
		View cell = gallery.gridView.getChildAt(0);
		// Reusing the badged cell for an unpicked item hides the badge.
		gallery.gridAdapter.getView(1, cell, gallery.gridView);
		assertEquals(View.INVISIBLE, badge(0));

		View row = gallery.drawerList.getChildAt(1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.nav_list_new_badge).getVisibility());
		// Row 6 (Glasses) is not new, so reusing the badged row 1 for it hides the badge.
		gallery.drawerList.getAdapter().getView(6, row, gallery.drawerList);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.nav_list_new_badge).getVisibility());
	}

	/** Draws the activity's screen to a PNG file. */
	void shot(String file) throws Exception {
		View screen = activity.getWindow().getDecorView();
		// Sized from the decor view, which setup() has laid out.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
