/*
 * Glide target for FramePreviewAdapter cells. It shows the bitmap and hides the loader. If the
 * entry's animated theme folder contains "d1.png", it adds a "use" badge at the cell's bottom
 * right. The width and height go to SimpleTarget so Glide sizes the request; the adapter passes
 * 300 by 400.
 */
package com.vellevio.download;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vellevio.R;
import com.vellevio.StoragePaths;
import com.vellevio.model.FileUtil;

class UsedFrameBadgeTarget extends SimpleTarget<Bitmap> {
    final FramePreviewAdapter adapter;
    final ImageView imageView;
    final c.b.b.a.a.d_2 progress;
    final int position;
    final FrameLayout layout;

    UsedFrameBadgeTarget(FramePreviewAdapter adapter, int width, int height, ImageView imagePhoto, c.b.b.a.a.d_2 progress, int position, FrameLayout layout) {
        super(width, height);
        this.adapter = adapter;
        this.imageView = imagePhoto;
        this.progress = progress;
        this.position = position;
        this.layout = layout;
    }

    @Override
    public void onResourceReady(Bitmap bm, GlideAnimation animation) {
        imageView.setImageBitmap(bm);
        progress.setVisibility(View.INVISIBLE);

        // add use badge
        if(FileUtil.fileExists(StoragePaths.getAniThemeFile(adapter.items.get(position).name)+ "/d1.png")){
            final ImageView imageViewUse = new ImageView(adapter.context);
            // The badge is 30% of itemWidth wide and 247/300 of that tall: itemWidth 300 gives 90
            // by 74 px, with 18 px bottom and right margins.
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                    (int)(adapter.itemWidth * 0.3),
                    (int)(adapter.itemWidth * 0.3 * 247 / 300));
            imageParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            imageParams.bottomMargin = (int) (adapter.itemWidth * 0.06);
            imageParams.rightMargin = (int) (adapter.itemWidth * 0.06);
            imageViewUse.setLayoutParams(imageParams);
            imageViewUse.setBackgroundResource(R.drawable.icon_use);
            layout.addView(imageViewUse);
        }
    }

}
