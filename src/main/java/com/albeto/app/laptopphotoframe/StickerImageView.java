/*
 * A sticker whose main view is a plain ImageView, so setImageResource changes the picture inside
 * the border.
 */
package com.albeto.app.laptopphotoframe;

import android.content.Context;
import android.widget.ImageView;

public class StickerImageView extends StickerView {

    public StickerImageView(Context context) {
        super(context, new ImageView(context));
    }

    public void setImageResource(int resId) {
        ((ImageView) getMainView()).setImageResource(resId);
    }
}
