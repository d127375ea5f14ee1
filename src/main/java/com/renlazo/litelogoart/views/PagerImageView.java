/*
 * Shows one page image that is decoded off the main thread. It draws a placeholder until the image
 * is ready, and adds a lock badge when AppUtils.isPageLocked reports the page locked. loadPage
 * records the index, loads the placeholder and starts ImageLoadTask. The task's onPreExecute sets
 * loading, doInBackground fills pageBitmap, and onPostExecute clears loading and hands the bitmap
 * to the ImageView. onDraw picks placeholder or image from the loading flag alone.
 */
package com.renlazo.litelogoart.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.renlazo.litelogoart.R;
import com.renlazo.litelogoart.utils.AppUtils;
import com.renlazo.litelogoart.utils.BitmapLoader;

public class PagerImageView extends ImageView {

    private int pageIndex;
    private Bitmap pageBitmap;
    private Bitmap placeholderBitmap;
    private boolean loading;

    public PagerImageView(Context context) {
        super(context);
    }

    public PagerImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PagerImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }


    public void loadPage(int index, int width, int height) {
        this.pageIndex = index;
        placeholderBitmap = BitmapLoader.loadBitmap(getContext(), R.drawable.shape9);
        Log.d("wid hit", width + "  " + height);
        // Task arguments travel as strings: index, target width, target height, then a flag that
        // picks the decoder; loadPage always sends "false".
        new ImageLoadTask().execute(index + "", width + "", height + "", "false");
    }

    /**
     * Null until a load finishes; setBitmap changes what is shown but not this field.
     */
    public Bitmap getBitmap() {
        return pageBitmap;
    }

    public void setBitmap(Bitmap mBitmap) {
        setImageBitmap(mBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // While loading with no placeholder, nothing is drawn at all.
        if (loading) {
            // Show the placeholder centered while the page bitmap loads
            if (placeholderBitmap != null) {
                Matrix matrix = new Matrix();
                // Scales to fit and centres: a 100 by 100 placeholder in a 300 by 600 view scales
                // by min(3, 6) = 3 to 300 by 300, then shifts down by (600 - 300) / 2 = 150.
                float ratio = Math.min(getMeasuredWidth() / (float) placeholderBitmap.getWidth(), getMeasuredHeight() / (float) placeholderBitmap.getHeight());
                matrix.preScale(ratio, ratio);
                matrix.postTranslate((getMeasuredWidth() - (placeholderBitmap.getWidth() * ratio)) / 2, (getMeasuredHeight() - (ratio * placeholderBitmap.getHeight())) / 2);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(placeholderBitmap, matrix, null);
            }
        } else {
            super.onDraw(canvas);
            // The lock badge is a square one fifth of the view width on a side, placed in the
            // bottom-right corner.
            if (AppUtils.isPageLocked(getContext(), pageIndex))
                canvas.drawBitmap(BitmapLoader.loadBitmap(getContext(), R.drawable.lock_reward), null, new Rect((int) (getWidth() * .80f), (int) (getHeight() - (getWidth() * .2f)), getWidth(), getHeight()), null);
        }

    }

    class ImageLoadTask extends AsyncTask<String, String, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
            // Set before doInBackground starts, so draws from then on show the placeholder.
            loading = true;
        }

        @Override
        protected Void doInBackground(String... strings) {

            Log.d("DEBUG", "Get Images in thread " + Integer.parseInt(strings[1]) + "  " + Integer.parseInt(strings[2]));
            // "false" passes the parsed index with the app resources to decodeSampledBitmap, and
            // "true" treats the first argument as a file path. Any other flag leaves pageBitmap
            // unchanged.
            if (strings[3].equalsIgnoreCase("false"))
                pageBitmap = AppUtils.decodeSampledBitmap(getContext().getResources(), Integer.parseInt(strings[0]), Integer.parseInt(strings[1]), Integer.parseInt(strings[2]));
            else if (strings[3].equalsIgnoreCase("true"))
                pageBitmap = AppUtils.decodeSampledBitmapFromFile(strings[0], Integer.parseInt(strings[1]), Integer.parseInt(strings[2]));


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after doInBackground has finished, so pageBitmap is already
            // set when the ImageView receives it.
            loading = false;
            setImageBitmap(pageBitmap);
            postInvalidate();

        }
    }
}
