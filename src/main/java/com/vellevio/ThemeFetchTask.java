/*
 * Loads downloadable themes of one style in the background. doInBackground requests JSON from the
 * API URL and, when "success" is 1, reads the table_theme_music_editor_pip_2 array. From it, it
 * keeps as string maps only the entries whose style matches and whose theme file is not yet on
 * disk, storing them in results. onPostExecute turns each map into a GridItem with parsed sizes
 * and paddings and appends it to the shared themes list, refreshing the adapter. When nothing was
 * kept it shows a toast instead.
 */
package com.vellevio;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.vellevio.download.GridItem;
import com.vellevio.ladyload.JsonParser;
import com.vellevio.model.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeFetchTask extends AsyncTask<String, String, String> {

    JsonParser jsonParser = new JsonParser();
    JSONArray jsonArray = null;
    Activity activity;
    ArrayList<GridItem> themes;
    String themeStyle;
    BaseAdapter adapter;
    private String apiUrl;

    public ThemeFetchTask(Activity activity, String style, String api, ArrayList<GridItem> themes, BaseAdapter adapter) {
        this.activity = activity;
        this.themeStyle = style;
        this.themes = themes;
        this.adapter = adapter;
        apiUrl = api;
    }

    /**
     * Fetches the theme list and keeps the entries of the requested style that are not downloaded yet.
     */
    @Override
    protected String doInBackground(String... args) {
        // Building Parameters
        try {
            // results is replaced before the request on every run, so onPostExecute finds an empty
            // list rather than null when the response is null or the request throws.
            results = new ArrayList<HashMap<String, String>>();
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            JSONObject json = jsonParser.getJSONFromUrl(apiUrl, "GET", params);
            // A null response ends the work at once with results still empty, which leads to the
            // "Update Soon" toast.
            if (json == null) return "";
            Log.d("All Products: ", json.toString());
            // Any other success value shows "Load Error" through runOnUiThread, because a toast
            // must be created on the main thread, not on this background thread.
            if (json.getInt("success") == 1) {
                jsonArray = json.getJSONArray("table_theme_music_editor_pip_2");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getString throws JSONException for a missing key; the catch below then ends
                    // the loop, while entries already added stay in results.
                    JSONObject themeObj = jsonArray.getJSONObject(i);
                    final String id = themeObj.getString("id");
                    final String icon = themeObj.getString("icon");
                    final String link = themeObj.getString("link");
                    final String size_w = themeObj.getString("size_w");
                    final String size_h = themeObj.getString("size_h");
                    final String pad_x = themeObj.getString("pad_x");
                    final String pad_y = themeObj.getString("pad_y");
                    final String style = themeObj.getString("style");
                    StoragePaths.createAppDirectories();
                    String pathTheme = StoragePaths.getBorderThemeFile(link);
                    // An entry is kept only when its theme file is absent and its style equals the
                    // requested one, so themes already downloaded or of another style never reach
                    // the grid.
                    if (!FileUtil.fileExists(pathTheme)) {
                        if (style.equals(themeStyle)) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("id", id);
                            map.put("icon", icon);
                            map.put("link", link);
                            // The values are already strings, so concatenating them with "" leaves
                            // them unchanged.
                            map.put("size_w", "" + size_w);
                            map.put("size_h", "" + size_h);
                            map.put("pad_x", "" + pad_x);
                            map.put("pad_y", "" + pad_y);
                            map.put("style", "" + style);
                            results.add(map);
                        }
                    }
                }
            } else {
                activity.runOnUiThread(() -> Toast.makeText(activity, "Load Error", Toast.LENGTH_SHORT).show());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // onPostExecute does not read the returned value; it reads the results field instead.
        return null;
    }

    /**
     * Filled on the background thread and read in onPostExecute on the main thread, which
     * AsyncTask runs only after doInBackground has returned.
     */
    public ArrayList<HashMap<String, String>> results;

    /**
     * Adds the fetched themes to the list and refreshes the frame adapter.
     */
    @Override
    protected void onPostExecute(String file_url) {
        if (results.size() == 0) {
            Toast.makeText(activity, "Update Soon!. Please comeback A few days!", Toast.LENGTH_SHORT).show();
        }

        if (results.size() == 0) {
            return;
        }
        for (int i = 0; i < results.size(); i++) {
            String link = results.get(i).get("link");
            String icon = results.get(i).get("icon");
            // Sizes and paddings are stored as text and parsed here, for example "0.5" becomes
            // 0.5f.
            float size_w = Float.parseFloat(results.get(i).get("size_w"));
            float size_h = Float.parseFloat(results.get(i).get("size_h"));
            float pad_x = Float.parseFloat(results.get(i).get("pad_x"));
            float pad_y = Float.parseFloat(results.get(i).get("pad_y"));
            GridItem g = new GridItem(link, icon, size_w, size_h, pad_x, pad_y);
            themes.add(g);
            // The list's adapter is notified after each added theme.
            adapter.notifyDataSetChanged();
        }
    }
}
