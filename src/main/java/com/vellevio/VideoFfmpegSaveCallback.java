/*
 * Response handler for one step of the ffmpeg chain that exports the edited video. onFinish
 * continues with executeSaveCommand at the stored index until the last step or a failure. It then
 * closes the progress dialog and either shows an error or records outputPath as videoLink. On
 * success it also deletes the temporary output directory and opens the save screen with the path.
 */
package com.vellevio;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.vellevio.model.FileUtil;

import java.io.File;
import java.util.ArrayList;

class VideoFfmpegSaveCallback extends com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler {
    final EditVideoActivity activity;
    final int index;
    final ArrayList items;
    final String outputPath;
    /**
     * Set by onFailure and read in onFinish, so a failed step ends the export without opening the
     * save screen.
     */
    boolean failed;

    VideoFfmpegSaveCallback(EditVideoActivity activity, int index, ArrayList items, String outputPath) {
        this.activity = activity;
        this.index = index;
        this.items = items;
        this.outputPath = outputPath;
    }

    @Override
    public void onFailure(String output) {
        failed = true;
    }

    @Override
    public void onProgress(String progress) {
        Log.d("TAG", "Processs command : ffmpeg " + progress);
        // Progress text is written only while the dialog exists; onFinish sets the field to null
        // once the chain ends.
        if (activity.progressDialog != null) {
            activity.progressDialog.setMessage("Processing\n" + progress);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        // index reaching items.size() or a failed step ends the chain. Otherwise executeSaveCommand
        // continues from index.
        if (index == items.size() || failed) {
            try {
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
            } catch (Exception e) {
            } finally {
                activity.progressDialog = null;
            }
            if (failed) {
                Toast.makeText(activity, "Can't export video", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.videoLink = outputPath;
            // The temporary output directory is removed only after every step has succeeded, since
            // earlier steps may still need its files.
            FileUtil.deleteFile(new File(StoragePaths.getOutputTempDir()));
            Intent intent = new Intent(activity, SaveActivity.class);
            // NEW_TASK with CLEAR_TASK starts the save screen in a fresh task and clears the
            // editor's task, so pressing back does not return here. The path travels as
            // KEY_LINK_VIDEO.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("KEY_LINK_VIDEO", outputPath);
            activity.startActivity(intent);
        } else {
            activity.executeSaveCommand(index, items, outputPath);
        }
    }

    @Override
    public void onSuccess(String s) {
    }
}
