/*
 * Background load of the stickers of one type that are still to be downloaded. doInBackground
 * resets the static stickers list, fetches the full sub-sticker list and keeps the entries of the
 * requested type whose icon file is missing. onPostExecute runs on the UI thread, shows container
 * and adds one item per kept entry through activity.addStickerItem. Because stickers and apiUrl
 * are static, tasks running at the same time share them.
 */
package com.vellevio;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.vellevio.ladyload.JsonParser;
import com.vellevio.model.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the sub-sticker list and adds one item to container for each sticker of the requested
 * type whose icon is not on disk yet.
 */
public class PackStickerLoadTask extends AsyncTask<String, String, String> {
	/**
	 * The editor that builds the items and whose UI thread shows the error toast.
	 */
	EditNewPhotoActivity activity;
    /**
     * Stays as it was unless at least one sticker is added.
     */
    LinearLayout container;
    /**
     * Compared exactly with each entry's type field.
     */
    String type;
    /**
     * Static, and replaced at the start of every run, so all instances share the list from the
     * latest run.
     */
    public static ArrayList<HashMap<String, String>> stickers ;
    JsonParser jsonParser = new JsonParser();
    /**
     * Static as well; every constructor call sets it again from StoragePaths.
     */
    private static String apiUrl;
    /**
     * Set on the instance during the run; only doInBackground reads it.
     */
    JSONArray stickerArray = null;
  
    public PackStickerLoadTask(EditNewPhotoActivity activity,LinearLayout container,String type) {
        this.activity = activity;
        this.container = container;
        this.type =type;
        apiUrl = StoragePaths.getAllSubStickerListUrl();
    }

    @Override
    protected String doInBackground(String... args) {
        // Building Parameters
    	
        stickers = new ArrayList<HashMap<String, String>>();
        
        // The request carries no parameters.
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // getting JSON from URL
        JSONObject json = jsonParser.getJSONFromUrl(apiUrl, "GET", params);
        // With no response the list stays empty, so onPostExecute adds nothing.
        if (json==null) {
        	return "";
        }
        Log.d("All Products: ", json.toString());

        try {
            // A missing key throws JSONException, caught below; items added before the failure
            // stay in the list.
            int success = json.getInt("success");

            // Any success value but 1 skips the list and posts the toast.
            if (success == 1) {
                stickerArray = json.getJSONArray("table_sub_sticker");
                for (int i = 0; i < stickerArray.length(); i++) {
                    JSONObject c = stickerArray.getJSONObject(i);
                    String id = c.getString("id");
                    String icon = c.getString("icon");
                    String ltype =c.getString("type");
                    // The icon is looked up in the folder of the sticker's own type.
                    String filePath = StoragePaths.getStickerPath(ltype) + "/" + icon;
                    // only stickers of the requested type that are not downloaded yet
                    if (ltype.equals(type)) {
                    // The disk is checked only for entries of the matching type.
                    if (!FileUtil.fileExists(filePath))
                    {
                        // Only id, icon and type are kept; onPostExecute reads just icon and type.
                        HashMap<String, String> stickerlisting = new HashMap<String, String>();
                        // adding each child node to HashMap key => value
                        stickerlisting.put("id", id);
                        stickerlisting.put("icon", icon);
                        stickerlisting.put("type", ""+ltype);
                        // adding HashMap to ArrayList
                        stickers.add(stickerlisting);
                    }}

                }
            } else {
                // A Toast has to be shown on the UI thread, and doInBackground runs off it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "Load Error",
                                  Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (JSONException e) {
            // Only printed; onPostExecute still runs with whatever was added before the failure.
            e.printStackTrace();
        }
        // The return value is not read; onPostExecute works only from the static list.
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        
    }

    @Override
    protected void onPostExecute(String args) {
    	// Any exception while adding stops the loop silently, and the items already added stay.
    	try {
        // An empty list, from no response, an error or every icon already on disk, leaves
        // container untouched.
        if (stickers.size()==0) {
        	return ;
        }
        // Made visible before the items are added.
        container.setVisibility(View.VISIBLE);
        for (int i=0;i<stickers.size();i++) {
       		// Each item gets its icon file name paired with its type; that pair is all that
       		// addStickerItem receives.
       		activity.addStickerItem(container,new StringPair(stickers.get(i).get("icon"),stickers.get(i).get("type")));
        }
    	}catch(Exception ex) {}
    }
}
