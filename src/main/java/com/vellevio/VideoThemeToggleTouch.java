/*
 * Touch handler for the theme menu button in the video editor. On release it resets the duration,
 * animation and music icons to normal and hides the tone, duration and animation bars. It then
 * flips themeBar, loading the pressed or normal theme icon to match. The theme icon itself is not
 * reset beforehand, because each branch sets it.
 */
package com.vellevio;

import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;

class VideoThemeToggleTouch implements View.OnTouchListener {
    final EditVideoActivity activity;

    VideoThemeToggleTouch(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // ACTION_DOWN does nothing. The toggle runs on ACTION_UP.
        if (action == MotionEvent.ACTION_DOWN) {
        } else if (action == MotionEvent.ACTION_UP) {
            Glide.with(this.activity).load(Uri.parse("file:///android_asset/icon_menu/icon_duration.png")).into(this.activity.durationIcon);
            Glide.with(this.activity).load(Uri.parse("file:///android_asset/icon_menu/icon_ani_theme.png")).into(this.activity.animIcon);
            Glide.with(this.activity).load(Uri.parse("file:///android_asset/icon_menu/icon_music.png")).into(this.activity.musicIcon);
            this.activity.toneBar.setVisibility(View.INVISIBLE);
            this.activity.durationBar.setVisibility(View.INVISIBLE);
            this.activity.animBar.setVisibility(View.INVISIBLE);
            // Only VISIBLE counts as open. INVISIBLE or GONE both lead to showing the bar.
            if (this.activity.themeBar.getVisibility() == View.VISIBLE) {
                this.activity.themeBar.setVisibility(View.INVISIBLE);
                Glide.with(this.activity).load(Uri.parse("file:///android_asset/icon_menu/icon_theme.png")).into(this.activity.themeIcon);
            } else {
                this.activity.themeBar.setVisibility(View.VISIBLE);
                Glide.with(this.activity).load(Uri.parse("file:///android_asset/icon_menu/icon_theme_press.png")).into(this.activity.themeIcon);
            }
        }
        // Returns true for every action so the whole gesture stays with this view.
        return true;
    }
}
