/*
 * Carries the chain of FFmpeg commands that GridChangeActivity runs, and decides what happens when
 * one command finishes. Once stepIndex has reached the size of the list, onFinish closes the
 * activity's progress dialog. It then either opens EditVideoActivity with the output file or shows
 * a loaded interstitial ad. Otherwise it hands the same arguments back to runFfmpeg. onProgress
 * streams FFmpeg output lines into that dialog.
 */
package com.vellevio;

import android.content.Intent;
import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;

import java.util.ArrayList;

class GridChangeFfmpegHandler extends ExecuteBinaryResponseHandler {
    final GridChangeActivity activity;
    final ArrayList commandList;
    final String outputPath;
    /**
     * Position in commandList that this handler was built for, tested against the list size in
     * onFinish.
     */
    final int stepIndex;

    GridChangeFfmpegHandler(GridChangeActivity gridChangeActivity, int stepIndex, ArrayList commandList, String outputPath) {
        this.activity = gridChangeActivity;
        this.stepIndex = stepIndex;
        this.commandList = commandList;
        this.outputPath = outputPath;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        // With three commands, only a handler built with stepIndex 3 ends the chain.
        if (this.stepIndex == this.commandList.size()) {
            try {
                if (this.activity.progressDialog != null) {
                    if (this.activity.progressDialog.isShowing()) {
                        this.activity.progressDialog.dismiss();
                    }
                }
            } catch (Exception unused) {
            } catch (Throwable th) {
                this.activity.progressDialog = null;
                throw th;
            }
            this.activity.progressDialog = null;
            // With no ad available, open the editor directly. Otherwise GridChangeInterstitialListener
            // does the navigation.
            if (this.activity.interstitialAd == null || !this.activity.interstitialAd.isLoaded()) {
                Intent intent = new Intent(this.activity, EditVideoActivity.class);
                intent.putExtra("KEY_LINK_VIDEO", this.outputPath);
                intent.putExtra("KEY_DURATION", this.activity.frameDuration);
                this.activity.startActivity(intent);
                return;
            }
            this.activity.interstitialAd.setAdListener(new GridChangeInterstitialListener(this));
            this.activity.interstitialAd.show();
            return;
        }
        // onSuccess and onFailure do nothing, so this is the only place the chain is continued.
        this.activity.runFfmpeg(this.stepIndex, this.commandList, this.outputPath);
    }

    @Override
    public void onSuccess(String str) {
    }

    @Override
    public void onProgress(String str) {
        Log.d("TAG", "Started command : ffmpeg " + str);
        // Removes that warning text before display, so a line holding only the warning shows just
        // "Processing" and a blank line.
        String replace = str.replace("deprecated pixel format used, make sure you did set range correctly", "");
        this.activity.progressDialog.setMessage("Processing\n" + replace);
    }

    @Override
    public void onFailure(String str) {
    }
}
