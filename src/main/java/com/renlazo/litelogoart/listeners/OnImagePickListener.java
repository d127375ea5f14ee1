package com.renlazo.litelogoart.listeners;

/**
 * Told where an image view was tapped to pick an image.
 */
public interface OnImagePickListener {
    void onImagePicked(float x, float y);
}
