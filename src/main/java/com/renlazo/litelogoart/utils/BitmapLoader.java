/*
 * A static, process-wide cache from drawable id to decoded Bitmap with no eviction, so each
 * drawable stays in memory once loaded.
 */
package com.renlazo.litelogoart.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

/**
 * Decodes each drawable once and hands back the same Bitmap afterwards, since the stickers ask
 * for their handle icons on every draw.
 */
public class BitmapLoader {

    private static final SparseArray<Bitmap> cache = new SparseArray<Bitmap>();

    public static Bitmap loadBitmap(Context context, int resId) {
        // Every caller gets the same Bitmap object, so none may recycle it or draw into it without
        // affecting the others.
        Bitmap bitmap = cache.get(resId);
        // A failed decode stores null, so the next call for that id decodes again.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            cache.put(resId, bitmap);
        }
        return bitmap;
    }
}
