// Small working replacement for the outside colour-picker library: a circle colour wheel in density steps, hue
// round the circle and saturation out from the centre; a touch picks the colour under it.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class ColorPickerView extends View {

    /**
     * Only CIRCLE is declared here, while the library's WHEEL_TYPE also has FLOWER.
     */
    public enum WHEEL_TYPE {
        CIRCLE
    }

    private int density = 10;
    private int selectedColor = Color.WHITE;
    private EditText colorEdit;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = density;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * The field shows the picked colour as hex, and a valid hex typed there picks that colour.
     */
    public void setColorEdit(EditText colorEdit) {
        this.colorEdit = colorEdit;
        colorEdit.setText(Integer.toHexString(selectedColor).toUpperCase());
        colorEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                try {
                    selectedColor = Color.parseColor("#" + s);
                    invalidate();
                } catch (IllegalArgumentException e) {
                }
            }
        });
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    private int color(int hueStep, int ring) {
        return Color.HSVToColor(new float[]{hueStep * 360f / density, ring / (density - 1f), 1});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, sweep = 360f / density;
        for (int ring = density - 1; ring >= 0; ring--) {
            float r = radius() * (ring + 1) / density;
            RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
            for (int hueStep = 0; hueStep < density; hueStep++) {
                paint.setColor(color(hueStep, ring));
                canvas.drawArc(oval, hueStep * sweep, sweep, true, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        double distance = Math.hypot(dx, dy);
        if (distance < radius()) {
            double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
            selectedColor = color((int) (angle * density / 360), (int) (distance * density / radius()));
            if (colorEdit != null) {
                colorEdit.setText(Integer.toHexString(selectedColor).toUpperCase());
            }
            invalidate();
        }
        return true;
    }
}
