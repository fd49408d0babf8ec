/*
 * Share handler for images that are not local files. It shows a progress dialog, builds a unique
 * .jpg path in the photo collage directory, and has Glide fetch saveLink as a bitmap into
 * ShareImageTarget with that file name and path.
 */
package com.vellevio.collagephoto;

import android.view.View;

import com.bumptech.glide.Glide;
import com.vellevio.ProgressDialogHelper;
import com.vellevio.StoragePaths;
import com.vellevio.model.FileUtil;

class ShareClickListener implements View.OnClickListener {


    final SaveActivity activity;

    ShareClickListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Dismissed by ShareImageTarget once the file has been written.
        ProgressDialogHelper.show(activity,"Save..",false).show();
        String fileName = FileUtil.uniquePrefix() + ".jpg";

        String outputPath = StoragePaths.getPhotoCollageDir() + "/" + fileName;

        // saveLink is passed to Glide as a raw string here, while loadPreview parses it into a Uri
        // first.
        Glide.with(activity).load(activity.saveLink).asBitmap().into(new ShareImageTarget(this,fileName,outputPath));

    }


}
