/*
 * A plain data holder with two public floats and no behaviour; DataUtil.updateDimensions leaves it
 * unchanged.
 */
package com.renlazo.litelogoart.store_data;

/**
 * Size of the canvas the art was saved from, so a load can scale it to another width.
 */
public class ArtInfo {
    public float width, height;
}
