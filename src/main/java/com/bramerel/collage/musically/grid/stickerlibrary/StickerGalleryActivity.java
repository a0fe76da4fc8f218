package com.bramerel.collage.musically.grid.stickerlibrary;

import android.os.Bundle;
import android.support.v4.a.FragmentActivity;

import com.girls.hear.changer.R;

/**
 * The launcher activity: shows the sticker gallery.
 */
public class StickerGalleryActivity extends FragmentActivity {

	StickerGalleryFragment gallery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sticker_gallery);

		gallery = new StickerGalleryFragment();
		getFragmentManager().beginTransaction().add(R.id.gallery_container, gallery).commit();
	}
}
