/*
 * Lets the user scrub playback with the SeekBar, where progress is in milliseconds because the
 * updater fills the bar from getCurrentPosition and getDuration.
 */
package com.vellevio;

import android.widget.SeekBar;

class CutMusicSeekListener implements SeekBar.OnSeekBarChangeListener {

    final CutMusicActivity activity;

    CutMusicSeekListener(CutMusicActivity cutMusicActivity) {
        activity = cutMusicActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is false for setProgress calls, so the updater's own updates never feed back
        // into seekTo.
        if (activity.mediaPlayer != null && fromUser) {
            activity.mediaPlayer.seekTo(progress);
            activity.mediaPlayer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
