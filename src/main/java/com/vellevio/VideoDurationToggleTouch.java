/*
 * Drives the duration button by raw touch events. A press only swaps in the pressed icon asset. A
 * release resets the four menu icons to their normal assets, hides every option bar, flips the
 * activity's durationShown flag and asks the activity to redraw the duration menu. All of this
 * state lives on EditVideoActivity; this listener only writes the activity's icon views, bars and
 * flag.
 */
package com.vellevio;

import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;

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
                // Only the icon image changes on press; the bars and the menu state wait for the
                // release.
                Glide.with(this.activity).load(Uri.parse("file:///android_asset/icon_menu/icon_duration_press.png")).into(this.activity.durationIcon);
                break;
            case MotionEvent.ACTION_UP:
                Glide.with(this.activity).load(Uri.parse("file:///android_asset/icon_menu/icon_duration.png")).into(this.activity.durationIcon);
                Glide.with(this.activity).load(Uri.parse("file:///android_asset/icon_menu/icon_theme.png")).into(this.activity.themeIcon);
                Glide.with(this.activity).load(Uri.parse("file:///android_asset/icon_menu/icon_ani_theme.png")).into(this.activity.animIcon);
                Glide.with(this.activity).load(Uri.parse("file:///android_asset/icon_menu/icon_music.png")).into(this.activity.musicIcon);
                // Every release hides all four bars, whatever the current menu state; what becomes
                // visible afterwards is left to updateDurationMenu.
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
        // Returning true consumes every event, moves included, so the view's own click handling
        // never runs for these touches.
        return true;
    }
}
