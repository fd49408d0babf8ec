/*
 * Fetches the style frame list from a server URL in the background and keeps each style whose icon
 * is not yet in the local style icon folder. On the main thread it turns these into DownloadEntry
 * items, appends them to the list it was given, and notifies ListStyleFrameActivity's static
 * adapter. It therefore expects that activity to have created its adapter before execute is
 * called. items is filled in doInBackground and read in onPostExecute.
 */
package com.vellevio;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.vellevio.download.DownloadEntry;
import com.vellevio.ladyload.JsonParser;
import com.vellevio.model.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StyleFrameLoader extends AsyncTask<String, String, String> {

	JsonParser jsonParser = new JsonParser();
	public ArrayList<HashMap<String, String>> items;
	JSONArray frameArray = null;
	ArrayList<DownloadEntry> frameList;

	Activity activity;
	/**
	 * Static, so every new loader overwrites it with the same global style URL in its constructor.
	 */
	private static String styleUrl;

	public StyleFrameLoader(Activity activity, ArrayList<DownloadEntry> frameList) {
		this.activity = activity;
		this.frameList = frameList;
		StyleFrameLoader.styleUrl = StoragePaths.getStyleFrameEditorGlobalUrl();
	}

	@Override
	protected String doInBackground(String... params) {
		items = new ArrayList<HashMap<String, String>>();
		ArrayList<NameValuePair> prams = new ArrayList<NameValuePair>();
		JSONObject json = jsonParser.getJSONFromUrl(styleUrl, "GET", prams);
		// items is already an empty list, so a failed fetch reaches onPostExecute with nothing in
		// it and shows the "No New Item!" toast.
		if (json == null) {
			return "";
		}
		
		Log.d("All Products: ", json.toString());
		try {
			int success = json.getInt("success");

			// Only success == 1 reads the array; any other value leaves items empty.
			if (success == 1) {
				frameArray = json.getJSONArray("table_style_frame_editor_gobal");

				activity.getPackageName();

				for (int i = 0; i < frameArray.length(); i++) {
					JSONObject c = frameArray.getJSONObject(i);

					// Storing each json item in variable
					String id = c.getString("id");
					String linkIcon = c.getString("icon");
					String linkZip = c.getString("link");
					String style = c.getString("style");

					StoragePaths.createAppDirectories();

					// adding HashMap to ArrayList when the icon is not stored yet
					if (FileUtil.fileExists(StoragePaths.getStyleIconDir() + "/"+ linkIcon) == false) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("id", id);
						map.put("icon", linkIcon);
						map.put("link", linkZip);
						map.put("style", style);
						items.add(map);
					}
					
				}

			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onPostExecute(String result) {

		if (items.size() == 0) 
			Toast.makeText(activity, "No New Item!", Toast.LENGTH_SHORT).show();
		
		if (items.size() == 0) {
			return ;
		}
		
		for (int i = 0; i < items.size(); i++) {

			// The JSON keys map onto the constructor as style → title, link → download URL and
			// icon → local file name, the same order ListStyleFrameActivity uses.
			String downloadUrl = items.get(i).get("link");
			String localFileName = items.get(i).get("icon");
			String title = items.get(i).get("style");

			DownloadEntry downloadEntry = new DownloadEntry(title,
					downloadUrl, localFileName);
			frameList.add(downloadEntry);

			// Needs the static adapter to be set; the list is refreshed once for each appended
			// entry.
			ListStyleFrameActivity.frameAdapter.notifyDataSetChanged();

		}
		
	}

}
