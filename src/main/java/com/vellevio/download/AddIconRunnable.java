/*
 * Adds an image view showing the icon_use drawable to the task's container, pinned to the
 * bottom-right corner. PackageDownloadTask posts this after a package downloads and unpacks.
 */
package com.vellevio.download;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vellevio.MenuActivity;
import com.vellevio.R;

class AddIconRunnable implements Runnable {
    final PackageDownloadTask task;

    AddIconRunnable(PackageDownloadTask task) {
        this.task = task;
    }

    public void run() {
        ImageView mIconView = new ImageView(this.task.context);
        // Both sizes come from half the screen width. With screenWidth 1080, the width is 0.3*540
        // = 162 px and the height is 247*162/300 ≈ 133 px.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                (int) (0.3D * MenuActivity.screenWidth / 2.0D), (int) (247.0D * (0.3D * MenuActivity.screenWidth / 2.0D) / 300.0D));
        // The margin halves with integer division first: 1080/2 = 540, and 0.06*540 gives 32 px.
        layoutParams.bottomMargin = (int) (0.06D * (MenuActivity.screenWidth / 2));
        layoutParams.rightMargin = (int) (0.06D * (MenuActivity.screenWidth / 2));
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mIconView.setLayoutParams(layoutParams);
        mIconView.setBackgroundResource(R.drawable.icon_use);
        this.task.container.addView(mIconView);
    }
}
