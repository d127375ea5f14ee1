package com.renlazo.litelogoart.gles.filters;

import android.graphics.Bitmap;

/**
 * The unfiltered effect and the base of the others. apply takes the picture and gives back the
 * filtered one; this one gives it back unchanged.
 */
public class BaseFilter {

    public BaseFilter() {
    }

    // Never changes the source; a filter that draws returns a new bitmap
    public Bitmap apply(Bitmap source) {
        return source;
    }
}
