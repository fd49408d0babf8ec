/*
 * Click handler that stops background music for the video project. It releases and drops the
 * player, restores the prompt text, hides the delete icon and clears the project's music path.
 */
package com.vellevio;

import android.view.View;

class VideoMusicClearClick implements View.OnClickListener {
    final EditVideoActivity activity;

    VideoMusicClearClick(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            if (this.activity.mediaPlayer != null) {
                // release frees the player's native resources. The field is then nulled so later
                // code sees no player.
                this.activity.mediaPlayer.release();
            }
            this.activity.mediaPlayer = null;
            this.activity.musicNameText.setText("Tap to add music");
            this.activity.deleteMusicIcon.setVisibility(View.GONE);
            // project is static, so the cleared path is seen by every EditVideoActivity reader.
            EditVideoActivity.project.musicPath = null;
        } catch (Exception e) {
        }
    }
}
