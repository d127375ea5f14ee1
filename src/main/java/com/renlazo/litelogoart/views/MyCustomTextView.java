/*
 * Sets a TextView's typeface from an asset font file, taking a String tag from the layout as that
 * path at inflation.
 */
package com.renlazo.litelogoart.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose font is an asset path. A String tag from the layout is applied as its font, so
 * each entry of the font list shows its own font.
 */
public class MyCustomTextView extends TextView {

    public MyCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a String tag is used; any other tag, or none, leaves the layout's typeface.
        if (getTag() instanceof String)
            setFontType((String) getTag());
    }

    /**
     * Sets the font from an asset path such as "fonts/font1.ttf"; null restores the default.
     */
    public void setFontType(String assetPath) {
        // Null resets to the default face; otherwise a new Typeface is built from the assets on
        // every call.
        if (assetPath == null)
            setTypeface(Typeface.DEFAULT);
        else
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), assetPath));
    }
}
