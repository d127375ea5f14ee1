/*
 * One static entry point builds three colour matrices and joins them into a single
 * ColorMatrixColorFilter; the hue matrix comes from a private helper.
 */
package com.renlazo.litelogoart.utils;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Builds colour filters from brightness, contrast and saturation (each -100..100) and a hue
 * rotation in degrees (-180..180). All zeros give the identity.
 */
public class ColorFilters {

    public static ColorFilter createColorFilter(float brightness, float contrast, float saturation, float hue) {
        // Applied in order: hue, saturation, then contrast about mid grey with the brightness shift
        ColorMatrix matrix = hueMatrix(hue);
        ColorMatrix saturationMatrix = new ColorMatrix();
        // Saturation -100 gives 0, which is greyscale, and 100 gives 2, which doubles the
        // saturation.
        saturationMatrix.setSaturation(1 + saturation / 100);
        // postConcat applies the new matrix after the existing one, which is how the
        // hue-then-saturation order is kept.
        matrix.postConcat(saturationMatrix);
        // Contrast 50 gives scale 1.5 and, with no brightness, offset -64, so a channel value of
        // 200 becomes 200*1.5-64 = 236, that is 128 plus 1.5 times its distance from 128, while
        // 128 itself stays put.
        float scale = 1 + contrast / 100;
        // Contrast 0 and brightness 100 add 255 to each channel
        float offset = 128 * (1 - scale) + brightness * 255 / 100;
        // The alpha row is the identity, so transparency never changes.
        matrix.postConcat(new ColorMatrix(new float[]{
                scale, 0, 0, 0, offset,
                0, scale, 0, 0, offset,
                0, 0, scale, 0, offset,
                0, 0, 0, 1, 0}));
        return new ColorMatrixColorFilter(matrix);
    }

    // Rotates the hue about the grey axis, keeping luminance (the SVG hueRotate matrix)
    private static ColorMatrix hueMatrix(float degrees) {
        double radians = Math.toRadians(degrees);
        // At 0 degrees cos is 1 and sin is 0, so each diagonal term adds to 1 (0.213 + 0.787, for
        // example) and the rest cancel, which gives the identity.
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        return new ColorMatrix(new float[]{
                0.213f + cos * 0.787f - sin * 0.213f, 0.715f - cos * 0.715f - sin * 0.715f, 0.072f - cos * 0.072f + sin * 0.928f, 0, 0,
                0.213f - cos * 0.213f + sin * 0.143f, 0.715f + cos * 0.285f + sin * 0.140f, 0.072f - cos * 0.072f - sin * 0.283f, 0, 0,
                0.213f - cos * 0.213f - sin * 0.787f, 0.715f - cos * 0.715f + sin * 0.715f, 0.072f + cos * 0.928f + sin * 0.072f, 0, 0,
                0, 0, 0, 1, 0});
    }
}
