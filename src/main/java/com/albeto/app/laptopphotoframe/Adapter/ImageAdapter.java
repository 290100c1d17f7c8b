/*
 * Feeds an array of bitmaps to a Gallery, one square image view per entry. The item at a position
 * is the bitmap itself, and its id is the position.
 */
package com.albeto.app.laptopphotoframe.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter {

    Context context;
    Bitmap[] bitmaps;

    public ImageAdapter(Context context, Bitmap[] bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    @Override
    public int getCount() {
        return bitmaps.length;
    }

    @Override
    public Object getItem(int position) {
        return bitmaps[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView goes unused, so each call builds a fresh view.
        ImageView imageView = new ImageView(context);
        // 72 density-independent pixels in device pixels: at density 2 this is a 144 px square.
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
        imageView.setImageBitmap(bitmaps[position]);
        return imageView;
    }
}
