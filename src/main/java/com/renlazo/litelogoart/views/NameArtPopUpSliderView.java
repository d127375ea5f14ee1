/*
 * Draws a horizontal slider and reports the thumb position as a percentage from 0 to 100. The
 * thumb centre, thumbX, moves between half a thumb width from each edge. onTouch turns thumbX into
 * the percentage for the listener, and setThumb turns a percentage back into thumbX. A percentage
 * becomes pixels only once the view has a width, so setThumb keeps an early request in
 * pendingThumb and onLayout applies it the first time the view has a size.
 */
package com.renlazo.litelogoart.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.litelogoart.R;
import com.renlazo.litelogoart.listeners.OnSliderPositionListener;

public class NameArtPopUpSliderView extends View implements View.OnTouchListener {

    Paint paint = new Paint();
    private NinePatchDrawable fillDrawable, unfillDrawable;
    private Bitmap thumbBitmap;
    /**
     * Pixel x of the thumb's centre; onTouch only accepts values from half the thumb width to the
     * measured width minus half the thumb width.
     */
    private int thumbX;
    private OnSliderPositionListener positionListener;
    /**
     * Percentage not yet turned into pixels; zero means nothing is waiting, which is harmless for
     * a request of 0 because the early thumbX then already sits at the 0 percent end.
     */
    private float pendingThumb;

    public NameArtPopUpSliderView(Context context, Bitmap sliderThumb) {
        super(context);
        initViews(context);
    }

    public NameArtPopUpSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NameArtPopUpSliderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);

    }

    private void initViews(Context context) {
        fillDrawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.slider_fill_bar);
        unfillDrawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.slider_unfill_bar);
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.na_slider_circle);
        // Start at the 0 percent end, with the thumb's centre half its width in from the left
        // edge.
        thumbX = thumbBitmap.getWidth() >> 1;
    }

    @Override
    protected void onAttachedToWindow() {
        // The view handles its own touches only while attached and drops the listener on detach.
        setOnTouchListener(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        setOnTouchListener(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        paint.setColor(0xffcacaca);
        // Shift binds looser than minus and plus, so top and bottom are (height - t) / 2 and
        // (height + t) / 2 with t at 25% of the thumb height; e.g. height 60 and thumb 40 give t
        // 10, top 25, bottom 35.
        canvas.drawRect(thumbBitmap.getWidth() >> 1, getMeasuredHeight() - (int) (thumbBitmap.getHeight() * .25f) >> 1,
                getMeasuredWidth() - (thumbBitmap.getWidth() >> 1), getMeasuredHeight() + (int) (thumbBitmap.getHeight() * .25f) >> 1, paint);

        paint.setColor(0xff242134);
        // The fill runs from the 0 percent end to the thumb centre and is thinner than the track,
        // so gray shows above and below it.
        canvas.drawRect(thumbBitmap.getWidth() >> 1, getMeasuredHeight() - (int) (thumbBitmap.getHeight() * .20f) >> 1, thumbX,
                getMeasuredHeight() + (int) (thumbBitmap.getHeight() * .20f) >> 1, paint);

        canvas.drawBitmap(thumbBitmap, null, new Rect(thumbX - (thumbBitmap.getWidth() >> 1), getMeasuredHeight() - (thumbBitmap.getHeight()) >> 1, thumbX - (thumbBitmap.getWidth() >> 1) + thumbBitmap.getWidth(), (getMeasuredHeight() - (thumbBitmap.getHeight()) >> 1) + thumbBitmap.getHeight()), null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (right - left > 0 && bottom - top > 0) {
            // Apply a thumb position requested before the view had a size
            if (pendingThumb > 0) {
                thumbX = (int) ((getMeasuredWidth() - thumbBitmap.getWidth()) * pendingThumb / 100f) + (thumbBitmap.getWidth() >> 1);
                pendingThumb = 0f;
                invalidate();
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width is the parent's spec size in any mode; height is 1.5 thumb heights.
        setMeasuredDimension(width, (int) (thumbBitmap.getHeight() * 1.5f));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Down and move events inside the track move the thumb; a touch past either end leaves the
        // thumb where it was.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (event.getX() >= thumbBitmap.getWidth() >> 1 && event.getX() <= getMeasuredWidth() - (thumbBitmap.getWidth() >> 1)) thumbX = (int) (event.getX());
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (event.getX() >= thumbBitmap.getWidth() >> 1 && event.getX() <= getMeasuredWidth() - (thumbBitmap.getWidth() >> 1)) thumbX = (int) (event.getX());
        }
        // Maps to a percentage of the usable range: with width 440 and thumb 40 the range is 20 to
        // 420, so a touch at 220 gives (220 - 20) / 400 * 100 = 50. This runs for every event, so
        // a release reports the last value again.
        float val = (float) (thumbX - (thumbBitmap.getWidth() >> 1)) / (getMeasuredWidth() - thumbBitmap.getWidth()) * 100f;
        positionListener.onPositionChanged(val);
        invalidate();
        // Consuming the down event is what makes the following move events arrive here.
        return true;
    }

    public void setOnPositionChangeListener(OnSliderPositionListener l) {
        positionListener = l;
    }

    public void setThumb(float t) {
        pendingThumb = t;
        // Before measure the width is 0, so this puts the thumb near the start. pendingThumb keeps
        // the request for onLayout only then, so a later layout never undoes a drag.
        thumbX = (int) ((getMeasuredWidth() - thumbBitmap.getWidth()) * pendingThumb / 100f) + (thumbBitmap.getWidth() >> 1);
        if (getMeasuredWidth() > 0) pendingThumb = 0f;
        invalidate();
    }

}
