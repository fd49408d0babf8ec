/*
 * Runs once Glide has the bitmap ready. It writes the bitmap with FileUtil.saveBitmap into the
 * photo collage folder and closes the progress dialog. It then offers the file to other apps
 * through an ACTION_SEND chooser, started from the parent listener's activity. fileName is used
 * only for the write and filePath only for the share, so callers must give both for the same file.
 */
package com.vellevio.collagephoto;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.content.FileProvider;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vellevio.ProgressDialogHelper;
import com.vellevio.R;
import com.vellevio.StoragePaths;
import com.vellevio.model.FileUtil;

import java.io.File;

 /**
  * Saves the loaded bitmap, then shares the file.
  */
 class ShareImageTarget extends SimpleTarget<Bitmap> {

    final ShareClickListener parent;
    final String fileName;
    final  String filePath;

    ShareImageTarget(ShareClickListener parent, String fileName, String filePath) {
        this.parent = parent;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        // Written into the photo collage folder under fileName, the same file that filePath names.
        FileUtil.saveBitmap(resource,StoragePaths.getPhotoCollageDir(),fileName);
        // Dismissed only after the write, so the "Save.." dialog covers it.
        ProgressDialogHelper.dismiss();


        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // The subject and text are the same fixed strings on every share; receiving apps may
        // ignore these extras.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Here is the share content body");

        File mediaFile = new File(filePath);
        // The authority must match the FileProvider declared for file_provider_authority.
        // getUriForFile throws IllegalArgumentException for paths outside that provider's
        // configured roots.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(parent.activity,parent.activity.getString(R.string.file_provider_authority),mediaFile));
        parent.activity.startActivity(Intent.createChooser(shareIntent, "Share"));

    }
}
