/*
 * Item click handler for the music list. It maps the clicked position through the static musicList
 * to a file path and opens the trim screen for that file.
 */
package com.vellevio;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.vellevio.model.FileUtil;

class ListMusicItemClickListener implements AdapterView.OnItemClickListener {
    final ListMusicActivity activity;

    ListMusicItemClickListener(ListMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        String linkAudio = StoragePaths.getMusicFile(ListMusicActivity.musicList.get(position));
        // A missing file makes the click do nothing. Otherwise the path is sent as the "audio"
        // extra that CutMusicActivity reads, with requestTrimAudio as the request code.
        if (FileUtil.fileExists(linkAudio)) {
            Intent intent = new Intent(activity, CutMusicActivity.class);
            intent.putExtra("audio", linkAudio);
            activity.startActivityForResult(intent, activity.requestTrimAudio);
        }
    }
}
