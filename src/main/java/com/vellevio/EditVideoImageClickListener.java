package com.vellevio;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.vellevio.collagephoto.BitmapLoader2;

import java.io.File;

class EditVideoImageClickListener implements View.OnClickListener {
    final EditVideoActivity activity;
    final String path;

    EditVideoImageClickListener(EditVideoActivity editVideoActivity, String imagePath) {
        this.activity = editVideoActivity;
        this.path = imagePath;
    }

    /**
     * Replaces the preview with this image as a screen-width square and records its item number in
     * the shared project.
     */
    @Override
    public void onClick(View view) {
        this.activity.previewFrame.removeAllViews();
        EditVideoActivity editVideoActivity = this.activity;
        ImageView createImageView = com.vellevio.model.FileUtil.createImageView(editVideoActivity, 0, 0, EditVideoActivity.screenWidth, EditVideoActivity.screenWidth);
        this.activity.previewFrame.addView(createImageView);
        Bitmap loadBitmap = BitmapLoader2.decodeSampledFile(new File(this.path), 720);
        // Falls back to the path-based loader when the sized load returns null. If both fail, the
        // preview stays empty and the project is unchanged.
        if (loadBitmap == null) {
            loadBitmap = BitmapLoader2.decodeFile(this.path);
        }
        if (loadBitmap != null) {
            createImageView.setImageBitmap(loadBitmap);
            int lastIndexOf = this.path.lastIndexOf("/");
            String substring = this.path.substring(lastIndexOf + 1);
            // The item number sits between a six-character prefix and the four-character extension
            String digits = substring.substring(6, substring.length() - 4);
            // Example: six characters, then "12", then ".png" gives 12. Names shorter than ten
            // characters throw StringIndexOutOfBoundsException, and non-digits there throw
            // NumberFormatException.
            lastIndexOf = Integer.parseInt(digits);
            EditVideoActivity.project.imageItem = new ItemInfo(this.path, lastIndexOf, 2);
            editVideoActivity = this.activity;
            int pos = lastIndexOf;
            int width = EditVideoActivity.screenWidth;
            LayoutInfo createStickerLayout = LayoutParamsFactory.createStickerLayout(editVideoActivity, pos, width, width);
            this.activity.previewVideo.setLayoutParams(createStickerLayout.layoutParams);
        }
    }
}
