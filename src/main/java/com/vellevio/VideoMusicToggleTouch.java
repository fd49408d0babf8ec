package com.vellevio;

import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

/**
 * Music menu button. It keeps the same single-open-bar rule as the other menu buttons.
 */
class VideoMusicToggleTouch implements View.OnTouchListener {
    final EditVideoActivity activity;

    VideoMusicToggleTouch(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // ACTION_DOWN is ignored. The work happens on ACTION_UP.
        if (action == MotionEvent.ACTION_DOWN) {
        } else if (action == MotionEvent.ACTION_UP) {
            c.a.a.k.a(this.activity).a(Uri.parse("file:///android_asset/icon_menu/icon_ani_theme.png")).a(this.activity.animIcon);
            c.a.a.k.a(this.activity).a(Uri.parse("file:///android_asset/icon_menu/icon_theme.png")).a(this.activity.themeIcon);
            c.a.a.k.a(this.activity).a(Uri.parse("file:///android_asset/icon_menu/icon_duration.png")).a(this.activity.durationIcon);
            // The music icon is reset here first. The branch below sets it again.
            c.a.a.k.a(this.activity).a(Uri.parse("file:///android_asset/icon_menu/icon_music.png")).a(this.activity.musicIcon);
            this.activity.themeBar.setVisibility(View.INVISIBLE);
            this.activity.durationBar.setVisibility(View.INVISIBLE);
            this.activity.animBar.setVisibility(View.INVISIBLE);
            // Only INVISIBLE counts as closed. A GONE toneBar goes to the else branch and becomes
            // INVISIBLE.
            if (this.activity.toneBar.getVisibility() == View.INVISIBLE) {
                this.activity.toneBar.setVisibility(View.VISIBLE);
                c.a.a.k.a(this.activity).a(Uri.parse("file:///android_asset/icon_menu/icon_music_press.png")).a(this.activity.musicIcon);
            } else {
                this.activity.toneBar.setVisibility(View.INVISIBLE);
                c.a.a.k.a(this.activity).a(Uri.parse("file:///android_asset/icon_menu/icon_music.png")).a(this.activity.musicIcon);
            }
        }
        // Returning true keeps ACTION_UP coming after ACTION_DOWN.
        return true;
    }
}
