/*
 * Draws a line of text as a sticker whose letters follow the bottom edge of a rotated box centred
 * on posX, posY. The constructor picks a random start inside the canvas. draw recomputes the
 * corners with updateCorners, runs the text one character at a time along the corner4-to-corner3
 * edge with optional 3D tilts, and, when the boundary flag is on, outlines the box and places
 * three handle icons. textPaint is shared state: draw sets size, colour, shadow and opacity on it,
 * and contains, getTextWidth and getTextHeight measure with whatever font and size it holds.
 * Scaling goes through startScale and then scaleTo on textSize.
 */
package com.renlazo.litelogoart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Typeface;
import android.util.Log;

import com.renlazo.litelogoart.utils.AppConstants;
import com.renlazo.litelogoart.utils.AppUtils;
import com.renlazo.litelogoart.utils.BitmapLoader;

import java.util.Random;

public class TextSticker extends Sticker {

    private int backgroundColor;
    private Paint textPaint;
    private String text;
    private float textSize;
    private float padding;
    private int textColor;
    private int shadowColor;
    /**
     * Blur radius of the text shadow, with no offset, in shadowColor.
     */
    private float shadowRadius = 0;
    /**
     * Opacity from 0 to 255 for the text, also applied to the palette colours.
     */
    private int alphaValue = 255;
    private String fontPath;
    /**
     * Degrees of tilt around X and Y, applied to each character in drawTextOnPath.
     */
    private int rotationX;
    private int rotationY = 0;
    private Context context;
    private int scaleIconRes = R.drawable.scale_text;
    private int deleteIconRes = R.drawable.delete_text;
    private int rotateIconRes = R.drawable.rotate_text;
    private int borderColor=Color.WHITE;
    private int colorIndex;
    private int fontIndex;

    public TextSticker(String text, int canvasWidth, int canvasHeight, Context context) {
        super(context);

        backgroundColor = Color.WHITE;
        this.borderColor=Color.WHITE;
        textPaint = new Paint();
        this.context = context;
        Random random = new Random();
        this.text = text;
        // Starts at twice 25dp, the smallest size setTextSize accepts, so the text can be scaled
        // down to half its starting size.
        textSize = AppUtils.dpToPx(25f, context) * 2;
        textPaint.setTextSize(textSize);
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(true);


        // Text wider than canvasWidth is pushed right by up to 40dp plus half its width. Otherwise
        // it lands at random within the free space, so canvasWidth 500 and text 200 give an offset
        // of 100 plus 0 to 300.
        if (canvasWidth < (int) textPaint.measureText(text)) {
            posX += random.nextInt(AppUtils.dpToPx(context, 40))
                    + textPaint.measureText(text) / 2;
        } else {
            // The free space beside the text; nextInt gets this plus one as its bound, so the
            // offset can still be 0 when the text exactly fills the canvas.
            int maxLogoX = Math.abs(canvasWidth - (int) textPaint.measureText(text));
            if (maxLogoX < 0) {
                maxLogoX = 50;
            }
            posX = posX + random.nextInt(maxLogoX + 1)
                    + (int) (textPaint.measureText(text) / 2);

        }


        if (canvasHeight < (int) textPaint.getTextSize()) {
            // canvasHeight must be positive here, because Random.nextInt throws on a bound of zero
            // or less.
            posY += random.nextInt(canvasHeight);
        } else {
            int maxLogoY = Math.abs(canvasHeight - (int) textPaint.getTextSize());
            if (maxLogoY < 0) {
                maxLogoY = 50;
            }
            // Moves down by half the text size plus a random 0 to maxLogoY: a canvas height of 800
            // and a text size of 150 give 75 plus 0 to 650.
            posY = posY + (int) (textPaint.getTextSize() / 2) + random
                    .nextInt((maxLogoY + 1));
        }


        this.textColor = Color.BLACK;
        this.padding = AppUtils.dpToPx(5f, context);


    }

    /**
     * Lays text along path one character at a time. For each one it reads the point and tangent at
     * the running distance, moves and turns the canvas there, draws the character, and advances
     * the distance by that character's measured width. Blank or whitespace-only text draws
     * nothing.
     */
    private void drawTextOnPath(Canvas canvas, Path path, String text,
                                Paint textPaint) {
        if (text.trim().length() > 0) {
            float distance = 0;
            PathMeasure pathMeasure = new PathMeasure(path, false);
            float[] pos = new float[2];
            float[] tan = new float[2];
            for (int i = 0; i < text.length(); i++) {
                //get angle
                pathMeasure.getPosTan(distance, pos, tan);
                // The tangent angle in degrees, so each character lies along the path's direction
                // at its own point.
                float angle = (float) (Math.atan2(tan[1], tan[0]) * 180.0 / Math.PI);
                canvas.save();
                canvas.translate(pos[0], pos[1]);
                canvas.rotate(angle, 0, 0);
                // A white text color switches to a palette cycled by character index, at the
                // text's opacity.
                if (textColor == Color.WHITE) {
                    //do random color
                    textPaint.setColor(AppConstants.COLORS[i % AppConstants.COLORS.length]);
                    textPaint.setAlpha(alphaValue);
                }

                // The X tilt pivots at getTextWidth()/2 minus the distance walked, which is the
                // middle of the whole string in this character's frame, and half a text height
                // above the path. All characters therefore tilt as one body rather than each about
                // itself; the Y tilt below uses the same pivot.
                Camera camera = new Camera();
                camera.rotateX(rotationX);
                Matrix matrix = new Matrix();
                camera.getMatrix(matrix);

                //set correct position
                matrix.preTranslate(-(getTextWidth()/ 2-distance),
                        getTextHeight() / 2 );
                matrix.postTranslate(getTextWidth() / 2-distance,
                        -getTextHeight() / 2 );
                canvas.concat(matrix);


                Camera camera2 = new Camera();
                camera2.rotateY(rotationY);
                Matrix matrix2 = new Matrix();

                camera2.getMatrix(matrix2);
               //set correct position
                matrix2.preTranslate(-(getTextWidth()/ 2-distance),
                        (getTextHeight() / 2));
                matrix2.postTranslate(getTextWidth() / 2-distance,
                        (-getTextHeight() / 2));
                canvas.concat(matrix2);


                // Drawn half the padding in from the path point and lifted by the descent, so
                // descenders stay above the path line.
                canvas.drawText("" + text.charAt(i), padding/2, -textPaint.descent(), textPaint);
                // Undoes the translate, rotate and both tilts before the next character.
                canvas.restore();
                //move to next char position
                distance += textPaint
                        .measureText("" + text.charAt(i));
            }
        }
    }
    public int getBorderColor() {
        return borderColor;
    }
    public void setBorderColor(int color) {
        this.borderColor = color;
    }
    /**
     * Recomputes the corners before drawing, so changes to text, size, position or rotation since
     * the last draw all show. The bottom edge from corner4 to corner3 becomes the text baseline.
     */
    public void draw(Canvas canvas, Context context) {
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        updateCorners();
        Path path = new Path();
        path.moveTo(corner4X, corner4Y);
        path.lineTo(corner3X, corner3Y);

        Log.d("shadow radious", "" + shadowRadius);
        // The clamp is written back, so getShadowSize reports at most 20 after a draw.
        if (shadowRadius > 20) {
            shadowRadius = 20;
        }
        // Colour and opacity are set again on each draw; this resets whatever palette colour
        // drawTextOnPath last left on the paint.
        textPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        textPaint.setColor(textColor);
        textPaint.setAlpha(alphaValue);

        drawTextOnPath(canvas, path, text, textPaint);

        // The outline reuses textPaint in stroke style with the fixed outline colour, after the
        // text is drawn so the text is unaffected.
        if (isToDrawBoundry) {
            textPaint.setStyle(Paint.Style.STROKE);
            path.reset();
            path.moveTo(corner1X, corner1Y);
            path.lineTo(corner2X, corner2Y);
            path.lineTo(corner3X, corner3Y);
            path.lineTo(corner4X, corner4Y);
            path.lineTo(corner1X, corner1Y);
            textPaint.setColor(0xffaf21ef);
            canvas.drawPath(path, textPaint);
            Bitmap deleteIconBitmap = BitmapLoader.loadBitmap(context,this.deleteIconRes);
            Bitmap scaleIconBitmap = BitmapLoader.loadBitmap(context,this.scaleIconRes);
            Bitmap rotateIconBitmap = BitmapLoader.loadBitmap(context,this.rotateIconRes);

            Matrix matrix = new Matrix();
            // Delete icon at corner1, rotate icon at corner2 and scale icon at corner3, each
            // centred on its corner and turned by rotation about it.
            matrix.preTranslate(corner1X-(deleteIconBitmap.getWidth() >> 1), corner1Y-(deleteIconBitmap.getHeight() >> 1));
            matrix.postRotate(rotation,corner1X,corner1Y);
            canvas.drawBitmap(deleteIconBitmap,matrix, null);

            matrix.reset();
            matrix.preTranslate(corner2X-(scaleIconBitmap.getWidth() >> 1), corner2Y-(scaleIconBitmap.getHeight() >> 1));
            matrix.postRotate(rotation,corner2X,corner2Y);
            canvas.drawBitmap(rotateIconBitmap,matrix, null);

            matrix.reset();
            matrix.preTranslate(corner3X-(rotateIconBitmap.getWidth() >> 1), corner3Y-(rotateIconBitmap.getHeight() >> 1));
            matrix.postRotate(rotation,corner3X,corner3Y);
            canvas.drawBitmap(scaleIconBitmap,matrix, null);

            // Leaves textPaint in FILL_AND_STROKE, the style the text is drawn with on later
            // draws.
            textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }

    }

    /**
     * Loads the typeface from the asset path on each call, and null returns to the default
     * typeface. The new font changes measured widths, so the corners and hit testing follow from
     * the next draw.
     */
    public void setFont(String fontPath) {
        this.fontPath = fontPath;
        if (fontPath != null) {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                    fontPath);
            textPaint.setTypeface(typeface);
        } else {
            textPaint.setTypeface(null);
        }
    }

    /**
     * Accepts the point when getDistance is at most the product of the padded box sides, each
     * grown by 2 plus half the scale icon's width: a 200 by 100 box with radius 10 gives a limit
     * of 212*112 = 23744.
     */
    public boolean contains(float x, float y) {


        int width = (int) (textPaint.measureText(text) + padding);
        int height = (int) (textPaint.getTextSize() + padding);
        int radius = BitmapLoader.loadBitmap(context, this.scaleIconRes).getWidth() / 2;
        return getDistance(x, y) <= (width + 2 + radius) * (height + 2 + radius);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setShadowSize(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(float textSize) {
        // Sizes below 25dp are ignored and the old size is kept, which sets the floor for scaleTo.
        if (textSize >= AppUtils.dpToPx(25f, context)) {
            this.textSize = textSize;
        }
    }

    public void setShadowColor(int color) {
        this.shadowColor = color;
    }

    public float getShadowSize() {
        return shadowRadius;
    }

    /**
     * Sets the size to the size saved by startScale times scale: 100 pixels and scale 1.5 give
     * 150, while a result below 25dp leaves the size unchanged.
     */
    @Override
    void scaleTo(float scale) {
        setTextSize(baseScaleX * scale);
    }

    @Override
    public void startScale() {
        // The scale gesture multiplies the text size it started from.
        baseScaleX = textSize;
    }

    public void setOpacity(int alpha) {
        this.alphaValue = alpha;
    }

    @Override
    public float getTextWidth() {
        return (int) textPaint.measureText(text);
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setRotationX(int rotateX) {
        this.rotationX = rotateX;
    }

    public int getOpacity() {
        return alphaValue;
    }

    public void setRotationY(int rotateY) {
        this.rotationY = rotateY;
    }

    @Override
    public float getTextHeight() {
        return (int) textPaint.getTextSize();
    }

    /**
     * Finds the corners of a box, text width plus padding by text size plus padding, rotated by
     * rotation about posX, posY as its centre. Each corner starts at the centre and moves half the
     * diagonal in the direction given by rotation plus that corner's angle; -0.017453293 turns
     * degrees into negative radians.
     */
    public void updateCorners() {
        int width = (int) (textPaint.measureText(text) + padding);
        int height = (int) (textPaint.getTextSize() + padding);
        corner1X = posX;
        corner1Y = posY;
        corner2X = posX;
        corner2Y = posY;
        corner3X = posX;
        corner3Y = posY;
        corner4X = posX;
        corner4Y = posY;

        // arc is the angle between the vertical and the diagonal, taken from the integer halves of
        // the sides: for 200 by 100, a is 100/50 = 2, arc is about 63.4 degrees, and the half
        // diagonal is 111.
        double a = (float) (width / 2) / (height / 2);
        double arc = Math.atan(a) * 180 / Math.PI;
        int diagonal = (int) Math.sqrt(width * width + height * height) >> 1;
        float xComponent = (float) (Math
                .sin((rotation + arc) * -0.017453293) * diagonal);
        float yComponent = (float) (Math
                .cos((rotation + arc) * -0.017453293) * diagonal);
        // With rotation 0 this gives about posX + 99 and posY - 50, the top-right corner; corner4,
        // 180 degrees further on, is its opposite.
        corner2X -= xComponent;
        corner2Y -= yComponent;

        xComponent = (float) (Math
                .sin((rotation + arc + 180) * -0.017453293) * diagonal);
        yComponent = (float) (Math
                .cos((arc + rotation + 180) * -0.017453293) * diagonal);
        corner4X -= xComponent;
        corner4Y -= yComponent;
        // For corner3 and corner1 the angle is measured from the other axis, so 90 and 270 degrees
        // are added: at rotation 0, corner3 becomes bottom-right and corner1 top-left.
        a = (float) (height / 2) / (width / 2);
        arc = Math.atan(a) * 180 / Math.PI;
        xComponent = (float) (Math
                .sin((rotation + arc + 90) * -0.017453293) * diagonal);
        yComponent = (float) (Math
                .cos((rotation + arc + 90) * -0.017453293) * diagonal);
        corner3X -= xComponent;
        corner3Y -= yComponent;
        xComponent = (float) (Math
                .sin((rotation + arc + 270) * -0.017453293) * diagonal);
        yComponent = (float) (Math
                .cos((arc + rotation + 270) * -0.017453293) * diagonal);
        corner1X -= xComponent;
        corner1Y -= yComponent;
    }

    public String getText() {
        return text;
    }

    public float getTextSizeValue() {
        return textSize;
    }

    public int getRotationX() {
        return rotationX;
    }

    public int getRotationY() {
        return rotationY;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public int getFontIndex() {
        return fontIndex;
    }

    public void setFontIndex(int fontIndex) {
        this.fontIndex = fontIndex;
    }
}
