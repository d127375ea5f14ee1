package com.renlazo.litelogoart.viewgroups;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root group of the editor screen: the top bar, the editing area and the tool bars stacked
 * vertically.
 */
public class ThreeLayoutCreateViewGroup extends LinearLayout {

    public ThreeLayoutCreateViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
