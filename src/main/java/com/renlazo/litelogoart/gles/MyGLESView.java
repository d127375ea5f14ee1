package com.renlazo.litelogoart.gles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renlazo.litelogoart.gles.filters.FilterGroup;

/**
 * The filter screen's preview: draws its image through the filter group, fitted into the view
 * with its aspect kept and centred. A capture of this view holds the filtered picture.
 */
public class MyGLESView extends View {

    private Bitmap image;
    private FilterGroup filterGroup;
    // The image through the group, made on the first draw after a change
    private Bitmap filteredImage;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF dst = new RectF();

    public MyGLESView(Context context) {
        super(context);
    }

    public MyGLESView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The caller invalidates after setting
    public void setImage(Bitmap image) {
        this.image = image;
        filteredImage = null;
    }

    // A null group draws the plain image
    public void setFilter(FilterGroup filterGroup) {
        this.filterGroup = filterGroup;
        filteredImage = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null)
            return;
        if (filteredImage == null)
            filteredImage = filterGroup == null ? image : filterGroup.apply(image);
        // A 400x200 image in a 300x300 view scales by 0.75 to 300x150 and sits 75 from the top
        float scale = Math.min(getWidth() / (float) image.getWidth(), getHeight() / (float) image.getHeight());
        float left = (getWidth() - image.getWidth() * scale) / 2;
        float top = (getHeight() - image.getHeight() * scale) / 2;
        dst.set(left, top, left + image.getWidth() * scale, top + image.getHeight() * scale);
        canvas.drawBitmap(filteredImage, null, dst, paint);
    }
}
