/*
 * Ends the music-cutting screen with a result: on click it puts the activity's audio path and its
 * chosen start and end seconds into an Intent and returns it as RESULT_OK.
 */
package com.vellevio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CutMusicDoneClickListener implements View.OnClickListener {
    final CutMusicActivity activity;

    CutMusicDoneClickListener(CutMusicActivity cutMusicActivity) {
        activity = cutMusicActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();

        intent.putExtra("trim_link", activity.audioPath);
        intent.putExtra("start_sec", activity.startPosition);
        intent.putExtra("end_sec", activity.endPosition);

        // setResult has to come before finish, or the result will not reach the activity that
        // started this screen.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
