/*
 * Collects photos placed by tapping: a tap inside the view stores its point, tells the listener
 * and opens the gallery, and a later setCroppedImage call places the returned bitmap around that
 * stored point. Photos and their target rectangles sit in two parallel lists and are drawn in the
 * order added, so newer photos cover older ones.
 */
package com.renlazo.litelogoart.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.renlazo.litelogoart.listeners.OnImagePickListener;
import com.renlazo.litelogoart.store_data.CropInfo;

import java.util.ArrayList;

/**
 * The manual collage layer. A tap inside it reports the point to the OnImagePickListener and opens
 * the gallery under request code 1000; the cropped photo that comes back is drawn centred on the
 * tapped point. Touches outside its bounds, such as the activity's synthetic one, are ignored.
 */
public class ImagePickView extends View {

    private OnImagePickListener listener;
    /**
     * downX and downY hold the press point for the tap test. pickX and pickY hold the last tap and
     * are read by setCroppedImage, so a crop delivered before any tap is centred on (0, 0).
     */
    private float downX, downY, pickX, pickY;
    /**
     * Index i of photos pairs with index i of photoRects; both lists only grow.
     */
    private ArrayList<Bitmap> photos = new ArrayList<Bitmap>();
    private ArrayList<RectF> photoRects = new ArrayList<RectF>();
    private Paint photoPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ImagePickView(Context context) {
        super(context);
    }

    public void setOnImagePickListener(OnImagePickListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the cropped photo centred on the last tapped point, scaled down to at most half the
     * view's width and height. The crop info is not kept: the collage is not part of the art data.
     */
    public void setCroppedImage(Bitmap bitmap, CropInfo cropInfo) {
        // Never enlarges, and shrinks to fit half the view on both axes. A 1200x600 bitmap in a
        // 1000x800 view gets min(1, 0.417, 0.667) = 0.417 and is drawn 500x250.
        float scale = Math.min(1f, Math.min(getWidth() / 2f / bitmap.getWidth(), getHeight() / 2f / bitmap.getHeight()));
        float halfW = bitmap.getWidth() * scale / 2, halfH = bitmap.getHeight() * scale / 2;
        photos.add(bitmap);
        // Near an edge the rectangle can reach past the view, and the photo is then cut off at the
        // view's bounds.
        photoRects.add(new RectF(pickX - halfW, pickY - halfH, pickX + halfW, pickY + halfH));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < photos.size(); i++)
            canvas.drawBitmap(photos.get(i), null, photoRects.get(i), photoPaint);
    }

    private boolean inside(float x, float y) {
        return x >= 0 && y >= 0 && x <= getWidth() && y <= getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Returning false on a press outside means the rest of that gesture never reaches this
            // view.
            if (!inside(x, y)) return false;
            downX = x;
            downY = y;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A tap: lifted inside, close to where it went down
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            // Both the lift point and its distance from the press are checked, so a drag or a lift
            // outside opens nothing; slop is a pixel distance.
            if (inside(x, y) && Math.abs(x - downX) <= slop && Math.abs(y - downY) <= slop) {
                pickX = x;
                pickY = y;
                // The listener hears of the point before the gallery opens.
                if (listener != null) listener.onImagePicked(x, y);
                ((Activity) getContext()).startActivityForResult(
                        new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1000);
            }
        }
        // Every event after an accepted press is consumed, so the up event arrives here.
        return true;
    }
}
