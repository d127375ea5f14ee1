/*
 * A plain holder in which the sticker and text fields share one class, with isText telling which
 * half applies; updateDimensions scales position, size, textSize and shadowSize but leaves
 * rotation, opacity and colours as they are.
 */
package com.renlazo.litelogoart.store_data;

/**
 * One placed sticker or text, with what the canvas needs to rebuild it.
 */
public class StickerTextClass {
    public boolean isText;
    public float posX, posY, width, height, rotation;
    public int rotationX, rotationY, opacity;
    /* sticker: */
    public String resName;
    public CropInfo cropInfo;
    public int flipSign = 1, tint;
    public boolean colorizable;
    /* text: */
    public String text;
    public float textSize, shadowSize;
    public int textColor, shadowColor, colorIndex, fontIndex;
    public String fontPath;
}
