/*
 * Maps a tapped list position to a file in the activity's videoFiles list. It then starts the
 * matching save screen, passing the file's path under that screen's own extra key.
 */
package com.vellevio;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * Opens a tapped item of My videos: a video in the video SaveActivity, a photo in the photo one.
 */
class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final MyVideoActivity activity;

    VideoItemClickListener(MyVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = activity.videoFiles.get(position);
        Intent intent;
        // Any name containing .mp4 anywhere, not only at the end, goes to the video screen; every
        // other file goes to the collage screen.
        if (file.getName().contains(".mp4")) {
            intent = new Intent(activity, SaveActivity.class);
            intent.putExtra("KEY_LINK_VIDEO", file.getPath());
        } else {
            intent = new Intent(activity, com.vellevio.collagephoto.SaveActivity.class);
            intent.putExtra("linksave", file.getPath());
        }
        activity.startActivity(intent);
    }
}
