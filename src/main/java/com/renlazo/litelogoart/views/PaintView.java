/*
 * Records finger strokes as TouchClass entries and renders them. Finished strokes are drawn once
 * into the offscreen layer; the stroke under the finger is kept in a growing point buffer and
 * drawn on top each frame until it lifts. Undo and redo move whole strokes between the strokes and
 * undone stacks and rebuild the layer from scratch, as new data and a size change also do. Tool
 * flags and sizes are read only when a stroke starts, so a change made mid-stroke applies to the
 * next one.
 */
package com.renlazo.litelogoart.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.litelogoart.store_data.TouchClass;
import com.renlazo.litelogoart.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The paint layer of the editor. Brush, eraser and magic brush strokes are kept as TouchClass
 * records and drawn into an offscreen bitmap of the view's size, so the eraser clears only paint.
 * With no tool active the view leaves touches to the views below.
 */
public class PaintView extends View {

    /**
     * These values are stored in each stroke's tool field and read back from data given to
     * setPaintDataFromJSON, so their numbers must stay as they are.
     */
    private static final int TOOL_BRUSH = 0, TOOL_ERASER = 1, TOOL_MAGIC = 2;

    /**
     * Any of these being set makes the view take touches. When a stroke starts, erasing wins over
     * magicBrush, and magicBrush wins over plain painting.
     */
    private boolean painting, erasing, magicBrush;
    private int paintColor = 0xff000000;
    /**
     * Chooses the magic_brush_<style> drawable that magic strokes stamp.
     */
    private int magicBrushStyle = 1;
    // Slider positions 0..100; brush and magic brush share paintPosition
    private float paintPosition = 20, eraserPosition = 40, smoothPosition;
    /**
     * Finished strokes in drawing order; while a finger is down, the stroke in progress is already
     * the last element.
     */
    private ArrayList<TouchClass> strokes = new ArrayList<TouchClass>();
    /**
     * Undone strokes with the most recent last, so redo restores them in the reverse order of
     * undo.
     */
    private ArrayList<TouchClass> undone = new ArrayList<TouchClass>();
    // The stroke under the finger; its points array is a buffer filled up to pointCount
    private TouchClass current;
    /**
     * Counts floats written, two per point, not points.
     */
    private int pointCount;
    /**
     * Holds only finished strokes at the view's current size; it is null until the first non-zero
     * size.
     */
    private Bitmap layer;
    private Canvas layerCanvas;
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint stampPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Cache keyed by style number.
     */
    private SparseArray<Bitmap> brushBitmaps = new SparseArray<Bitmap>();
    private RectF stampRect = new RectF();

    public PaintView(Context context) {
        super(context);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setPainting(boolean painting) {
        this.painting = painting;
    }

    public void setErase(boolean erase) {
        this.erasing = erase;
    }

    public void setMagicBrush(boolean magicBrush) {
        this.magicBrush = magicBrush;
    }

    public void setPaintColor(int color) {
        paintColor = color;
    }

    public void setMagicBrushStyle(int style) {
        magicBrushStyle = style;
    }

    /**
     * Sets the size of the active tool: the eraser has its own, brush and magic brush share one.
     */
    public void setSize(float position) {
        // The slider that changes depends on erasing at the time of the call, so a size sent while
        // the eraser is on goes to the eraser only.
        if (erasing)
            eraserPosition = position;
        else
            paintPosition = position;
    }

    public void setSmoothEdgePosition(float position) {
        smoothPosition = position;
    }

    public float getPaintPercentageSize() {
        return paintPosition;
    }

    public float getEraserSizePercentage() {
        return eraserPosition;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            // Removing an eraser stroke must bring back the paint it cleared, so the whole layer
            // is replayed rather than patched.
            undone.add(strokes.remove(strokes.size() - 1));
            redraw();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            redraw();
        }
    }

    public ArrayList<TouchClass> getJSONPaintData() {
        // Returns the live list, so a caller's changes alter the painting shown after the next
        // redraw.
        return strokes;
    }

    public void setPaintDataFromJSON(ArrayList<TouchClass> touchClasses) {
        // The list is copied, so later changes to the caller's list don't reach the view; null
        // counts as an empty painting.
        strokes = touchClasses == null ? new ArrayList<TouchClass>() : new ArrayList<TouchClass>(touchClasses);
        undone.clear();
        current = null;
        redraw();
    }

    // Position 0..100 to a stroke width of 2..60 dp
    private float sizeFor(float position) {
        return AppUtils.mapRange(AppUtils.dpToPx(getContext(), 2), AppUtils.dpToPx(getContext(), 60), position);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size, as before layout, keeps the old layer. Each new size replays all strokes at
        // their stored pixel positions.
        if (w > 0 && h > 0) {
            layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            layerCanvas = new Canvas(layer);
            redraw();
        }
    }

    // Draws every finished stroke again, after undo, redo, new data or a new size
    private void redraw() {
        if (layer != null) {
            // Cleared to transparent, so the views below show through the unpainted parts.
            layer.eraseColor(0);
            // The stroke in progress is skipped because onDraw draws it separately. Finished
            // strokes have trimmed arrays, so their full length is the count.
            for (TouchClass t : strokes)
                if (t != current) drawStroke(layerCanvas, t, t.points.length);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layer == null) return;
        // The stroke in progress is drawn in a layer over the finished paint, so an eraser stroke
        // clears only paint pixels.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawBitmap(layer, 0, 0, null);
        // pointCount limits drawing to the filled part of the buffer.
        if (current != null) drawStroke(canvas, current, pointCount);
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when no tool is on lets the views below get the whole gesture.
        if (!painting && !erasing && !magicBrush) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new TouchClass();
                current.tool = erasing ? TOOL_ERASER : magicBrush ? TOOL_MAGIC : TOOL_BRUSH;
                current.color = paintColor;
                current.size = sizeFor(erasing ? eraserPosition : paintPosition);
                // Only the plain brush keeps its edge softness; eraser and magic strokes are drawn
                // sharp.
                current.smooth = current.tool == TOOL_BRUSH ? smoothPosition : 0;
                current.style = magicBrushStyle;
                // Room for 32 points; addPoint doubles the array as needed.
                current.points = new float[64];
                pointCount = 0;
                addPoint(event.getX(), event.getY());
                // The stroke joins the list at once; redraw skips it for as long as it is current.
                strokes.add(current);
                // A new stroke ends the redo history
                undone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current == null) break;
                for (int i = 0; i < event.getHistorySize(); i++)
                    addPoint(event.getHistoricalX(i), event.getHistoricalY(i));
                addPoint(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current == null) break;
                addPoint(event.getX(), event.getY());
                // Trimming lets later redraws use points.length as the count.
                current.points = Arrays.copyOf(current.points, pointCount);
                // Drawn into the layer once here. Once current is null, onDraw shows the stroke
                // only from the layer.
                if (layerCanvas != null) drawStroke(layerCanvas, current, pointCount);
                current = null;
                break;
        }
        invalidate();
        return true;
    }

    private void addPoint(float x, float y) {
        // Checks room for a whole pair: 64 floats hold 32 points, and the 33rd point grows the
        // array to 128.
        if (pointCount + 2 > current.points.length)
            current.points = Arrays.copyOf(current.points, current.points.length * 2);
        current.points[pointCount++] = x;
        current.points[pointCount++] = y;
    }

    /**
     * Draws the first len values (x, y pairs) of a stroke's points.
     */
    private void drawStroke(Canvas canvas, TouchClass t, int len) {
        // Below one full x, y pair there is nothing to draw. A finished stroke always has at least
        // its down and up points.
        if (len < 2) return;
        if (t.tool == TOOL_MAGIC) {
            stampAlong(canvas, t, len);
            return;
        }
        float[] p = t.points;
        // Quadratic curves through the midpoints smooth the finger's polyline
        Path path = new Path();
        path.moveTo(p[0], p[1]);
        // With points P0, P1 and P2 (len 6), the path curves with control P0 to the midpoint of P0
        // and P1, then with control P1 to the midpoint of P1 and P2, then runs straight to P2.
        for (int i = 2; i + 1 < len; i += 2)
            path.quadTo(p[i - 2], p[i - 1], (p[i - 2] + p[i]) / 2, (p[i - 1] + p[i + 1]) / 2);
        path.lineTo(p[len - 2], p[len - 1]);
        // strokePaint is shared by every stroke, so width, colour, transfer mode and blur are all
        // set again on each call.
        strokePaint.setStrokeWidth(t.size);
        if (t.tool == TOOL_ERASER) {
            strokePaint.setColor(0xff000000);
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            strokePaint.setColor(t.color);
            strokePaint.setXfermode(null);
        }
        // Smoothness 100 blurs the edge by half the stroke width
        strokePaint.setMaskFilter(t.smooth > 0
                ? new BlurMaskFilter(Math.max(0.5f, t.size * t.smooth / 200f), BlurMaskFilter.Blur.NORMAL) : null);
        // A 40 px stroke at smoothness 50 blurs by 40 * 50 / 200 = 10 px; the 0.5 px floor keeps a
        // tiny stroke's radius positive.
        canvas.drawPath(path, strokePaint);
    }

    // Stamps the style's drawable every half size along the path, scaled to the stroke size
    private void stampAlong(Canvas canvas, TouchClass t, int len) {
        Bitmap b = getBrushBitmap(t.style);
        if (b == null) return;
        float[] p = t.points;
        // The 1 px floor keeps the stamping loop finite for tiny sizes.
        float step = Math.max(1f, t.size / 2);
        // Stamps are size wide and keep the drawable's aspect ratio: a 100x50 drawable at size 40
        // is stamped 40x20.
        float halfW = t.size / 2, halfH = halfW * b.getHeight() / b.getWidth();
        stamp(canvas, b, p[0], p[1], halfW, halfH);
        // Distance travelled since the last stamp
        float since = 0;
        // With step 10, a 25 px segment starting fresh gets stamps 10 and 20 px along it and
        // leaves since = 5, so the next segment's first stamp comes 5 px in.
        for (int i = 2; i + 1 < len; i += 2) {
            float dx = p[i] - p[i - 2], dy = p[i + 1] - p[i - 1];
            float d = (float) Math.hypot(dx, dy);
            // since is always below step, so s is positive. A zero-length segment (d = 0)
            // therefore never enters the loop and never divides by zero.
            float s = step - since;
            while (s <= d) {
                stamp(canvas, b, p[i - 2] + dx * s / d, p[i - 1] + dy * s / d, halfW, halfH);
                s += step;
            }
            // When the segment placed no stamp, since grows by the whole segment length on top of
            // what was carried in.
            since = d - (s - step);
        }
    }

    private void stamp(Canvas canvas, Bitmap b, float x, float y, float halfW, float halfH) {
        stampRect.set(x - halfW, y - halfH, x + halfW, y + halfH);
        canvas.drawBitmap(b, null, stampRect, stampPaint);
    }

    // Decoded once per style; null when the style has no drawable
    private Bitmap getBrushBitmap(int style) {
        Bitmap b = brushBitmaps.get(style);
        if (b == null) {
            // The id is resolved by name at run time. A null result is not cached, so the lookup
            // runs again on the next magic stroke drawn.
            int resId = getResources().getIdentifier("magic_brush_" + style, "drawable", getContext().getPackageName());
            b = BitmapFactory.decodeResource(getResources(), resId);
            if (b != null) brushBitmaps.put(style, b);
        }
        return b;
    }
}
