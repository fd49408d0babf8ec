/*
 * When the MediaPlayer finishes preparing, tells the music-cutting activity to start its progress
 * updates, so they begin only after preparation.
 */
package com.vellevio;

import android.media.MediaPlayer;

class CutMusicPreparedListener implements MediaPlayer.OnPreparedListener {
    final CutMusicActivity activity;

    CutMusicPreparedListener(CutMusicActivity cutMusicActivity) {
        activity = cutMusicActivity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        activity.startProgressUpdates();
    }
}
