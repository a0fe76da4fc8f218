/*
 * Holds one drawer category row: its title, icon resource and id, plus an isNew flag that starts
 * false.
 */
package com.bramerel.collage.musically.grid.stickerlibrary;

/**
 * One category row of the drawer.
 */
public class StickerNavItem {

    public String title;
    public int iconRes;
    public int id;
    public boolean isNew = false;

    public StickerNavItem(String title, int iconRes, int id) {
        this.title = title;
        this.iconRes = iconRes;
        this.id = id;
    }
}
