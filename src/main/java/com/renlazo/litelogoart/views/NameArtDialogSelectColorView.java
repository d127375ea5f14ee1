/*
 * A colour swatch: getColor answers the colour set in code or else the background drawable's
 * colour, and onDraw adds a two-tone frame over the background while the view is selected.
 */
package com.renlazo.litelogoart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.renlazo.litelogoart.utils.AppUtils;

/**
 * A colour slot of the text dialog. Its colour is the layout's background colour unless setColor
 * gave another; while selected it draws a black and white frame.
 */
public class NameArtDialogSelectColorView extends View {

    private Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The flag is needed because 0 is a valid colour; without it, a transparent colour set in code
     * would fall back to the background.
     */
    private boolean colorSet;
    private int color;

    public NameArtDialogSelectColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
    }

    public void setColor(int color) {
        this.color = color;
        colorSet = true;
    }

    public int getColor() {
        if (colorSet) return color;
        // The fallback requires a plain colour background; any other drawable fails the cast.
        return ((ColorDrawable) getBackground()).getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            // A 3dp black frame with a white line inside shows on light and dark slots alike
            float w = AppUtils.dpToPx(getContext(), 3);
            framePaint.setStrokeWidth(w);
            framePaint.setColor(0xff000000);
            // Strokes are centred on their rectangle, so an inset of w/2 keeps the black band
            // within 0..w. With w = 3dp, the white stroke is 1.5dp wide and centred at 3.75dp, so
            // it fills 3 to 4.5dp, just inside the black.
            canvas.drawRect(w / 2, w / 2, getWidth() - w / 2, getHeight() - w / 2, framePaint);
            framePaint.setStrokeWidth(w / 2);
            framePaint.setColor(0xffffffff);
            canvas.drawRect(w * 1.25f, w * 1.25f, getWidth() - w * 1.25f, getHeight() - w * 1.25f, framePaint);
        }
    }
}
