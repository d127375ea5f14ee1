/*
 * Draws a horizontal slider centred on its midpoint and reports the thumb position as a percentage
 * from 0 to 100, where 50 is the middle. The thumb centre, thumbX, moves between half a thumb
 * width from each edge. A coloured bar runs from the view's centre out to the thumb on either
 * side, and a thin vertical marker shows the centre. onTouch turns thumbX into the percentage for
 * the listener, and setThumb turns a percentage back into thumbX. The slider starts at 50; the
 * width is still zero during construction, so that request waits in pendingThumb until onLayout
 * first sees a size.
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
import com.renlazo.litelogoart.utils.AppUtils;

public class NameArtPopUpSliderViewColorize extends View implements View.OnTouchListener {

    Paint paint = new Paint();
    private NinePatchDrawable fillDrawable, unfillDrawable;
    private Bitmap thumbBitmap;
    private int thumbX;
    private OnSliderPositionListener positionListener;
    /**
     * Percentage from setThumb not yet turned into pixels; zero means nothing is waiting.
     */
    private float pendingThumb;


    public NameArtPopUpSliderViewColorize(Context context, Bitmap sliderThumb) {
        super(context);
        initViews(context);
    }

    public NameArtPopUpSliderViewColorize(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NameArtPopUpSliderViewColorize(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);

    }

    private void initViews(Context context) {
        fillDrawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.slider_fill_bar);
        unfillDrawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.slider_unfill_bar);
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.na_slider_circle);
        thumbX = thumbBitmap.getWidth() >> 1;
        // The width is 0 here, so thumbX lands at the left edge and pendingThumb keeps 50 for
        // onLayout, which then places the thumb at the centre.
        setThumb(50f);
    }

    @Override
    protected void onAttachedToWindow() {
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

        paint.setColor(0xffa6a4a5);
        // Gray track, 25% of the thumb height thick; it is centred vertically because shift binds
        // looser than minus and plus.
        canvas.drawRect(thumbBitmap.getWidth() >> 1, getMeasuredHeight() - (int) (thumbBitmap.getHeight() * .25f) >> 1,
                getMeasuredWidth() - (thumbBitmap.getWidth() >> 1), getMeasuredHeight() + (int) (thumbBitmap.getHeight() * .25f) >> 1, paint);

        // Fill runs from the center to the thumb
        paint.setColor(0xff7b62fe);
        // The fill grows toward whichever side the thumb is on. E.g. width 440, thumb 40 and
        // thumbX 120 fill from 120 to 220. At 50 percent thumbX is (440 - 40) * 0.5 + 20 = 220,
        // exactly the centre, so the fill has no width.
        if (thumbX > getWidth() / 2) {
            canvas.drawRect((getWidth() >> 1), getMeasuredHeight() - (int) (thumbBitmap.getHeight() * .22f) >> 1, thumbX,
                    getMeasuredHeight() + (int) (thumbBitmap.getHeight() * .22f) >> 1, paint);

        } else
            canvas.drawRect(thumbX, getMeasuredHeight() - (int) (thumbBitmap.getHeight() * .22f) >> 1, (getWidth() >> 1),
                    getMeasuredHeight() + (int) (thumbBitmap.getHeight() * .22f) >> 1, paint);
        paint.setColor(0xFFAAAAAA);
        // The centre marker spans 2 dp on each side of the midpoint over the full height. It is
        // drawn after the fill and before the thumb, so a centred thumb covers it.
        canvas.drawRect(getWidth()/2 - AppUtils.dpToPx(getContext(), 2f), 0, getWidth()/2 + AppUtils.dpToPx(getContext(), 2f), getHeight(), paint);


        canvas.drawBitmap(thumbBitmap, null, new Rect(thumbX - (thumbBitmap.getWidth() >> 1), getMeasuredHeight() - (thumbBitmap.getHeight()) >> 1, thumbX - (thumbBitmap.getWidth() >> 1) + thumbBitmap.getWidth(), (getMeasuredHeight() - (thumbBitmap.getHeight()) >> 1) + thumbBitmap.getHeight()), null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A pending percentage becomes pixels only once the view has a nonzero size.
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
        // Height is 1.2 thumb heights; width is the parent's spec size in any mode.
        setMeasuredDimension(width, (int) (thumbBitmap.getHeight() * 1.2f));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Down and move events inside the track move the thumb; outside it the thumb stays put.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (event.getX() >= thumbBitmap.getWidth() >> 1 && event.getX() <= getMeasuredWidth() - (thumbBitmap.getWidth() >> 1)) thumbX = (int) (event.getX());
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (event.getX() >= thumbBitmap.getWidth() >> 1 && event.getX() <= getMeasuredWidth() - (thumbBitmap.getWidth() >> 1)) thumbX = (int) (event.getX());
        }
        // This is the reverse of the setThumb mapping: with width 440 and thumb 40, thumbX 320
        // gives (320 - 20) / 400 * 100 = 75. It is sent on every event, so a release repeats the
        // last value.
        float val = (float) (thumbX - (thumbBitmap.getWidth() >> 1)) / (getMeasuredWidth() - thumbBitmap.getWidth()) * 100f;
        positionListener.onPositionChanged(val);
        invalidate();
        // Consuming the down event keeps the move events coming.
        return true;
    }

    public void setOnPositionChangeListener(OnSliderPositionListener l) {
        positionListener = l;
    }

    public void setThumb(float t) {
        pendingThumb = t;
        thumbX = (int) ((getMeasuredWidth() - thumbBitmap.getWidth()) * pendingThumb / 100f) + (thumbBitmap.getWidth() >> 1);
        // Once measured the request is done, so a later layout never undoes a drag.
        if (getMeasuredWidth() > 0) pendingThumb = 0f;
        invalidate();
    }

}
