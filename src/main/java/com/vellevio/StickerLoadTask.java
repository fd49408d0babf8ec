/*
 * Fetches the sticker pack list off the main thread and adds a thumb for each pack to the strip,
 * then hides the activity's packSpinner. readPacks is static and does the network read and the
 * filtering, so ThemeLibrarySticker runs the same check on its own thread.
 */
package com.vellevio;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.vellevio.ladyload.JsonParser;
import com.vellevio.model.FileUtil;
import com.vellevio.model.ResourceInfo;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Adds to the editor's strip the server's sticker packs that are not in the sticker folder yet
 * (loadStickers has listed those). The last argument is not read.
 */
public class StickerLoadTask extends AsyncTask<Void, Void, ArrayList<ResourceInfo>> {
	EditNewPhotoActivity activity;
	LinearLayout strip;

	public StickerLoadTask(EditNewPhotoActivity activity, LinearLayout strip, boolean unused) {
		this.activity = activity;
		this.strip = strip;
	}

	/**
	 * The server's packs without their icon_style.png in the sticker folder: url = the icon's
	 * path on the server, title = the pack's folder, subtitle = its label, extra = its zip.
	 */
	static ArrayList<ResourceInfo> readPacks() {
		ArrayList<ResourceInfo> packs = new ArrayList<ResourceInfo>();
		// A GET request with an empty parameter list.
		JSONObject json = new JsonParser().getJSONFromUrl(StoragePaths.getStickerPackListUrl(), "GET", new ArrayList<NameValuePair>());
		try {
			// When there is no JSON or success is not 1, the result is an empty list.
			if (json != null && json.getInt("success") == 1) {
				JSONArray rows = json.getJSONArray("table_sticker_pack");
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					String title = row.getString("title");
					// A pack counts as present only when its icon_style.png exists. A folder
					// without that file is offered again.
					if (!FileUtil.fileExists(StoragePaths.getStickerPath(title) + "/icon_style.png")) {
						packs.add(new ResourceInfo(row.getString("icon"), title, row.getString("label"), row.getString("file")));
					}
				}
			}
		} catch (JSONException e) {
		}
		return packs;
	}

	@Override
	protected ArrayList<ResourceInfo> doInBackground(Void... params) {
		return readPacks();
	}

	@Override
	protected void onPostExecute(ArrayList<ResourceInfo> packs) {
		for (ResourceInfo pack : packs) {
			// The icon's server path becomes fileName, title becomes folder and subtitle becomes
			// label. The zip in extra is not passed on.
			activity.addStickerThumb(strip, new StickerItem(pack.url, pack.title, pack.subtitle));
		}
		// The spinner is hidden even when no pack was added.
		activity.packSpinner.setVisibility(View.INVISIBLE);
	}
}
