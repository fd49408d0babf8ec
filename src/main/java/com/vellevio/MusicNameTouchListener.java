/*
 * Works on the activity's musicNameText directly rather than on the view it is attached to, and
 * returns true for every event so that the up event follows the down.
 */
package com.vellevio;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shrinks the music name while it is pressed. On release it restores the name and opens the music
 * list for a result.
 */
class MusicNameTouchListener implements View.OnTouchListener {
    /**
     * The editor that supplies the text view and starts the music list for a result.
     */
    final EditVideoActivity activity;

    MusicNameTouchListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            activity.musicNameText.setScaleX(0.8f);
            activity.musicNameText.setScaleY(0.8f);
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            activity.musicNameText.setScaleX(1.0f);
            activity.musicNameText.setScaleY(1.0f);
            Intent intent = new Intent(activity, ListMusicActivity.class);
            // Passes the static frame duration as DURATION_FRAME. The reply comes back under
            // request code 1.
            intent.putExtra("DURATION_FRAME", EditVideoActivity.duration);
            activity.startActivityForResult(intent, 1);
        }
        return true;
    }
}
