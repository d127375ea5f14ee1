/*
 * A plain aggregate of the stored parts; updateDimensions walks both lists and needs them
 * non-null, while artInfo, bg and filter are left untouched.
 */
package com.renlazo.litelogoart.store_data;

import java.util.ArrayList;

/**
 * One saved art: canvas size, background, placed stickers and texts, filter and paint strokes.
 */
public class NameArtClass {
    public ArtInfo artInfo;
    public BgClass bg;
    public ArrayList<StickerTextClass> stickersAndTexts;
    public FilterClass filter;
    public ArrayList<TouchClass> touchClasses;
}
