/*
 * Touch handler for the animation-theme menu button in the video editor. On release it resets the
 * theme, duration and music icons to their normal images and hides the tone, duration and theme
 * bars. It then flips animBar, loading the pressed or normal animation icon to match. Icons come
 * from the app's assets through Glide, and any exception in this sequence is swallowed, so a
 * partial update can remain.
 */
package com.vellevio;

import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;

class VideoAniThemeToggleTouch implements View.OnTouchListener {
    final EditVideoActivity activity;

    VideoAniThemeToggleTouch(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // Other actions such as MOVE or CANCEL fall through and only return true.
        if (action == MotionEvent.ACTION_DOWN) {
        } else if (action == MotionEvent.ACTION_UP) {
            try {
                Glide.with(this.activity).load(Uri.parse("file:///android_asset/icon_menu/icon_theme.png")).into(this.activity.themeIcon);
                Glide.with(this.activity).load(Uri.parse("file:///android_asset/icon_menu/icon_duration.png")).into(this.activity.durationIcon);
                Glide.with(this.activity).load(Uri.parse("file:///android_asset/icon_menu/icon_music.png")).into(this.activity.musicIcon);
                this.activity.toneBar.setVisibility(View.INVISIBLE);
                this.activity.durationBar.setVisibility(View.INVISIBLE);
                this.activity.themeBar.setVisibility(View.INVISIBLE);
                // Because the other bars are hidden first, at most one bar is visible after this
                // tap.
                if (this.activity.animBar.getVisibility() == View.VISIBLE) {
                    this.activity.animBar.setVisibility(View.INVISIBLE);
                    Glide.with(this.activity).load(Uri.parse("file:///android_asset/icon_menu/icon_ani_theme.png")).into(this.activity.animIcon);
                } else {
                    this.activity.animBar.setVisibility(View.VISIBLE);
                    Glide.with(this.activity).load(Uri.parse("file:///android_asset/icon_menu/icon_ani_theme_press.png")).into(this.activity.animIcon);
                }
            } catch (Exception e) {
            }
        }
        // Returning true for ACTION_DOWN is what makes Android deliver the matching ACTION_UP to
        // this listener.
        return true;
    }
}
