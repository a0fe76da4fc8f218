/*
 * Fills a grid with one category of StickerItems, decoding local sticker images in BitmapLoadTask
 * and marking chosen ones with a badge. Each cell's ImageView first gets an AsyncDrawable
 * placeholder that holds a weak link to its load task. When the view is recycled,
 * cancelPotentialLoad finds and cancels the old load through that link, and onPostExecute sets the
 * bitmap only if the view still points at the same task. setItems swaps the category shown, and
 * the caller must call notifyDataSetChanged afterwards.
 */
package com.bramerel.collage.musically.grid.stickerlibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.girls.hear.changer.R;
import com.bramerel.collage.musically.grid.collage.DebugLog;
import com.bramerel.collage.musically.grid.task.BackgroundTask;

import java.lang.ref.WeakReference;

public class StickerGridAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    StickerItem[] items;

    /**
     * Decoded once per adapter and shared by every cell still waiting for its image and by every
     * online item.
     */
    Bitmap placeholder;
    /**
     * Reassigned on each getView call and used only for the cell being bound.
     */
    GridViewHolder holder;

    GridView gridView;

    public StickerGridAdapter(Context context, StickerItem[] items, GridView view) {

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        gridView = view;

        placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.empty_photo);
        this.context = context;

        // inSampleSize 2 halves width and height, so a 200 by 200 image decodes to 100 by 100, a
        // quarter of the pixels; every task shares these options.
        decodeOptions.inSampleSize = 2;

        this.items = items;
    }

    static class GridViewHolder {
        ImageView image;
        ImageView selectedBadge;
    }

    @Override
    public int getCount() {
        // items must be non-null; its length is the cell count.
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return getSticker(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public StickerItem getSticker(int position) {
        return items[position];
    }

    /**
     * Cancels any previous load task bound to the same ImageView, unless that
     * task is already loading the same sticker.
     *
     * @return true if a new load should be started
     */
    public static boolean cancelPotentialLoad(long stickerId, ImageView imageView) {
        BitmapLoadTask loaderTask = getLoaderTask(imageView);
        boolean retVal = true;

        if (loaderTask != null) {
            // taskId stays 0 until the task's doInBackground runs, so a queued task for the same
            // sticker is cancelled and replaced; only a task that has started with the same id is
            // kept.
            if (loaderTask.taskId != 0 && loaderTask.taskId == stickerId ) {
                // The same stickerIds is already being loaded. Don't do anything.
                retVal = false;
            } else {
                // Cancel previous task
                loaderTask.cancel(true);
            }
        }

        return retVal;
    }

    /**
     * Returns null when the view is null, when its drawable is not an AsyncDrawable, as after the
     * final bitmap replaced it, or when the task has been collected.
     */
    private static BitmapLoadTask getLoaderTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();

            if (drawable instanceof AsyncDrawable) {
                AsyncDrawable asyncDrawable = (AsyncDrawable)drawable;
                return asyncDrawable.getTask();
            }
        }

        return null;
    }

    /**
     * The weak reference lets the placeholder outlive its task without keeping the task alive.
     */
    static class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<BitmapLoadTask> taskRef;

        public AsyncDrawable(Resources res, Bitmap bitmap, BitmapLoadTask task) {
            super(res, bitmap);
            taskRef = new WeakReference<BitmapLoadTask>(task);
        }

        public BitmapLoadTask getTask() {
            return taskRef.get();
        }

    }

    /**
     * stickerId decides whether an existing load is kept, while resId is what gets decoded;
     * getView passes the same value for both.
     */
    public void loadBitmap(long stickerId, ImageView imageView, int resId) {

        if (cancelPotentialLoad(stickerId, imageView)) {
            BitmapLoadTask task = new BitmapLoadTask(imageView, context.getResources(), resId);

            // Placeholder picture shown while the load is pending; it also keeps a reference to the task
            final AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), placeholder, task);

            // The placeholder is set before execute, so getLoaderTask on this view already finds
            // the new task when it completes.
            imageView.setImageDrawable(asyncDrawable);
            task.execute(stickerId);

        }
    }

    class BitmapLoadTask extends BackgroundTask<Long, Void, Bitmap> {

        private final WeakReference<ImageView> imageRef;

        private int resId;
        private long taskId = 0;
        private Resources resources;

        public BitmapLoadTask(ImageView imageView, Resources resources, Integer imageResource) {
            imageRef = new WeakReference<ImageView>(imageView);
            resId = imageResource;
            this.resources = resources;
        }

        @Override
        protected Bitmap doInBackground(Long... params) {

            // Records the id so cancelPotentialLoad can match it against a later request.
            taskId = params[0];

            return BitmapFactory.decodeResource(resources,
                    resId, decodeOptions);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A cancelled task drops its bitmap even if decoding finished.
            if (isCancelled()) {
                result = null;
            }

            if (imageRef != null && result != null) {
                ImageView imageView = imageRef.get();
                // A recycled view now bound to a newer task gets nothing from this stale load.
                if (this == getLoaderTask(imageView)){
                    if (imageView != null) {
                        imageView.setImageBitmap(result);
                    }
                }

            }

        }

    }

    /**
     * Only swaps the array; the grid redraws once the caller notifies it.
     */
    public void setItems(StickerItem[] items) {
        this.items = items;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int pos, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_sticker_grid, null);
            holder = new GridViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.imageView);
            holder.selectedBadge = (ImageView) view.findViewById(R.id.image_view_item_selected);
            view.setTag(holder);
        } else {
            holder = (GridViewHolder) view.getTag();
        }

        // Online items are not decoded here and show the placeholder. Only local items are loaded
        // from their resId, which identifies the sticker.
        if (items[pos].isOnline) {
            DebugLog.logWithContext(context, "comment line 125 - StickerGridAdapter");
            // The return value is ignored: this only stops a load still bound to a recycled view,
            // then the placeholder replaces its AsyncDrawable.
            cancelPotentialLoad(items[pos].resId, holder.image);
            holder.image.setImageBitmap(placeholder);
        } else {
            loadBitmap(items[pos].resId, holder.image, items[pos].resId);
        }

        // Both branches are needed because a recycled cell keeps the previous sticker's badge
        // state.
        if (items[pos].selectCount > 0) {
            if (holder.selectedBadge.getVisibility() == View.INVISIBLE) {
                holder.selectedBadge.setVisibility(View.VISIBLE);
            }
        }else{
            if (holder.selectedBadge.getVisibility() == View.VISIBLE) {
                holder.selectedBadge.setVisibility(View.INVISIBLE);
            }
        }

        return view;
    }

}
