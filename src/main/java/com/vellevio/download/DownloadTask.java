/*
 * Downloads one URL on a background thread into the music file path built from the given name,
 * while a progress dialog shows the percent done. onPreExecute shows the dialog. doInBackground
 * streams the bytes and publishes percentages, which onProgressUpdate passes to the dialog.
 * onPostExecute reports failure, dismisses the dialog and refreshes the adapter. cancel() sets a
 * flag that the copy loop checks between reads.
 */
package com.vellevio.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.vellevio.StoragePaths;
import com.vellevio.model.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadTask extends AsyncTask<Void, String, Void> {

	Context context;
	String url;
	boolean success = true;
	ProgressDialog progressDialog;
	BaseAdapter adapter;
	/**
	 * Set only by a run that was not cancelled, whether it succeeded or failed.
	 */
	boolean finished;
	String file;
	boolean cancelled;
	
	public void cancel()
	{
		cancelled = true;
	}
	
	public boolean isFinished()
	{
		return finished;
	}

	public DownloadTask(Context context, BaseAdapter adapter, ProgressDialog progressDialog, String url, String file) {
		this.progressDialog = progressDialog;
		this.url = url;
		this.context = context;
		this.file = file;
		this.adapter = adapter;

        StoragePaths.createAppDirectories();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog.show();
		success = true;
	}

	@Override
	protected Void doInBackground(Void... params) {
        InputStream input = null;
        OutputStream output = null;
        String downloadedFile = StoragePaths.getMusicFile(file);
		try {
            URL u = new URL (url);
            URLConnection ucon = u.openConnection();
            ucon.connect();
            
			// getContentLength returns -1 when the server sends no length, and then no progress is
			// published.
			int fileLength = ucon.getContentLength();

             // download the file
            
            input = new BufferedInputStream(u.openStream(), 8192);
            output = new FileOutputStream(downloadedFile);

            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // Checked after each read returns, so a cancel takes effect at the next chunk of
                // up to 1024 bytes, and the chunk just read is not written.
                if(cancelled)
                {
                	break;
                }
                total += count;
                // publishing the progress....
                if (fileLength > 0) publishProgress(""+(int)((total*100)/fileLength));
                output.write(data, 0, count);
            }
            output.flush();

            output.close();

            input.close();

            if(!cancelled)
            {
            	finished = true;
            }
            
            if(cancelled)
            {
            	// A cancelled run removes its partial file and leaves finished false.
            	FileUtil.deleteFile(new File(downloadedFile));
            }
        } catch (Exception e) {
        	Log.e("Error: ", String.valueOf(e.getMessage()));
        	success = false;
        	// The streams are closed and the partial file is deleted, so it is not listed as here.
        	try {
        		if (input != null) input.close();
        		if (output != null) output.close();
        	} catch (Exception ignored) {}
        	if (output != null) FileUtil.deleteFile(new File(downloadedFile));
        	
        	if(!cancelled)
        	{
        		finished = true;
        	}
        }
		
		return null;
	}
	
	@Override
	protected void onProgressUpdate(String... progress) {
		 // Progress travels as a String, and parseInt turns it back into the 0-100 value.
		 progressDialog.setProgress(Integer.parseInt(progress[0]));
	}

	@Override
	protected void onPostExecute(Void result) {
		if(!success)
		{
			Toast.makeText(context, "Can't download",
					Toast.LENGTH_SHORT).show();
		}
		
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {

		} finally {
			progressDialog = null;
		}
        
		adapter.notifyDataSetChanged();
	}

}
