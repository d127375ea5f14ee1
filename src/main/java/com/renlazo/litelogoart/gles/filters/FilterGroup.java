package com.renlazo.litelogoart.gles.filters;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Applies its filters one after the other, in the order they were added.
 */
public class FilterGroup extends BaseFilter {

    private final ArrayList<BaseFilter> filters = new ArrayList<BaseFilter>();

    public void addFilter(BaseFilter filter) {
        filters.add(filter);
    }

    @Override
    public Bitmap apply(Bitmap source) {
        Bitmap result = source;
        for (BaseFilter filter : filters)
            result = filter.apply(result);
        return result;
    }
}
