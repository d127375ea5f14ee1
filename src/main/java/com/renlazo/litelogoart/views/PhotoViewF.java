/*
 * Adds only the two constructors, one for code and one for layout inflation; setImage is inherited
 * unchanged.
 */
package com.renlazo.litelogoart.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Collage photo view; behaves as PhotoViewB.
 */
public class PhotoViewF extends PhotoViewB {

    public PhotoViewF(Context context) {
        super(context);
    }

    public PhotoViewF(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
