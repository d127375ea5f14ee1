/*
 * A plain data holder whose type field chooses which of id, color or cropInfo applies.
 */
package com.renlazo.litelogoart.store_data;

/**
 * The background of an art.
 */
public class BgClass {
    public int type; /* 0 none, 1 colour, 2 drawable bgN, 3 cropped image */
    public int id; /* N of bgN */
    public int color;
    public CropInfo cropInfo;
}
