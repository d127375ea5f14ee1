package com.renlazo.litelogoart.gles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.renlazo.litelogoart.gles.filters.BaseFilter;
import com.renlazo.litelogoart.utils.AppUtils;

/**
 * The filters of the filter screen by id: 1 unfiltered, 2 grayscale, 3 sepia, 4 invert, 5 warm,
 * 6 cool. Also makes their thumbnails and maps slider positions.
 */
public class FilterUtils {

    public static final int[] FILTER_IDS = {1, 2, 3, 4, 5, 6};

    // The longest side of a thumbnail
    private static final float THUMBNAIL_DP = 64;

    // The third argument is unused; an unknown id gives the unfiltered effect
    public static BaseFilter createFilter(int id, Context context, Object unused) {
        switch (id) {
            case 2:
                ColorMatrix gray = new ColorMatrix();
                gray.setSaturation(0);
                return new ColorEffect(gray);
            case 3:
                return new ColorEffect(new ColorMatrix(new float[]{
                        0.393f, 0.769f, 0.189f, 0, 0,
                        0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0,
                        0, 0, 0, 1, 0}));
            case 4:
                return new ColorEffect(new ColorMatrix(new float[]{
                        -1, 0, 0, 0, 255,
                        0, -1, 0, 0, 255,
                        0, 0, -1, 0, 255,
                        0, 0, 0, 1, 0}));
            case 5:
                return new ColorEffect(new ColorMatrix(new float[]{
                        1.15f, 0, 0, 0, 10,
                        0, 1.05f, 0, 0, 0,
                        0, 0, 0.85f, 0, -10,
                        0, 0, 0, 1, 0}));
            case 6:
                return new ColorEffect(new ColorMatrix(new float[]{
                        0.85f, 0, 0, 0, -10,
                        0, 1.0f, 0, 0, 0,
                        0, 0, 1.15f, 0, 10,
                        0, 0, 0, 1, 0}));
            default:
                return new BaseFilter();
        }
    }

    // A copy of the bitmap no larger than THUMBNAIL_DP on its longest side, drawn through the filter
    public static Bitmap createThumbnail(int id, Bitmap bitmap, Context context) {
        float scale = Math.min(1f, AppUtils.dpToPx(context, THUMBNAIL_DP) / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        return createFilter(id, context, null).apply(small);
    }

    // Maps a position of 0..100 onto min..max, so (30, 0.35, 1) gives 0.545
    public static float mapValue(int position, float min, float max) {
        return min + (max - min) * position / 100;
    }

    // A filter that redraws the picture through a colour matrix
    private static class ColorEffect extends BaseFilter {

        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        ColorEffect(ColorMatrix matrix) {
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        }

        @Override
        public Bitmap apply(Bitmap source) {
            Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            new Canvas(result).drawBitmap(source, 0, 0, paint);
            return result;
        }
    }
}
