/*
 * Handles taps in the file browser: a folder tap opens that folder, and a file tap either rejects
 * an unsupported format or returns the file to the caller. Opening a folder stores it in
 * ScanMusicActivity's static currentDirectory, empties the shown list and starts a ScanFilesTask
 * to fill it again for the new folder.
 */
package com.vellevio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.File;

class FileItemClickListener implements AdapterView.OnItemClickListener {
    final ScanMusicActivity activity;

    FileItemClickListener(ScanMusicActivity scanMusicActivity) {
        activity = scanMusicActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View theView, int position, long id) {
        if (activity.files.get(position).isDirectory()) {
            ScanMusicActivity.currentDirectory = activity.files.get(position);
            // Clearing and notifying before the task starts empties the list at once, so the old
            // folder's entries are not shown while the scan runs.
            activity.files.clear();
            activity.fileAdapter.notifyDataSetChanged();
            activity.new ScanFilesTask(ScanMusicActivity.currentDirectory).execute(new File[0]);
            activity.pathLabel.setText(ScanMusicActivity.currentDirectory.getPath());
        } else {
            // This runs before the format check, so the file's folder is stored even when the file
            // is rejected.
            ScanMusicActivity.currentDirectory = activity.files.get(position).getParentFile();
            String path = activity.files.get(position).getName();

            // The check is a case-sensitive substring test on the name: track.mp3 passes and
            // TRACK.MP3 does not.
            if (!path.contains(".mp3") && !path.contains(".aac") && !path.contains(".m4a")
                    && !path.contains(".3gp") && !path.contains(".ogg") && !path.contains(".wav")) {
                Toast.makeText(activity, "Don't support format", Toast.LENGTH_SHORT).show();
                return;
            }

            Intent intent = new Intent();
            // The result holds the full path under link_audio and the bare file name under
            // name_audio.
            intent.putExtra("link_audio", activity.files.get(position).getPath());
            intent.putExtra("name_audio", activity.files.get(position).getName());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
