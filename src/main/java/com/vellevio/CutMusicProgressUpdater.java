/*
 * Runnable that keeps the activity's SeekBar in step with its MediaPlayer by posting itself again
 * through the activity's handler every millisecond, until the player is gone.
 */
package com.vellevio;

class CutMusicProgressUpdater implements Runnable {

    final CutMusicActivity activity;

    CutMusicProgressUpdater(CutMusicActivity cutMusicActivity) {
        activity = cutMusicActivity;
    }

    @Override
    public void run() {
        // Without a handler there is nothing to post through, so the loop ends here.
        if (activity.handler == null) {
            return;
        }
        if (activity.mediaPlayer != null) {
            activity.seekBar.setProgress(activity.mediaPlayer.getCurrentPosition());
            activity.seekBar.setMax(activity.mediaPlayer.getDuration());
            activity.handler.postDelayed(this, 1);
        } else {
            if (activity.handler != null) {
                // With no player, every pending callback and message on the handler is removed,
                // which ends the loop.
                activity.handler.removeCallbacksAndMessages(null);
            }
        }
    }
}
