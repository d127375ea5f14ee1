/*
 * An ImageView with only two additions, a fixed size and a focus frame: setFilterFocus sets the
 * flag and asks for a redraw, and onDraw paints the frame over the image while the flag is set.
 */
package com.renlazo.litelogoart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.renlazo.litelogoart.utils.AppUtils;

/**
 * A 64dp square filter thumbnail. The padding leaves room for the frame drawn while it has the
 * filter focus.
 */
public class FilterThumbView extends ImageView {

    private boolean focused;
    private Paint framePaint = new Paint();
    private int size;

    public FilterThumbView(Context context) {
        super(context);
        // Converted once here, so the size follows the screen density at construction time.
        size = AppUtils.dpToPx(context, 64);
        int pad = AppUtils.dpToPx(context, 4);
        // The 4dp padding is wider than the 3dp frame stroke, so the frame stays inside the
        // padding and never covers the image.
        setPadding(pad, pad, pad, pad);
        setScaleType(ScaleType.CENTER_CROP);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(AppUtils.dpToPx(context, 3));
        framePaint.setColor(0xff7b62fe);
    }

    public void setFilterFocus(boolean focus) {
        focused = focus;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored, so every thumbnail is 64dp square whatever its layout
        // params say.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so that the frame lands on top of it.
        super.onDraw(canvas);
        if (focused) {
            // A stroke is centred on the rectangle's edge, so insetting by half the stroke keeps
            // the whole stroke inside the view.
            float half = framePaint.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, framePaint);
        }
    }
}
