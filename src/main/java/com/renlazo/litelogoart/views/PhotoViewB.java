/*
 * An ImageView that loads a picture file through AppUtils' sampled decoder. It asks for the view's
 * own size once laid out, and for the display's full size before that.
 */
package com.renlazo.litelogoart.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.renlazo.litelogoart.utils.AppUtils;

/**
 * Collage photo view: shows the picture file it is given, sampled to its own size (the screen
 * size before layout). PhotoViewC to PhotoViewF share it.
 */
public class PhotoViewB extends ImageView {

    public PhotoViewB(Context context) {
        super(context);
    }

    public PhotoViewB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The boolean is not used.
     */
    public void setImage(String path, boolean unused) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Before layout getWidth and getHeight return 0, so the screen size bounds the decode
        // instead.
        int w = getWidth() > 0 ? getWidth() : dm.widthPixels;
        int h = getHeight() > 0 ? getHeight() : dm.heightPixels;
        setImageBitmap(AppUtils.decodeSampledBitmapFromFile(path, w, h));
    }
}
