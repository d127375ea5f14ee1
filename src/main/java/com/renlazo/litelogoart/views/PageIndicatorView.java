/*
 * Draws a row of page dots, filled at currentPage and empty everywhere else. The dot count is
 * fixed at construction: seven, or the length of AppConstants.pageItems. onMeasure sizes the view
 * to fit exactly that many dots.
 */
package com.renlazo.litelogoart.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.renlazo.litelogoart.R;
import com.renlazo.litelogoart.utils.AppConstants;
import com.renlazo.litelogoart.utils.AppUtils;

public class PageIndicatorView extends View {

    private Bitmap fillBitmap, emptyBitmap;
    private Rect dotRect = null;
    private int currentPage = 0;
    private int dotRadius = 0;
    private int dotSpacing = 0;
    private int pageCount = 0;
    boolean fixedCount;

    public PageIndicatorView(Context context, boolean fixedCount) {
        super(context);
        this.fixedCount = fixedCount;
        init();
    }

    private void init() {
        if (fixedCount)
            pageCount = 7;
        else
            pageCount = AppConstants.pageItems.length;
        fillBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dot_main_fill);
        emptyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dot_main_empty);
        dotRect = new Rect();
        dotRadius = AppUtils.dpToPx(getContext(), 3.5f);
        dotSpacing = AppUtils.dpToPx(getContext(), 3.5f);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) canvas.drawColor(0xff0000);
        else {
            // curPos is each dot's centre. Each dot is two radii wide and stretched to the view
            // height, and the next one starts two radii plus the spacing further on.
            int curPos = dotRadius;
            for (int i = 0; i < pageCount; i++) {

                dotRect.set(curPos - dotRadius, 0, curPos + dotRadius, getHeight());
                if (i == currentPage)
                    canvas.drawBitmap(fillBitmap, null, dotRect, null);
                else
                    canvas.drawBitmap(emptyBitmap, null, dotRect, null);
                curPos += (dotRadius * 2 + dotSpacing);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Fits n dots and n - 1 gaps: with radius and spacing of 7 px and 7 dots, the view is 7 *
        // 14 + 6 * 7 = 140 px wide and 14 px high.
        setMeasuredDimension(dotRadius * pageCount * 2 + dotSpacing * (pageCount - 1), dotRadius * 2);

    }

    /**
     * Sets current page.
     *
     * @param index of the active page. First page starts with "0"
     */
    public void setCurrentPage(int index) {
        // An index outside 0 to pageCount - 1 matches no loop index in onDraw, so every dot draws
        // empty.
        currentPage = index;
        invalidate();
    }
}
