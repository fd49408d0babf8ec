/*
 * Click handler that closes the music list screen by finishing it, without setting a result here.
 */
package com.vellevio;

import android.view.View;

class ListMusicFinishListener implements View.OnClickListener {
    final ListMusicActivity activity;

    ListMusicFinishListener(ListMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
