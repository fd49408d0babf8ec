package com.vellevio;

import android.media.MediaPlayer;

/**
 * When the save screen's video is prepared, sets it to loop, shows and enables the controller, and
 * returns to the stored position.
 */
class SavePreparedListener implements MediaPlayer.OnPreparedListener {
    final SaveActivity activity;

    SavePreparedListener(SaveActivity saveActivity) {
        activity = saveActivity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setLooping(true);
        activity.mediaController.show();
        activity.mediaController.setEnabled(true);
        activity.videoView.seekTo(activity.playPosition);
        // Playback starts by itself only from position 0. Any other stored position stays paused
        // at that point.
        if (activity.playPosition == 0) {
            activity.videoView.start();
        } else {
            activity.videoView.pause();
            mp.pause();
        }
    }
}
