package com.renlazo.litelogoart.listeners;

import com.renlazo.litelogoart.TextSticker;

/**
 * Told which placed text was touched again to be edited.
 */
public interface OnTextEditListener {
    void onTextEdit(TextSticker textSticker);
}
