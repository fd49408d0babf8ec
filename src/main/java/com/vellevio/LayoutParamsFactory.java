/*
 * Static helpers that turn a frame's window into a LayoutInfo for a preview box.
 * createStickerLayout reads the window from a frame's text record and the size of its picture,
 * falling back to the built-in geometry. createDefaultStickerLayout chooses between that and the
 * full box based on the current project in EditVideoActivity.
 */
package com.vellevio;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.vellevio.model.FileUtil;

/**
 * The video's window inside a frame or theme, scaled to a boxW x boxH preview.
 */
public class LayoutParamsFactory {

    /**
     * Frame N: a downloaded frame's window comes from its icon_bother<N>_tst record
     * ("size_w:size_h:pad_x:pad_y" in pixels of bother<N>.png); the built-in frames have a 64 px
     * border on 640 px.
     */
    public static LayoutInfo createStickerLayout(Context context, int frameNo, int boxW, int boxH) {
        // The defaults are a 512x512 window at 64,64 in a 640x640 frame; they stay when either the
        // record or the picture is missing.
        float[] box = {512, 512, 64, 64};
        float frameW = 640, frameH = 640;
        String record = FileUtil.readTextFile(context, StoragePaths.getBorderThemeFile("icon_bother" + frameNo + "_tst"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(StoragePaths.getBorderThemeFile("bother" + frameNo + ".png"), options);
        // Both are needed, since the record gives pixels and the picture gives the size they are
        // measured against; a record with fewer than four parts, or a part that is not a number,
        // throws out of this method.
        if (record != null && options.outWidth > 0) {
            String[] values = record.trim().split(":");
            for (int i = 0; i < 4; i++) box[i] = Float.parseFloat(values[i]);
            frameW = options.outWidth;
            frameH = options.outHeight;
        }
        // Each value scales by box size over frame size: with the defaults and a 320x320 box, this
        // gives margins 32,32 and a 256x256 window.
        return new LayoutInfo((int) (box[2] * boxW / frameW), (int) (box[3] * boxH / frameH),
                (int) (box[0] * boxW / frameW), (int) (box[1] * boxH / frameH));
    }

    /** Themes overlay the whole video; with a frame chosen the video keeps the frame's window. */
    public static LayoutInfo createDefaultStickerLayout(Context context, int themeNo, int boxW, int boxH) {
        // The result depends on the static project's frame at the moment of the call.
        if (EditVideoActivity.project.imageItem != null) {
            return createStickerLayout(context, EditVideoActivity.project.imageItem.frameNumber, boxW, boxH);
        }
        return new LayoutInfo(0, 0, boxW, boxH);
    }
}
