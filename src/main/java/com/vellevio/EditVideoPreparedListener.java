/*
 * MediaPlayer calls this once the preview source is ready; it starts previewVideo and restarts the
 * activity's refresh loop.
 */
package com.vellevio;

import android.media.MediaPlayer;

/**
 * The preview video plays as soon as it is ready, with the seek bar following it.
 */
class EditVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final EditVideoActivity activity;

    EditVideoPreparedListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        activity.previewVideo.start();
        // Dropping any queued refreshRunnable first keeps an old post from running beside whatever
        // startPreviewLoop schedules.
        activity.handler.removeCallbacks(activity.refreshRunnable);
        activity.startPreviewLoop();
    }
}
