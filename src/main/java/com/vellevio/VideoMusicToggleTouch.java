/*
 * Touch handler for the music menu button in the video editor. On release it resets all four menu
 * icons, including the music icon, to their normal images and hides the theme, duration and
 * animation bars. It then flips toneBar and loads the pressed or normal music icon to match.
 * Unlike the other toggles, this one has no try block around its Glide calls.
 */
package com.vellevio;

import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;

class VideoMusicToggleTouch implements View.OnTouchListener {
    final EditVideoActivity activity;

    VideoMusicToggleTouch(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
        } else if (action == MotionEvent.ACTION_UP) {
            Glide.with(this.activity).load(Uri.parse("file:///android_asset/icon_menu/icon_ani_theme.png")).into(this.activity.animIcon);
            Glide.with(this.activity).load(Uri.parse("file:///android_asset/icon_menu/icon_theme.png")).into(this.activity.themeIcon);
            Glide.with(this.activity).load(Uri.parse("file:///android_asset/icon_menu/icon_duration.png")).into(this.activity.durationIcon);
            // The music icon is reset here and then set again in the branch below, so its final
            // image always follows toneBar's new state.
            Glide.with(this.activity).load(Uri.parse("file:///android_asset/icon_menu/icon_music.png")).into(this.activity.musicIcon);
            this.activity.themeBar.setVisibility(View.INVISIBLE);
            this.activity.durationBar.setVisibility(View.INVISIBLE);
            this.activity.animBar.setVisibility(View.INVISIBLE);
            // Only INVISIBLE counts as closed here. Any other state, including GONE, takes the
            // else branch and ends INVISIBLE.
            if (this.activity.toneBar.getVisibility() == View.INVISIBLE) {
                this.activity.toneBar.setVisibility(View.VISIBLE);
                Glide.with(this.activity).load(Uri.parse("file:///android_asset/icon_menu/icon_music_press.png")).into(this.activity.musicIcon);
            } else {
                this.activity.toneBar.setVisibility(View.INVISIBLE);
                Glide.with(this.activity).load(Uri.parse("file:///android_asset/icon_menu/icon_music.png")).into(this.activity.musicIcon);
            }
        }
        // Consuming ACTION_DOWN keeps the gesture, so ACTION_UP reaches this listener.
        return true;
    }
}
