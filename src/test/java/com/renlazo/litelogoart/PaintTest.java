/*
 * Drives the paint tools on child 2 of the editing layout, the paint view. Strokes are synthetic
 * touch sequences, and results are read back as pixels through shot. paint() checks the picked
 * colour, the size slider, the eraser and the undo/redo pair. magicBrush() checks that a style is
 * stamped along the path and that btnUndoClick removes it.
 */
package com.renlazo.litelogoart;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PaintTest extends EditorTestBase {

    /** A finger drawn from (x0, y) to (x1, y) in four moves. */
    static void stroke(View v, float x0, float x1, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x0, y);
        for (int i = 1; i <= 4; i++) {
            // Move i lands at x0 + (x1 - x0) * i / 4. For a stroke from 100 to 300 that gives 150,
            // 200, 250 and 300, so the up event repeats the last point.
            touch(v, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y);
        }
        touch(v, MotionEvent.ACTION_UP, x1, y);
    }

    static View paintView(CreateTextActivity a) {
        return ((ViewGroup) a.findViewById(R.id.editingLayout)).getChildAt(2);
    }

    // Painted height of the column x around y
    private static int width(Bitmap b, int x, int y) {
        // The whole column is scanned, but only non-transparent pixels with |i - y| < 100 are
        // counted. That is at most 199 rows, so strokes at y1 and y2 do not mix.
        int n = 0;
        for (int i = 0; i < b.getHeight(); i++) {
            if (Math.abs(i - y) < 100 && b.getPixel(x, i) != 0) n++;
        }
        return n;
    }

    // The brush paints the picked colour, the size slider widens it, the eraser clears it, undo and redo step
    @Test
    public void paint() {
        CreateTextActivity a = startEditor();
        View pv = paintView(a);
        // Before a tool is chosen the paint view does not consume a down event.
        assertFalse(touch(pv, MotionEvent.ACTION_DOWN, 100, 100));
        tap(a.findViewById(R.id.naBtnPaint));
        tap(a.findViewById(R.id.naBtnPaintColorPicker));
        View cells = latestDialog().findViewById(R.id.colorView);
        // Column 3, row 3: hue 120 at full saturation and value
        tap(cells, cells.getWidth() * 3.5f / 8, cells.getHeight() * 3.5f / 7);
        // The tap at 3.5/8 and 3.5/7 hits the centre of that palette cell, not its border.
        clickInDialog(R.id.colorDialogOK);
        int y1 = pv.getHeight() / 4, y2 = pv.getHeight() * 3 / 4;
        stroke(pv, 100, 300, y1);
        View slider = a.findViewById(R.id.paintSizeSliderView);
        // The tap lands half the slider's height short of the right end, near the largest brush
        // size. The second stroke must then measure more than three times the first.
        tap(slider, slider.getWidth() - slider.getHeight() / 2f, slider.getHeight() / 2f);
        stroke(pv, 100, 300, y2);
        Bitmap b = shot(pv);
        // 0xff00ff00 is opaque green.
        assertEquals(0xff00ff00, b.getPixel(200, y1));
        assertTrue(width(b, 200, y2) > 3 * width(b, 200, y1));

        tap(a.findViewById(R.id.btnPaintErase));
        // The eraser stroke runs from 50 to 350 and covers the whole first stroke, so the probe at
        // x = 200 becomes fully transparent.
        stroke(pv, 50, 350, y1);
        assertEquals(0, shot(pv).getPixel(200, y1));
        ViewGroup undoRedo = a.findViewById(R.id.undoRedoLayout);
        // Child 0 is undo and child 1 is redo. Undo brings the green back, and redo erases it
        // again.
        undoRedo.getChildAt(0).performClick();
        assertEquals(0xff00ff00, shot(pv).getPixel(200, y1));
        undoRedo.getChildAt(1).performClick();
        assertEquals(0, shot(pv).getPixel(200, y1));
    }

    // A magic-brush stroke stamps the chosen style's drawable along its path; undo removes it
    @Test
    public void magicBrush() {
        CreateTextActivity a = startEditor();
        View pv = paintView(a);
        tap(a.findViewById(R.id.naBtnMagicBrush));
        a.findViewById(R.id.magicBrushStyle50).performClick();
        int y = pv.getHeight() / 2;
        stroke(pv, 100, 400, y);
        Bitmap style = BitmapFactory.decodeResource(a.getResources(), R.drawable.magic_brush_50);
        Bitmap b = shot(pv);
        // At the stroke's first point the shot must equal the style bitmap's centre pixel, so the
        // stamp is centred on the touch.
        assertEquals(style.getPixel(style.getWidth() / 2, style.getHeight() / 2), b.getPixel(100, y));
        // Every 10 px from 100 to 400 must have non-zero alpha (>>> 24 extracts it), so the stamps
        // leave no gaps along the path.
        for (int x = 100; x <= 400; x += 10) {
            assertTrue("at " + x, b.getPixel(x, y) >>> 24 > 0);
        }
        // btnUndoClick is called directly with a null view.
        a.btnUndoClick(null);
        assertEquals(0, shot(pv).getPixel(100, y));
    }
}
