/*
 * Gives a TextView press feedback. Touching down sets a highlight text color, and lifting sets
 * white text and finishes the MyVideoActivity, so the label acts as a back button.
 */
package com.vellevio;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class TextHighlightTouchListener implements View.OnTouchListener {
    final TextView textView;
    final MyVideoActivity activity;

    TextHighlightTouchListener(MyVideoActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every action returns true, so ACTION_UP still arrives after ACTION_DOWN. Other actions
        // fall to default and change nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                textView.setTextColor(Color.parseColor("#e6f131"));
                break;
            }
            case MotionEvent.ACTION_UP: {
                textView.setTextColor(Color.parseColor("#ffffff"));
                activity.finish();
                break;
            }
            default:
        }
        return true;
    }
}
