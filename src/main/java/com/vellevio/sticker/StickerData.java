package com.vellevio.sticker;

/**
 * Saved state of a sticker to restore; the editor adds every sticker new and passes none.
 */
public class StickerData {
}
