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
public class PhotoViewD extends PhotoViewB {

    public PhotoViewD(Context context) {
        super(context);
    }

    public PhotoViewD(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
