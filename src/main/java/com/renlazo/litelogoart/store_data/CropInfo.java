/*
 * A plain data holder; DataUtil.updateDimensions never scales its rect, which stays in source-file
 * pixels.
 */
package com.renlazo.litelogoart.store_data;

import android.graphics.Rect;

/**
 * Where a cropped image came from: the source file and the crop, in that file's pixels.
 */
public class CropInfo {
    public String path;
    public Rect rect;
}
