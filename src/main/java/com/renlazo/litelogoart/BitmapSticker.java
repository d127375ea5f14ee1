/*
 * Draws an image sticker on a canvas and keeps its four screen corners in step for hit testing and
 * handles. The constructor sizes the sticker from its bitmap and sets base scales. draw builds a
 * transform from posX, posY, scaleX, scaleY, rotation and flipSign, tilts the canvas with a
 * Camera, and paints the bitmap. It then maps the bitmap's corners through a second, unflipped
 * transform into the corner fields and, for absolute stickers with the boundary flag on, outlines
 * them and places four handle icons. setPosition and resetPosition switch non-absolute stickers
 * between pivot-based and corner-based positioning.
 */
package com.renlazo.litelogoart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

import com.renlazo.litelogoart.store_data.CropInfo;
import com.renlazo.litelogoart.utils.AppUtils;
import com.renlazo.litelogoart.utils.BitmapLoader;
import com.renlazo.litelogoart.utils.ColorFilters;

import java.io.Serializable;

public class BitmapSticker extends Sticker implements Serializable {

    private static final long serialVersionUID = -7498541548L;
    private Bitmap bitmap;
    private Matrix matrix = new Matrix();
    private Paint bitmapPaint;
    private Paint borderPaint;
    private float[] srcCorners;
    /**
     * Opacity from 0 to 255, applied to bitmapPaint at each draw.
     */
    private int alpha = 255;
    /**
     * Filled by draw with the four mapped corners as x,y pairs, in the order top-left, top-right,
     * bottom-right, bottom-left of the bitmap.
     */
    private float[] dstCorners = new float[8];
    private boolean locked;
    private boolean selected = false;
    private float iconRadius;
    private int scaleIconRes = R.drawable.scale_text;
    private int deleteIconRes = R.drawable.delete_text;
    private int rotateIconRes = R.drawable.rotate_text;
    private int flipIconRes = R.drawable.flip_text;
    /**
     * Zero until setTint or applyTint stores a colour; only those methods also change the paint's
     * filter.
     */
    private int tint = 0x00000000;
    /**
     * Either 1 or -1; draw mirrors the bitmap horizontally when it is -1, and flipHorizontal
     * toggles it.
     */
    private int flipSign = 1;
    private String tag;
    private int type;
    private boolean visible = true;
    private int layer = 0;
    /**
     * Degrees of 3D tilt handed to the Camera in draw, around the Y axis and then the X axis.
     */
    private int rotateX, rotateY;
    private boolean colorizable;
    private CropInfo cropInfo;
    private boolean userImage;

    /**
     * Builds the sticker at the given box size. When isBitmapFittedToWidth is set, one side is
     * replaced so the box keeps the bitmap's aspect ratio, and margin and handle size follow from
     * the final box. The base scales are box size over bitmap size, so later scaling multiplies
     * from them.
     */
    public BitmapSticker(Context context, float posX, float posY, Bitmap bitmap, float width, float height, boolean isAbsoulute, int type, boolean isBitmapFittedToWidth) {
        super(context);
        this.bitmapPaint = new Paint();
        this.borderPaint = new Paint();
        this.type = type;
        visible = AppUtils.isTypeVisible(type);
        this.absoulute = isAbsoulute;
        this.width = width;
        this.height = height;
        if (isBitmapFittedToWidth) {
            // Integer division, so ratio is the truncated long-side-to-short-side ratio: a 300x100
            // bitmap gives 3 (300/100, while 100/300 gives 0), and a 250x100 bitmap gives 2.
            int ratio = Math.max(Math.abs(bitmap.getWidth() / bitmap.getHeight()), Math.abs(bitmap.getHeight() / bitmap.getWidth()));
            if (ratio > 2) {
                // For elongated bitmaps the width is tripled and copied into height, then the
                // shorter side is cut back by the aspect: width 70 becomes 210, and a 300x100
                // bitmap then gets height 210*100/300 = 70.
                this.height = this.width *= 3;

                if (bitmap.getWidth() > bitmap.getHeight()) {
                    this.height = (this.width * bitmap.getHeight()) / bitmap.getWidth();
                } else {
                    this.width = (this.height * bitmap.getWidth()) / bitmap.getHeight();
                }
                setMargin(0.2f * this.width);
                setHandleSize(0.2f * this.height);
            } else {
                // Keeps the given height and derives width from it: height 70 with a 150x100
                // bitmap gives width 105.
                this.width = (this.height * bitmap.getWidth()) / bitmap.getHeight();
                setMargin(0.4f * this.width);
                setHandleSize(0.4f * this.height);
            }
        } else {
            setMargin(0.2f * this.width);
            setHandleSize(0.2f * this.height);
        }
        // Half the scale icon's width; contains narrows and widens its accepted band by this
        // amount.
        iconRadius = (BitmapLoader.loadBitmap(context, scaleIconRes).getWidth() / 2);
        this.posX = posX;
        this.posY = posY;
        this.bitmap = bitmap;
        // Scale is box size over bitmap pixels, e.g. height 70 over a 100 pixel tall bitmap gives
        // 0.7, and the same value becomes the base.
        this.scaleY = this.height / bitmap.getHeight();
        this.scaleX = this.width / bitmap.getWidth();
        baseScaleY = scaleY;
        baseScaleX = scaleX;
        borderPaint.setStrokeWidth(AppUtils.dpToPx(context, 1));
        borderPaint.setColor(0xffaf21ef);
        // Needs bitmap to be set already, since srcCorners is taken from its size.
        resetCorners();
    }

    public BitmapSticker(Context context, float posX, float posY, Bitmap bitmap, boolean isAbsoulute) {
        this(context, posX, posY, bitmap, isAbsoulute, 0);
    }

    public BitmapSticker(Context context, float posX, float posY, Bitmap bitmap, boolean isAbsolute, int type) {
        // Defaults to a 70dp square box that is then fitted to the bitmap's aspect.
        this(context, posX, posY, bitmap, AppUtils.dpToPx(70, context), AppUtils.dpToPx(70, context), isAbsolute, type, true);
    }

    /**
     * Whatever the super call stores in scaleX is then replaced by width over the bitmap width,
     * and that value becomes the base for later scaleTo calls.
     */
    @Override
    public void setScaleX(float scaleX) {
        super.setScaleX(scaleX);
        this.scaleX = width / bitmap.getWidth();
        baseScaleX = this.scaleX;
    }

    /**
     * setTint and applyTint store the same tint; both build the colour filter.
     */
    public void setTint(int color) {
        tint = color;
        applyTint(color);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Returns without drawing when no bitmap is set. Two matrices are built: the first includes
     * the flip and draws the pixels; the second leaves it out and maps srcCorners, so the outline
     * and handles stay on the same box whether or not the image is mirrored.
     */
    public void draw(Canvas canvas, Context context) {
        if (bitmap == null) {
            return;
        }
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setAlpha(alpha);
        borderPaint.setAntiAlias(true);
        borderPaint.setFilterBitmap(true);
        Matrix matrix = new Matrix();
        // isTransformed starts from the translation and scales and rotates about the pivot or the
        // box centre; the other branch scales and rotates at the origin and translates last.
        if (isTransformed) {

            matrix.preTranslate(posX, posY);
            if (absoulute) {

                // Flips about the bitmap's own centre in unscaled pixels, before the scale, so
                // mirroring does not move the image off its box.
                matrix.postScale(flipSign, 1, posX + bitmap.getWidth() / 2, posY + bitmap.getHeight() / 2);

                matrix.postScale(scaleX, scaleY, posX, posY);

                matrix.postRotate(rotation, posX + width / 2, posY + height / 2);
            } else {

                matrix.postScale(flipSign, 1, posX + bitmap.getWidth() / 2, posY + bitmap.getHeight() / 2);
                matrix.postScale(scaleX, scaleY, pivotX, pivotY);

                matrix.postRotate(rotation, pivotX, pivotY);
            }
        } else {

            if (absoulute) {
                Log.d("Name Art", "isToDrawBaoundry   : " + scaleX + "  " + scaleY);

                matrix.preScale(flipSign, 1, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                matrix.postScale(scaleX, scaleY);
                matrix.postRotate(rotation, width / 2, height / 2);
            } else {
                matrix.preScale(flipSign, 1, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                matrix.postScale(scaleX, scaleY);
                matrix.postRotate(rotation);
                Log.d("Name Art", "draw: " + scaleX + "  " + scaleY);
            }
            matrix.postTranslate(posX, posY);
        }
        canvas.save();
        canvas.save();

        // The tilt is concatenated onto the canvas, not the bitmap matrix, pivoting at posX, posY
        // plus half the scaled bitmap size, so the whole image turns about that point. The restore
        // after drawBitmap undoes it, so the outline and handles below are drawn untilted.
        Matrix tiltMatrix=new Matrix();
        Camera camera = new Camera();
        // Places the camera on the z axis at -16 before rotating, which sets how strong the tilt's
        // perspective looks.
        camera.setLocation(0, 0, -16);
        camera.rotateY(rotateY);
        camera.rotateX(rotateX);
        camera.getMatrix(tiltMatrix);
        //set correct position
        tiltMatrix.preTranslate(-(posX+bitmap.getWidth()*scaleX/2), -(posY+bitmap.getHeight()*scaleY/2));
        tiltMatrix.postTranslate((posX+bitmap.getWidth()*scaleX/2), (posY+bitmap.getHeight()*scaleY/2));
        canvas.concat(tiltMatrix);
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        canvas.restore();
        canvas.restore();
        // The same steps as above minus the flip, so the corners follow the unmirrored box.
        matrix = new Matrix();

        if (isTransformed) {
            matrix.preTranslate(posX, posY);
            if (absoulute) {
                matrix.preScale(scaleX, scaleY);
                matrix.postRotate(rotation, posX + width / 2, posY + height / 2);
            } else {
                matrix.postScale(scaleX, scaleY, pivotX, pivotY);
                matrix.postRotate(rotation, pivotX, pivotY);
            }
        } else {
            if (absoulute) {
                matrix.preScale(scaleX, scaleY);
                matrix.postRotate(rotation, width / 2, height / 2);
            } else {
                matrix.preScale(scaleX, scaleY);
                matrix.postRotate(rotation);
            }
            matrix.postTranslate(posX, posY);
        }
        // With scale 0.7, no rotation and position (10,20), a 100x100 bitmap puts corner3 at
        // (80,90).
        matrix.mapPoints(dstCorners, srcCorners);
        corner1X = dstCorners[0];
        corner1Y = dstCorners[1];
        corner2X = dstCorners[2];
        corner2Y = dstCorners[3];
        corner3X = dstCorners[4];
        corner3Y = dstCorners[5];
        corner4X = dstCorners[6];
        corner4Y = dstCorners[7];
        borderPaint.setStyle(Paint.Style.STROKE);
        // The outline and handles are drawn only for absolute stickers while the boundary flag is
        // on.
        if (isToDrawBoundry) {
            matrix = new Matrix();
            if (absoulute) {
                Path path = new Path();
                path.moveTo(corner1X, corner1Y);
                path.lineTo(corner2X, corner2Y);
                path.lineTo(corner3X, corner3Y);
                path.lineTo(corner4X, corner4Y);
                path.lineTo(corner1X, corner1Y);
                canvas.drawPath(path, borderPaint);

                Bitmap scaleBitmap = BitmapLoader.loadBitmap(context, this.scaleIconRes);
                Bitmap rotateBitmap = BitmapLoader.loadBitmap(context, this.rotateIconRes);
                Bitmap deleteBitmap = BitmapLoader.loadBitmap(context, this.deleteIconRes);
                Bitmap flipBitmap = BitmapLoader.loadBitmap(context, this.flipIconRes);
                Matrix handleMatrix = new Matrix();
                // Each handle icon is centred on its corner by subtracting half its size, then
                // turned by rotation about that corner: scale at corner3, rotate at corner2,
                // delete at corner1, flip at corner4.
                handleMatrix.preTranslate(corner3X - (scaleBitmap.getWidth() >> 1), corner3Y - (scaleBitmap.getHeight() >> 1));
                handleMatrix.postRotate(rotation, corner3X, corner3Y);
                canvas.drawBitmap(scaleBitmap, handleMatrix, null);
                handleMatrix.reset();
                handleMatrix.preTranslate(corner2X - (rotateBitmap.getWidth() >> 1), corner2Y - (rotateBitmap.getHeight() >> 1));
                handleMatrix.postRotate(rotation, corner2X, corner2Y);
                canvas.drawBitmap(rotateBitmap, handleMatrix, null);
                handleMatrix.reset();
                handleMatrix.preTranslate(corner1X - (deleteBitmap.getWidth() >> 1), corner1Y - (deleteBitmap.getHeight() >> 1));
                handleMatrix.postRotate(rotation, corner1X, corner1Y);
                canvas.drawBitmap(deleteBitmap, handleMatrix, null);
                handleMatrix.reset();
                handleMatrix.preTranslate(corner4X - (flipBitmap.getWidth() >> 1), corner4Y - (flipBitmap.getHeight() >> 1));
                handleMatrix.postRotate(rotation, corner4X, corner4Y);
                canvas.drawBitmap(flipBitmap, handleMatrix, null);
            }
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Accepts the point when getDistance falls between the box area shrunk and grown by iconRadius
     * on each side; width 70, height 70 and iconRadius 10 give a band from 3600 to 6400.
     */
    public boolean contains(float x, float y) {
        double lowerLimit = (this.width - iconRadius) * (this.height - iconRadius);
        double upperLimit = (this.width + iconRadius) * (this.height + iconRadius);
        double d = getDistance(x, y);
        return d >= lowerLimit && d <= upperLimit;
    }

    public int getTint() {
        return tint;
    }

    /**
     * As in setScaleX, the stored scaleY is replaced by height over bitmap height and becomes the
     * new base.
     */
    @Override
    public void setScaleY(float scaleY) {
        super.setScaleY(scaleY);
        this.scaleY = height / bitmap.getHeight();
        baseScaleY = this.scaleY;
    }

    /**
     * For non-absolute stickers the new pivot is (x, y), and posX, posY come from mapping corner1
     * back through the inverse rotation and then the inverse scale about that pivot. The
     * scale-then-rotate about the pivot in draw then brings posX, posY back onto corner1.
     */
    @Override
    protected void setPosition(float x, float y) {
        super.setPosition(x, y);
        if (!absoulute) {

            // The shared matrix field is reset first, because it still holds what the previous
            // call left in it.
            matrix.reset();
            float[] points = new float[2];
            matrix.preRotate(360 - rotation, x, y);
            matrix.postScale(1 / scaleX, 1 / scaleY, x, y);
            matrix.mapPoints(points, new float[]{corner1X, corner1Y});

            this.posX = points[0];
            this.posY = points[1];
            this.pivotX = x;
            this.pivotY = y;
        }
    }

    /**
     * Stores the tint and gives bitmapPaint a filter built by ColorFilters from this colour; it
     * shows from the next draw.
     */
    public void applyTint(int color) {

        tint = color;
        bitmapPaint.setColorFilter(ColorFilters.createColorFilter(0, 0, 0, color));
    }

    public void setLocked(boolean islocked) {
        this.locked = islocked;
    }


    public void setMargin(float margin) {
        this.margin = margin;
    }

    public void setOpacity(int alpha) {
        this.alpha = alpha;
    }

    public boolean isSelected() {
        return selected;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setHandleSize(float handleSize) {
        this.handleSize = handleSize;
    }

    public void setFlipSign(int flipsign) {
        this.flipSign = flipsign;
    }

    public float getHandleSize() {
        return handleSize;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Scales from the base, not from the current scale: a bitmap 100 wide with baseScaleX 0.7 and
     * scale 2 passes 140. The super setters are called directly, so the bases stay fixed across
     * repeated calls; scaleX and scaleY are then recomputed from width and height.
     */
    @Override
    public void scaleTo(float scale) {
        super.setScaleX(bitmap.getWidth() * baseScaleX * scale);
        super.setScaleY(bitmap.getHeight() * baseScaleY * scale);
        this.scaleX = width / bitmap.getWidth();
        this.scaleY = height / bitmap.getHeight();
    }

    public void setRotationX(int x){
        this.rotateX=x;

    }

    public int getOpacity() {
        return alpha;

    }

    public void setRotationY(int y){
        this.rotateY=y;
    }

    /**
     * Puts the corners on the unrotated box at posX, posY and takes srcCorners from the current
     * bitmap size. srcCorners changes only here, so draw keeps mapping these bitmap corners until
     * the next call.
     */
    public void resetCorners() {

        this.corner1X = this.posX;
        this.corner1Y = this.posY;
        this.corner2X = this.posX + this.width;
        this.corner2Y = this.posY;
        this.corner3X = this.posX + this.width;
        this.corner3Y = this.posY + this.height;
        this.corner4X = this.posX;
        this.corner4Y = this.posY + this.height;
        this.srcCorners = new float[]{0, 0, bitmap.getWidth(), 0,
                bitmap.getWidth(), bitmap.getHeight(), 0,
                bitmap.getHeight()};


    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public float getMargin() {
        return margin;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * For non-absolute stickers, drops the pivot and takes the last drawn corner1 as the position,
     * reversing setPosition.
     */
    @Override
    protected void resetPosition() {
        if (!absoulute) {
            pivotX = 0;
            pivotY = 0;
            posX = corner1X;
            posY = corner1Y;
        }
    }

    /**
     * Toggles between 1 and -1, so two calls restore the original orientation.
     */
    public void flipHorizontal() {
        flipSign *= -1;
    }

    public int getFlipSign() {
        return flipSign;
    }

    public int getType() {
        return type;
    }

    public int getRotationX() {
        return rotateX;
    }

    public int getRotationY() {
        return rotateY;
    }

    /**
     * The in-plane rotation, the same one the rotate handle turns.
     */
    public void setRotationZ(int z) {
        this.rotation = z;
    }

    public boolean isColorizable() {
        return colorizable;
    }

    public void setColorizable(boolean colorizable) {
        this.colorizable = colorizable;
    }

    public CropInfo getCropInfo() {
        return cropInfo;
    }

    public void setCropInfo(CropInfo cropInfo) {
        this.cropInfo = cropInfo;
    }

    public boolean isUserImage() {
        return userImage;
    }

    public void setUserImage(boolean userImage) {
        this.userImage = userImage;
    }
}
