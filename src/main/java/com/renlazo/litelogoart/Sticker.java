package com.renlazo.litelogoart;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Base of the items placed on a sticker canvas: position, size, scale, rotation and the four
 * corners of the box, which the subclasses refresh and test touches against.
 */
public abstract class Sticker {

    protected float posX, posY, width, height;
    protected float scaleX, scaleY, baseScaleX, baseScaleY;
    protected float rotation, pivotX, pivotY;
    // Corners run top-left, top-right, bottom-right, bottom-left before rotation.
    protected float corner1X, corner1Y, corner2X, corner2Y, corner3X, corner3Y, corner4X, corner4Y;
    protected boolean absoulute, isTransformed, isToDrawBoundry;
    protected float margin, handleSize;

    public Sticker(Context context) {
    }

    public abstract void draw(Canvas canvas, Context context);

    public abstract boolean contains(float x, float y);

    /**
     * One step of the scale gesture: the base scale fixed by startScale times the factor.
     */
    abstract void scaleTo(float scale);

    /**
     * Takes a size in pixels, not a factor: it becomes the width.
     */
    public void setScaleX(float scaleX) {
        width = scaleX;
    }

    /**
     * Takes a size in pixels, not a factor: it becomes the height.
     */
    public void setScaleY(float scaleY) {
        height = scaleY;
    }

    protected void setPosition(float x, float y) {
        posX = x;
        posY = y;
    }

    protected void resetPosition() {
    }

    /**
     * Sum of the areas of the four triangles the point makes with consecutive corners. It equals
     * width * height inside the box and grows with the distance outside, so 4900 anywhere inside a
     * 70x70 box.
     */
    protected double getDistance(float x, float y) {
        return triangle(x, y, corner1X, corner1Y, corner2X, corner2Y)
                + triangle(x, y, corner2X, corner2Y, corner3X, corner3Y)
                + triangle(x, y, corner3X, corner3Y, corner4X, corner4Y)
                + triangle(x, y, corner4X, corner4Y, corner1X, corner1Y);
    }

    private static double triangle(float x, float y, float ax, float ay, float bx, float by) {
        return Math.abs((ax - x) * (by - y) - (bx - x) * (ay - y)) / 2.0;
    }

    public float getTextWidth() {
        return width;
    }

    public float getTextHeight() {
        return height;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /**
     * Moves by the offset. The corners move along, so touches hit the new place before the next
     * draw refreshes them.
     */
    public void moveBy(float dx, float dy) {
        setPosition(posX + dx, posY + dy);
        corner1X += dx;
        corner2X += dx;
        corner3X += dx;
        corner4X += dx;
        corner1Y += dy;
        corner2Y += dy;
        corner3Y += dy;
        corner4Y += dy;
    }

    /**
     * Fixes the base that the following scale calls multiply.
     */
    public void startScale() {
        baseScaleX = scaleX;
        baseScaleY = scaleY;
    }

    public void scale(float factor) {
        scaleTo(factor);
    }

    /**
     * corner1 to corner4 as x, y pairs.
     */
    public float[] getCorners() {
        return new float[]{corner1X, corner1Y, corner2X, corner2Y, corner3X, corner3Y, corner4X, corner4Y};
    }

    public void setDrawBoundry(boolean drawBoundry) {
        isToDrawBoundry = drawBoundry;
    }
}
