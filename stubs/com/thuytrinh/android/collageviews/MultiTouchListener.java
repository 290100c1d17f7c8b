// Small working replacement for the outside collage-views library's touch listener: one finger drags the view,
// two fingers scale and turn it.
package com.thuytrinh.android.collageviews;

import android.view.MotionEvent;
import android.view.View;

public class MultiTouchListener implements View.OnTouchListener {

    // Where the fingers went down, in the view's own coordinates. As the view follows the fingers they stay there.
    private float downX, downY, downSpan, downAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            if (event.getPointerCount() == 1) {
                float[] move = {event.getX() - downX, event.getY() - downY};
                view.getMatrix().mapVectors(move);
                view.setTranslationX(view.getTranslationX() + move[0]);
                view.setTranslationY(view.getTranslationY() + move[1]);
            } else {
                float scale = view.getScaleX() * span(event) / downSpan;
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setRotation(view.getRotation() + angle(event) - downAngle);
            }
        } else if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            boolean lifted = action == MotionEvent.ACTION_POINTER_UP;
            int first = lifted && event.getActionIndex() == 0 ? 1 : 0;
            downX = event.getX(first);
            downY = event.getY(first);
            if (event.getPointerCount() - (lifted ? 1 : 0) > 1) {
                downSpan = span(event);
                downAngle = angle(event);
            }
        }
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
