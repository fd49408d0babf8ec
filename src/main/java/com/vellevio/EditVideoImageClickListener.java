/*
 * Shows a chosen image full-width in the activity's preview frame and records it as the project's
 * image item. It then resizes the preview video to the sticker layout for that item's number,
 * which is read from the file name.
 */
package com.vellevio;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.vellevio.collagephoto.BitmapLoader2;
import com.vellevio.model.FileUtil;

import java.io.File;

class EditVideoImageClickListener implements View.OnClickListener {
    final EditVideoActivity activity;
    final String path;

    EditVideoImageClickListener(EditVideoActivity editVideoActivity, String imagePath) {
        this.activity = editVideoActivity;
        this.path = imagePath;
    }

    @Override
    public void onClick(View view) {
        this.activity.previewFrame.removeAllViews();
        ImageView frameImage = FileUtil.createImageView(this.activity, 0, 0, EditVideoActivity.screenWidth, EditVideoActivity.screenWidth);
        this.activity.previewFrame.addView(frameImage);
        // A sampled decode with 720 is tried first, falling back to decodeFile when it returns
        // null; if both fail, the frame stays empty and the project is untouched.
        Bitmap loadBitmap = BitmapLoader2.decodeSampledFile(new File(this.path), 720);
        if (loadBitmap == null) {
            loadBitmap = BitmapLoader2.decodeFile(this.path);
        }
        if (loadBitmap != null) {
            frameImage.setImageBitmap(loadBitmap);
            int lastIndexOf = this.path.lastIndexOf("/");
            String substring = this.path.substring(lastIndexOf + 1);
            // The item number sits between a six-character prefix and the four-character extension
            String digits = substring.substring(6, substring.length() - 4);
            // Example: "frame_12.png" gives digits "12" and frameNo 12; a name that does not fit
            // this shape throws NumberFormatException.
            int frameNo = Integer.parseInt(digits);
            EditVideoActivity.project.imageItem = new ItemInfo(this.path, frameNo, 2);
            LayoutInfo videoLayout = LayoutParamsFactory.createStickerLayout(this.activity, frameNo, EditVideoActivity.screenWidth, EditVideoActivity.screenWidth);
            this.activity.previewVideo.setLayoutParams(videoLayout.layoutParams);
        }
    }
}
