/*
 * Binds the drawer's StickerNavItem array to list rows, showing each item's title and icon plus a
 * badge when isNew is set; rows are reused through NavViewHolder tags.
 */
package com.bramerel.collage.musically.grid.stickerlibrary;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.girls.hear.changer.R;

public class StickerNavAdapter extends BaseAdapter {

    Context context;
    StickerNavItem[] items;

    public StickerNavAdapter(Context context, StickerNavItem[] items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int index) {
        return items[index];
    }

    @Override
    public long getItemId(int index) {
        // Every row reports id 0, so clicks are told apart by position only.
        return 0;
    }

    @Override
    public View getView(int position, View convert, ViewGroup parent) {

        NavViewHolder hold = null;

        if (convert == null) {
            // The context must be an Activity, since it is cast to one to get the inflater;
            // passing the parent with false gives the row the list's layout params without
            // attaching it.
            convert = ((Activity)context).getLayoutInflater().inflate(R.layout.layout_sticker_nav_list, parent, false);
            hold = new NavViewHolder();
            hold.label = (TextView) convert.findViewById(R.id.nav_list_text);
            hold.icon = (ImageView) convert.findViewById(R.id.nav_list_image);
            hold.newBadge = (ImageView) convert.findViewById(R.id.nav_list_new_badge);
            convert.setTag(hold);
        } else {
            hold = (NavViewHolder) convert.getTag();
        }

        hold.label.setText(items[position].title);
        hold.icon.setImageResource(items[position].iconRes);

        // Set in both branches because a reused row may carry the previous item's badge.
        if (items[position].isNew) {
            hold.newBadge.setVisibility(View.VISIBLE);
        }else{
            hold.newBadge.setVisibility(View.INVISIBLE);
        }

        return convert;
    }

    static class NavViewHolder {
        TextView label;
        ImageView icon;
        ImageView newBadge;
    }

}
