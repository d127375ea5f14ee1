/*
 * Every colour is computed on demand and nothing is cached: onDraw and onTouchEvent both call
 * colorAt, so a tapped cell always reports the colour it shows. The grid is eight columns by seven
 * rows, and the cell size follows the view's current width and height.
 */
package com.renlazo.litelogoart.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.litelogoart.listeners.OnColorPickListener;

/**
 * Colour palette: a grid of eight hues in six shades from light to dark, with a row of greys from
 * white to black below. Tapping a cell reports its colour to the OnColorPickListener.
 */
public class ColorTabview2 extends View {

    private static final float[] HUES = {0, 30, 60, 120, 180, 220, 270, 310};
    // Saturation and value of each shade row
    private static final float[][] SHADES = {{.25f, 1}, {.5f, 1}, {.75f, 1}, {1, 1}, {1, .7f}, {1, .45f}};
    /**
     * ROWS adds one row to the shade rows for the grey ramp.
     */
    private static final int COLUMNS = HUES.length, ROWS = SHADES.length + 1;

    private Paint paint = new Paint();
    private OnColorPickListener listener;

    public ColorTabview2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With no listener set, taps are ignored.
     */
    public void setOnView2ClickListener(OnColorPickListener listener) {
        this.listener = listener;
    }

    // The last row is the grey ramp, stopping short of white, which a text takes as rainbow (-1)
    private int colorAt(int column, int row) {
        if (row == SHADES.length) {
            // Integer division spreads 254 down to 0 across the eight columns: column 0 gives 254,
            // column 3 gives 254 - 762/7 = 146, and column 7 gives 0.
            int grey = 254 - 254 * column / (COLUMNS - 1);
            return Color.rgb(grey, grey, grey);
        }
        // Hue comes from the column; saturation and value come from the row's SHADES pair.
        return Color.HSVToColor(new float[]{HUES[column], SHADES[row][0], SHADES[row][1]});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Float cell sizes let the cells cover the whole view even when its size does not divide
        // evenly by 8 or 7.
        float cellW = getWidth() / (float) COLUMNS, cellH = getHeight() / (float) ROWS;
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                paint.setColor(colorAt(column, row));
                canvas.drawRect(column * cellW, row * cellH, (column + 1) * cellW, (row + 1) * cellH, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A colour is picked only when the finger lifts, so a drag across the grid picks the cell
        // where it ends.
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            // Clamped so a finger lifted just past an edge picks the edge cell
            int column = Math.max(0, Math.min(COLUMNS - 1, (int) (event.getX() * COLUMNS / getWidth())));
            // On an 800x700 view, a lift at (250, 350) gives column 250*8/800 = 2 and row
            // 350*7/700 = 3.
            int row = Math.max(0, Math.min(ROWS - 1, (int) (event.getY() * ROWS / getHeight())));
            listener.onColorPicked(colorAt(column, row));
        }
        // Returning true for ACTION_DOWN as well is what makes Android deliver the later ACTION_UP
        // to this view.
        return true;
    }
}
