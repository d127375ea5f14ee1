package com.renlazo.litelogoart.gles.filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * Darkens the picture towards its corners. Start and end are fractions of the distance from the
 * centre to a corner: clear inside start, shading to black at end. Both 1 (a new one) means no
 * vignette.
 */
public class VignetteEffect extends BaseFilter {

    private float vignetteStart = 1;
    private float vignetteEnd = 1;

    public void setVignetteStart(float vignetteStart) {
        this.vignetteStart = vignetteStart;
    }

    public void setVignetteEnd(float vignetteEnd) {
        this.vignetteEnd = vignetteEnd;
    }

    public float getVignetteStart() {
        return vignetteStart;
    }

    public float getVignetteEnd() {
        return vignetteEnd;
    }

    @Override
    public Bitmap apply(Bitmap source) {
        if (vignetteStart >= 1)
            return source;
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        float centerX = result.getWidth() / 2f;
        float centerY = result.getHeight() / 2f;
        // For a 200x100 picture the corner is 111.8 away, so start 0.5 and end 0.9 shade from
        // 55.9 to 100.6 pixels out
        float radius = (float) Math.hypot(centerX, centerY);
        Paint paint = new Paint();
        paint.setShader(new RadialGradient(centerX, centerY, radius,
                new int[]{Color.TRANSPARENT, Color.BLACK},
                new float[]{vignetteStart, Math.max(vignetteStart, vignetteEnd)}, Shader.TileMode.CLAMP));
        new Canvas(result).drawRect(0, 0, result.getWidth(), result.getHeight(), paint);
        return result;
    }
}
