package com.vellevio;

import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

class VideoDurationToggleTouch implements View.OnTouchListener {
    final EditVideoActivity activity;

    VideoDurationToggleTouch(EditVideoActivity editVideoActivity) {
        this.activity = editVideoActivity;
    }

    /**
     * Down uses the pressed duration asset. Up restores all four icon assets, hides the four bars
     * and toggles the duration menu.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                c.a.a.k.a(this.activity).a(Uri.parse("file:///android_asset/icon_menu/icon_duration_press.png")).a(this.activity.durationIcon);
                break;
            case MotionEvent.ACTION_UP:
                c.a.a.k.a(this.activity).a(Uri.parse("file:///android_asset/icon_menu/icon_duration.png")).a(this.activity.durationIcon);
                c.a.a.k.a(this.activity).a(Uri.parse("file:///android_asset/icon_menu/icon_theme.png")).a(this.activity.themeIcon);
                c.a.a.k.a(this.activity).a(Uri.parse("file:///android_asset/icon_menu/icon_ani_theme.png")).a(this.activity.animIcon);
                c.a.a.k.a(this.activity).a(Uri.parse("file:///android_asset/icon_menu/icon_music.png")).a(this.activity.musicIcon);
                this.activity.themeBar.setVisibility(View.INVISIBLE);
                this.activity.toneBar.setVisibility(View.INVISIBLE);
                this.activity.durationBar.setVisibility(View.INVISIBLE);
                this.activity.animBar.setVisibility(View.INVISIBLE);
                this.activity.durationIcon.setBackgroundResource(R.drawable.icon_duration);
                EditVideoActivity editVideoActivity = this.activity;
                // Flipped before updateDurationMenu, which reads the new value, so each release
                // alternates the state.
                editVideoActivity.durationShown ^= true;
                editVideoActivity.updateDurationMenu();
                break;
            default:
                break;
        }
        return true;
    }
}
