/*
 * Hosts the sticker gallery fragment and keeps a running count of stickers placed from it. A
 * chosen set raises the count, hides the gallery and relabels the add button. The button shows the
 * same fragment again. Each change of the count is passed back to the gallery as its base count,
 * so earlier placements count toward its limit.
 */
package com.bramerel.collage.musically.grid.stickerlibrary;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.girls.hear.changer.R;

/**
 * The launcher activity: hosts the sticker gallery and counts the stickers placed from it.
 */
public class StickerGalleryActivity extends FragmentActivity implements StickerGalleryFragment.StickerSelectionListener {

	StickerGalleryFragment gallery;
	Button addButton;
	/**
	 * Running total over every chosen set. For example, 2 placed makes the reopened gallery's
	 * header read 2/12.
	 */
	int placedCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sticker_gallery);

		addButton = (Button) findViewById(R.id.button_add_stickers);
		addButton.setText(getString(R.string.add_stickers, placedCount));
		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// onStickersChosen hides the fragment rather than removing it, so this shows the
				// same instance with its state.
				getSupportFragmentManager().beginTransaction().show(gallery).commit();
			}
		});

		gallery = new StickerGalleryFragment();
		gallery.setSelectionListener(this);
		getSupportFragmentManager().beginTransaction().add(R.id.gallery_container, gallery).commit();
	}

	@Override
	public void onStickersChosen(StickerItem[] itemSet) {
		// Adds the size of this set to the count, so repeated OK presses accumulate.
		placedCount += itemSet.length;
		gallery.setBaseCount(placedCount);
		getSupportFragmentManager().beginTransaction().hide(gallery).commit();
		addButton.setText(getString(R.string.add_stickers, placedCount));
	}

	@Override
	public void onSelectionReset() {
		// After the gallery clears its picks, the placed stickers still count toward its limit.
		gallery.setBaseCount(placedCount);
	}
}
