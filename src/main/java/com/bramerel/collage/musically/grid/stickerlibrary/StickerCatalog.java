/*
 * Holds the gallery's stickers as a fixed table of drawable resource ids, with one row per
 * category. The row index is the category index the gallery works with.
 */
package com.bramerel.collage.musically.grid.stickerlibrary;

import com.girls.hear.changer.R;

/**
 * The stickers of each category, in the order of the drawer's categories.
 */
public class StickerCatalog {

	/**
	 * Sixteen rows of three ids each, matching the sixteen category titles that the drawer lists
	 * in the same order. Row i belongs to drawer row i + 1, because the drawer puts one row ahead
	 * of the categories. Row 0 is the category the gallery opens on, so the first grid item's
	 * resId is groups[0][0]. A new row changes which sticker every later category index points to,
	 * so the drawer's titles must move with it.
	 */
	public static final int[][] groups = {
			{R.drawable.sticker_girl_crown_1, R.drawable.sticker_girl_crown_2, R.drawable.sticker_girl_crown_3},
			{R.drawable.sticker_girl_earring_1, R.drawable.sticker_girl_earring_2, R.drawable.sticker_girl_earring_3},
			{R.drawable.sticker_girl_jewelry_1, R.drawable.sticker_girl_jewelry_2, R.drawable.sticker_girl_jewelry_3},
			{R.drawable.sticker_girl_glitter_1, R.drawable.sticker_girl_glitter_2, R.drawable.sticker_girl_glitter_3},
			{R.drawable.sticker_girl_hair_1, R.drawable.sticker_girl_hair_2, R.drawable.sticker_girl_hair_3},
			{R.drawable.sticker_glasses_1, R.drawable.sticker_glasses_2, R.drawable.sticker_glasses_3},
			{R.drawable.sticker_hat_1, R.drawable.sticker_hat_2, R.drawable.sticker_hat_3},
			{R.drawable.sticker_flower_crown_1, R.drawable.sticker_flower_crown_2, R.drawable.sticker_flower_crown_3},
			{R.drawable.sticker_rainbow_1, R.drawable.sticker_rainbow_2, R.drawable.sticker_rainbow_3},
			{R.drawable.sticker_text_1, R.drawable.sticker_text_2, R.drawable.sticker_text_3},
			{R.drawable.sticker_other_1, R.drawable.sticker_other_2, R.drawable.sticker_other_3},
			{R.drawable.sticker_accessory_1, R.drawable.sticker_accessory_2, R.drawable.sticker_accessory_3},
			{R.drawable.sticker_cat_face_1, R.drawable.sticker_cat_face_2, R.drawable.sticker_cat_face_3},
			{R.drawable.sticker_dog_face_1, R.drawable.sticker_dog_face_2, R.drawable.sticker_dog_face_3},
			{R.drawable.sticker_emoji_1, R.drawable.sticker_emoji_2, R.drawable.sticker_emoji_3},
			{R.drawable.sticker_monster_1, R.drawable.sticker_monster_2, R.drawable.sticker_monster_3}
	};
}
