/*
 * Both helpers are static and keep no state: one rescales a loaded art in place, and the other
 * turns a stored background number into a drawable id.
 */
package com.renlazo.litelogoart.store_data;

import com.renlazo.litelogoart.utils.AppConstants;

/**
 * Helpers for reopening an art on a canvas of another size.
 */
public class DataUtil {

    /**
     * Scales every stored position and size by the ratio of the new canvas width to the saved one:
     * item places and sizes, text and shadow sizes, paint sizes and points.
     */
    public static void updateDimensions(NameArtClass art, float ratio) {
        // Positions and sizes share one ratio, so an art saved 1080 wide and opened 720 wide
        // (ratio about 0.667) moves an item at posX 540 to 360; rotation, opacity and colours are
        // not lengths and stay as they are.
        for (StickerTextClass item : art.stickersAndTexts) {
            item.posX *= ratio;
            item.posY *= ratio;
            item.width *= ratio;
            item.height *= ratio;
            item.textSize *= ratio;
            item.shadowSize *= ratio;
        }
        for (TouchClass touch : art.touchClasses) {
            touch.size *= ratio;
            for (int i = 0; i < touch.points.length; i++) {
                // Each entry is scaled the same way because x and y alternate in the array.
                touch.points[i] *= ratio;
            }
        }
    }

    /**
     * R.drawable.bgN: BACKGROUNDS starts with four command entries before bg1.
     */
    public static int getBGResIDForId(int n) {
        // Valid for n from 1 to 60: n 1 reads index 4 (bg1) and n 60 reads the last index, 63.
        return AppConstants.BACKGROUNDS[n + 3];
    }
}
