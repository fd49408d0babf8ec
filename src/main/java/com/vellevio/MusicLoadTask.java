/*
 * Background load of the server's music names. doInBackground appends names to the static
 * musicItems and returns an error text or null. onPostExecute runs on the UI thread, merges
 * musicItems into ListMusicActivity.musicList without duplicates and refreshes
 * ListMusicActivity.musicAdapter.
 */
package com.vellevio;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.vellevio.ladyload.JsonParser;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the server's track list and appends the names not listed yet to
 * ListMusicActivity.musicList, which the item click listener indexes; the adapter shows the
 * download icon for those not in the music folder.
 */
public class MusicLoadTask extends AsyncTask<String, String, String> {
    /**
     * Static and only appended to here, so names stay across runs; the merge in onPostExecute
     * skips names already listed.
     */
    public static ArrayList<String> musicItems;
    ListMusicActivity activity;
    boolean showError;

    public MusicLoadTask(ListMusicActivity activity, ListView listView, View progressView, boolean showError) {
        this.activity = activity;
        this.showError = showError;
    }

    @Override
    protected String doInBackground(String... args) {
        JSONObject json = new JsonParser().getJSONFromUrl(StoragePaths.getMusicListUrl(), "GET", new ArrayList<NameValuePair>());
        if (json == null) {
            // No response returns null, so no toast is shown, but the merge and refresh still run.
            return null;
        }
        try {
            if (json.getInt("success") != 1) {
                // Any success value but 1 gives this error, which is shown only when showError is
                // set.
                return "Load Error";
            }
            JSONArray array = json.getJSONArray("table_music");
            for (int i = 0; i < array.length(); i++) {
                musicItems.add(array.getJSONObject(i).getString("name"));
            }
        } catch (Exception e) {
            // A failure partway through the array keeps the names already appended.
            return "Load Error";
        }
        return null;
    }

    @Override
    protected void onPostExecute(String error) {
        if (error != null && showError) {
            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
        }
        for (String name : musicItems) {
            if (!ListMusicActivity.musicList.contains(name)) {
                ListMusicActivity.musicList.add(name);
            }
        }
        ListMusicActivity.musicAdapter.notifyDataSetChanged();
    }
}
