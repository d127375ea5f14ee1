package com.renlazo.litelogoart.listeners;

/**
 * Told the colour a colour view picked.
 */
public interface OnColorPickListener {
    void onColorPicked(int color);
}
