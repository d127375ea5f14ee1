package com.renlazo.litelogoart.listeners;

/**
 * Told a slider's thumb position, 0..100.
 */
public interface OnSliderPositionListener {
    void onPositionChanged(float position);
}
