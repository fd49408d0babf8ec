/*
 * Response handler for one step of the ffmpeg chain that rebuilds the edited video for preview. It
 * holds the step list, the index of the next step and the output path. onFinish either hands that
 * index back to executeCommand, or, when the chain ends, closes the progress dialog. It then
 * either shows an error or points the project at the new file and starts the preview.
 */
package com.vellevio;

import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

class VideoFfmpegCallback extends com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler {
    final EditVideoActivity activity;
    final int index;
    final ArrayList items;
    final String outputPath;
    /**
     * Set by onFailure and read in onFinish, so a failed step stops the chain and the project
     * paths stay unchanged.
     */
    boolean failed;

    VideoFfmpegCallback(EditVideoActivity activity, int index, ArrayList items, String outputPath) {
        this.activity = activity;
        this.index = index;
        this.items = items;
        this.outputPath = outputPath;
    }

    @Override
    public void onFailure(String output) {
        Log.d("TAG", "Fail with output " + output);
        failed = true;
    }

    @Override
    public void onProgress(String progress) {
        Log.d("TAG", "Process command : ffmpeg " + progress);
        // Writes ffmpeg's progress text into the activity's dialog, so the dialog must exist while
        // the steps run.
        activity.progressDialog.setMessage("Processing\n" + progress);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        // index equals items.size() only after the last command; a failed step also ends the
        // chain. Any other value goes back to executeCommand for the next step.
        if (index == items.size() || failed) {
            try {
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
            } catch (Exception e) {
            } finally {
                // The field is cleared even when dismiss throws, so no later chain sees the old
                // dialog.
                activity.progressDialog = null;
            }
            if (failed) {
                Toast.makeText(activity, "Video can't create", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.project.folderName = outputPath;
            // All three paths point at the regenerated file, so the preview and the export both
            // use it.
            activity.project.previewPath = outputPath;
            activity.project.linkVideo = outputPath;
            activity.project.videoPath = outputPath;
            activity.previewVideo.setVideoPath(activity.project.folderName);
            activity.previewVideo.start();
            // After the preview starts, the play button's background is set to the icon_play
            // drawable.
            activity.playButton.setBackgroundResource(R.drawable.icon_play);
        } else {
            activity.executeCommand(index, items, outputPath);
        }
    }

    @Override
    public void onSuccess(String s) {
        Log.d("TAG", "SUCCESS with output" + s);
    }
}
