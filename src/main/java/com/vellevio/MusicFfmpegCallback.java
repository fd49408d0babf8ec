/*
 * Response handler for one step of a chain of ffmpeg commands run from the music list screen. Each
 * instance holds the full command list and the index of the step after its own. When its command
 * finishes, it either calls runTrimStep with that index, or, after the last step or any failure,
 * closes the progress dialog. After a successful last step it returns linkAudio and the activity's
 * audioDuration as RESULT_OK and finishes the screen.
 */
package com.vellevio;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;

import java.util.ArrayList;

class MusicFfmpegCallback extends ExecuteBinaryResponseHandler {
    final ListMusicActivity activity;
    final ArrayList commands;
    final int nextCommandIndex;
    final String linkAudio;
    final String linkVideo;
    /**
     * Set by onFailure and read in onFinish, so a failed step stops the chain and no result is
     * returned.
     */
    boolean failed;

    MusicFfmpegCallback(ListMusicActivity activity, ArrayList commands, int nextCommandIndex, String linkAudio, String linkVideo) {
        this.activity = activity;
        this.commands = commands;
        this.nextCommandIndex = nextCommandIndex;
        this.linkAudio = linkAudio;
        this.linkVideo = linkVideo;
    }

    @Override
    public void onSuccess(String s) {
    }

    @Override
    public void onFailure(String output) {
        Log.d("TAG", "Fail with output " + output);
        failed = true;
    }

    @Override
    public void onProgress(String progress) {
        Log.d("TAG", "Started command : ffmpeg " + progress);
        // The progress text from ffmpeg is shown in the activity's dialog; any exception from that
        // call is swallowed, so progress reporting does not stop the step.
        try {
            activity.progressDialog.setMessage("Processing" + progress);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        Log.d("X", "Started command : ffmpeg " + commands);
    }

    @Override
    public void onFinish() {
        // nextCommandIndex equals commands.size() only after the last command. Until then
        // runTrimStep continues from it; a failed command ends the chain without a result.
        if (nextCommandIndex == commands.size() || failed) {
            try {
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
            } catch (Exception e) {
            } finally {
                // The field is cleared even when dismiss throws, so the activity never keeps a
                // dialog reference once the chain has ended.
                activity.progressDialog = null;
            }
            if (failed) {
                Toast.makeText(activity, "Can't pick music", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only a successful last step gets here; the caller receives the audio path under
            // "linkAudio" and the length under "duration".
            Intent returnIntent = new Intent();
            returnIntent.putExtra("linkAudio", linkAudio);
            returnIntent.putExtra("duration", activity.audioDuration);
            activity.setResult(Activity.RESULT_OK, returnIntent);
            activity.finish();
        } else {
            activity.runTrimStep(nextCommandIndex, commands, linkAudio, linkVideo);
        }
    }
}
