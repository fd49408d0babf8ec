package com.vellevio;

import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

/**
 * Theme menu button. After a release, at most one of the tone, duration, anim and theme bars is
 * left visible.
 */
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
            // The other buttons get their plain icon assets. Only the open bar's button uses a
            // _press asset.
            c.a.a.k.a(this.activity).a(Uri.parse("file:///android_asset/icon_menu/icon_duration.png")).a(this.activity.durationIcon);
            c.a.a.k.a(this.activity).a(Uri.parse("file:///android_asset/icon_menu/icon_ani_theme.png")).a(this.activity.animIcon);
            c.a.a.k.a(this.activity).a(Uri.parse("file:///android_asset/icon_menu/icon_music.png")).a(this.activity.musicIcon);
            this.activity.toneBar.setVisibility(View.INVISIBLE);
            this.activity.durationBar.setVisibility(View.INVISIBLE);
            this.activity.animBar.setVisibility(View.INVISIBLE);
            if (this.activity.themeBar.getVisibility() == View.VISIBLE) {
                this.activity.themeBar.setVisibility(View.INVISIBLE);
                c.a.a.k.a(this.activity).a(Uri.parse("file:///android_asset/icon_menu/icon_theme.png")).a(this.activity.themeIcon);
            } else {
                this.activity.themeBar.setVisibility(View.VISIBLE);
                c.a.a.k.a(this.activity).a(Uri.parse("file:///android_asset/icon_menu/icon_theme_press.png")).a(this.activity.themeIcon);
            }
        }
        // Returning true on ACTION_DOWN is what makes the view deliver the matching ACTION_UP.
        return true;
    }
}
