/*
 * Forwards clicks to ListMusicActivity.openAudioPicker and holds no state besides the activity.
 */
package com.vellevio;

import android.view.View;

/**
 * A click opens the audio picker of the music list.
 */
class ListMusicPickAudioListener implements View.OnClickListener {
    final ListMusicActivity activity;

    ListMusicPickAudioListener(ListMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openAudioPicker();
    }
}
