/*
 * Glide target for StyleFrameAdapter cells. It shows the arriving style thumbnail and then caches
 * it in the style icon dir. It writes a "_ts" text record and saves the bitmap under the entry's
 * name, which is the path StyleFrameAdapter checks before fetching remotely. The loader is hidden
 * last.
 */
package com.vellevio.download;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vellevio.StoragePaths;
import com.vellevio.model.FileUtil;

import java.io.File;

class SaveBitmapTarget extends SimpleTarget<Bitmap> {
    final StyleFrameAdapter adapter;
    final ImageView imageView;
    final int position;
    final c.b.b.a.a.d_2 progress;

    SaveBitmapTarget(StyleFrameAdapter adapter, ImageView imagePhoto, int position, c.b.b.a.a.d_2 progress) {
        super();
        this.adapter = adapter;
        this.imageView = imagePhoto;
        this.position = position;
        this.progress = progress;
    }

    @Override
    public void onResourceReady(Bitmap bm, GlideAnimation transition) {
        imageView.setImageBitmap(bm);
        String style = adapter.items.get(position).style;
        String url = adapter.items.get(position).url;
        String name = adapter.items.get(position).name;

        // Record format is style::url::name, built before name is changed.
        String text = style + "::" + url + "::" + name;
        // Removes "jpg" anywhere in the name: "red.jpg" becomes "red.", so stName is "red._ts".
        name = name.replace("jpg", "");

        String stName = name + "_ts";

        // Both target files are deleted first, so old content is replaced rather than left in
        // place.
        FileUtil.deleteFile(new File(StoragePaths.getStyleIconDir() + "/" + stName));
        FileUtil.deleteFile(new File(StoragePaths.getStyleIconDir() + "/" + adapter.items.get(position).name));
        FileUtil.writeText(adapter.activity, StoragePaths.getStyleIconDir() + "/" + stName, text);

        // Saved under the unmodified name, the same path StyleFrameAdapter's local-file check
        // uses.
        FileUtil.saveBitmap(bm, StoragePaths.getStyleIconDir(), adapter.items.get(position).name);

        progress.setVisibility(View.INVISIBLE);
    }
}
