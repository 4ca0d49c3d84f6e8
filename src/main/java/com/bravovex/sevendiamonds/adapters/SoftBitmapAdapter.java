/*
 * Supplies one ImageView per slot item, showing that item's drawable decoded into a Bitmap. All
 * bitmaps are decoded up front and held through soft references, so the garbage collector may drop
 * them under memory pressure and getView then decodes them again on demand. Every view shares one
 * LayoutParams object whose height is the given item height plus the vertical padding on both
 * sides.
 */
package com.bravovex.sevendiamonds.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravovex.sevendiamonds.adapters.base.BaseDataAdapter;
import com.bravovex.sevendiamonds.model.SlotItem;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class SoftBitmapAdapter
        extends BaseDataAdapter {
    private final List<SlotItem> items;
    private final ViewGroup.LayoutParams itemParams;
    private Activity activity;
    private Display display;
    /**
     * Parallel to items by index and sized from the list at construction, so requested positions
     * must stay within that size.
     */
    private ArrayList<SoftReference<Bitmap>> bitmapCache;
    private int paddingHorizontal;
    private int paddingVertical;

    public SoftBitmapAdapter(Activity activity,
                             int itemHeight,
                             List<SlotItem> items) {
        this.activity = activity;
        this.items = items;
        this.display = activity.getWindowManager().getDefaultDisplay();
        this.itemParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);

        // Create Bitmap instances
        this.bitmapCache = new ArrayList<>(this.items.size());

        for (SlotItem item : this.items) {
            bitmapCache.add(new SoftReference<>(decodeBitmap(item.getResId())));
        }

        // Converts 2 dp and 3 dp to pixels for the current screen density; for example, 3 dp at
        // density 2.0 gives 6 px.
        this.paddingHorizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f,
                activity.getResources().getDisplayMetrics());
        this.paddingVertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f,
                activity.getResources().getDisplayMetrics());

        // Grows the row so the padding does not shrink the image: an itemHeight of 100 with 6 px
        // vertical padding gives 112.
        itemParams.height += (paddingVertical * 2);
        itemParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    private Bitmap decodeBitmap(int resId) {
        return BitmapFactory.decodeResource(activity.getResources(), resId);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;

        if (convertView != null) {
            imageView = (ImageView) convertView;
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        imageView.setLayoutParams(itemParams);

        // A cleared soft reference returns null; the bitmap is then decoded again and a fresh
        // reference replaces the old entry.
        Bitmap slotBitmap = bitmapCache.get(position).get();

        if (slotBitmap == null) {
            slotBitmap = decodeBitmap(items.get(position).getResId());
            bitmapCache.set(position, new SoftReference<>(slotBitmap));
        }

        imageView.setImageBitmap(slotBitmap);
        imageView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        return imageView;
    }
}
