/*
 * Click listener for the music-cutting screen whose onClick ignores the click and changes nothing.
 */
package com.vellevio;

import android.view.View;

class CutMusicNoopClickListener implements View.OnClickListener {
    final CutMusicActivity activity;

    CutMusicNoopClickListener(CutMusicActivity cutMusicActivity) {
        activity = cutMusicActivity;
    }

    @Override
    public void onClick(View click) {

    }
}
