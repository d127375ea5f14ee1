/*
 * A single-method callback, called on the same thread that called saveImage, right after the scan
 * request.
 */
package com.renlazo.litelogoart.utils;

import android.net.Uri;

/**
 * Told by AppUtils.saveImage once the image is written, with a content Uri other apps may read.
 */
public interface OnImageSavedListener {
    void onImageSaved(Uri uri);
}
