/*
 * Touch handler that highlights a row on press. On release it dismisses the dialog, wipes the
 * shared project state and deletes the input image and temp output folders, then restarts at the
 * gallery.
 */
package com.vellevio;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vellevio.model.FileUtil;

import java.io.File;

class EditVideoExitTouchListener implements View.OnTouchListener {
    final EditVideoActivity activity;
    final FrameLayout layout;
    final Dialog dialog;

    EditVideoExitTouchListener(EditVideoActivity editVideoActivity, FrameLayout frameLayout, Dialog dialog) {
        this.activity = editVideoActivity;
        this.layout = frameLayout;
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.layout.setBackgroundColor(Color.parseColor("#faedfc"));
                break;
            case MotionEvent.ACTION_UP:
                this.layout.setBackgroundColor(Color.parseColor("#ffffff"));
                this.dialog.dismiss();
                // project is static on EditVideoActivity, so clearing it drops the title, paths
                // and theme for every screen that reads it.
                EditVideoActivity.project.clear();
                String inputDir = StoragePaths.getInputImageDir();
                FileUtil.deleteFile(new File(inputDir));
                inputDir = StoragePaths.getOutputTempDir();
                FileUtil.deleteFile(new File(inputDir));
                Intent intent = new Intent(this.activity, GalleryActivity.class);
                // NEW_TASK with CLEAR_TASK: the gallery starts a fresh task and back does not
                // return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                this.activity.startActivity(intent);
                break;
            default:
                break;
        }
        // Returning true consumes every event, moves and cancels included, so the view never
        // reaches its own click handling.
        return true;
    }
}
