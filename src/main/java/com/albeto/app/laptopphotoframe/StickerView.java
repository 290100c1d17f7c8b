/*
 * The constructor stacks three children in a 120dp square centred in its parent. The given main
 * view and a border view each sit inset by a 15dp margin, and a 30dp delete control goes in the
 * top-left corner, drawn on top because it is added last. Each new sticker overwrites the static
 * iv_delete, while iv_own_delete keeps this sticker's own control, so setControlItemsHidden acts
 * on this sticker's control and not on the latest one.
 */
package com.albeto.app.laptopphotoframe;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.thuytrinh.android.collageviews.MultiTouchListener;

/**
 * A sticker: its main view with a border and a delete control around it. It moves by touch. iv_delete is the
 * delete control of the latest sticker made.
 */
public class StickerView extends FrameLayout {

    public static ImageView iv_delete;
    private View iv_main, iv_border, iv_own_delete;

    public StickerView(Context context, View mainView) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // At density 2 this gives a 240 px square, a 30 px margin and a 60 px delete control,
        // whose centre lands on the border's corner at 30 px.
        int size = (int) (120 * density), margin = (int) (15 * density);
        setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));

        iv_main = mainView;
        LayoutParams inner = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        inner.setMargins(margin, margin, margin, margin);
        addView(iv_main, inner);

        iv_border = new View(context);
        iv_border.setBackgroundResource(R.drawable.sticker_border);
        addView(iv_border, inner);

        iv_delete = new ImageView(context);
        iv_own_delete = iv_delete;
        iv_delete.setImageResource(R.drawable.sticker_delete);
        // The click removes this sticker, not the latest one, from the ViewGroup that holds it.
        iv_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerView.this);
            }
        });
        addView(iv_delete, new LayoutParams(2 * margin, 2 * margin));

        setOnTouchListener(new MultiTouchListener());
    }

    protected View getMainView() {
        return iv_main;
    }

    public void setControlItemsHidden(boolean isHidden) {
        int visibility = isHidden ? View.INVISIBLE : View.VISIBLE;
        iv_border.setVisibility(visibility);
        iv_own_delete.setVisibility(visibility);
    }
}
