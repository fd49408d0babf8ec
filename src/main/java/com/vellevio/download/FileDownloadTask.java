/*
 * Downloads one file to the path from StoragePaths.getBorderThemeFile on a background thread,
 * sending whole-number percentages to a PreviewView while a dialog is shown. doInBackground sets
 * two flags that onPostExecute reads together: finished means the run ended without a cancel, and
 * ok means nothing threw. A full success removes the item at position from items through
 * RemoveItemRunnable. A failure shows a toast and deletes the file.
 */
package com.vellevio.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.vellevio.DownloadDialog;
import com.vellevio.StoragePaths;
import com.vellevio.view.PreviewView;
import com.vellevio.model.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class FileDownloadTask extends AsyncTask<Void, String, Void> {
   Context context;
   boolean ok = true;
   Dialog dialog;
   PreviewView progressBar;
   boolean cancelled;
   boolean finished;
   String url;
   String fileName;
   View view;
   int position;
   ArrayList<GridItem> items;

   /**
    * Creates the app directories up front, so they exist before doInBackground opens the output
    * file.
    */
   public FileDownloadTask(Context context, ArrayList<GridItem> items, int position, View view, Dialog dialog,
						   PreviewView progressBar, String url, String fileName) {
      this.dialog = dialog;
      this.url = url;
      this.context = context;
      this.fileName = fileName;
      this.progressBar = progressBar;
      this.view = view;
      StoragePaths.createAppDirectories();
      this.cancelled = false;
      this.finished = false;
      this.position = position;
      this.items = items;
   }

   public boolean isFinished() {
      return this.finished;
   }

   /**
    * The flag makes the read loop stop and the partial file get deleted. cancel(true) also
    * interrupts the thread and makes AsyncTask call onCancelled instead of onPostExecute.
    */
   public void cancelDownload() {
      this.cancelled = true;
      this.cancel(true);
   }

   protected void onPreExecute() {
      super.onPreExecute();
      this.dialog.show();
      this.ok = true;
   }

   protected Void doInBackground(Void... params) {
      try {
         this.url = this.url.replace(" ", "%20");
         URL downloadUrl = new URL(this.url);
         // This connection only supplies Content-Length; the bytes are read through a second
         // connection opened by openStream.
         URLConnection conection = downloadUrl.openConnection();
         conection.connect();
         int lenghtOfFile = conection.getContentLength();

         InputStream  input = new BufferedInputStream(downloadUrl.openStream(), 8192);
         String file = StoragePaths.getBorderThemeFile(this.fileName);

         OutputStream output = new FileOutputStream(file);
         byte data[] = new byte[1024];

         long total = 0L;
         int count;
         while((count = input.read(data)) != -1) {
            if (this.cancelled) {
               break;
            }

            total += (long)count;
            // The long math keeps big files from overflowing an int: 30,000,000 of 60,000,000
            // bytes is 3,000,000,000/60,000,000 = 50. A length of -1 or 0 publishes nothing, which
            // also avoids dividing by zero.
            if (lenghtOfFile > 0) {
               this.publishProgress(new String[]{"" + (int)(total * 100L / (long)lenghtOfFile)});
            }
            output.write(data, 0, count);
         }

         if (!this.cancelled) {
            this.finished = true;
         }

         output.flush();
         output.close();
         input.close();
         if (this.cancelled) {
            FileUtil.deleteFile(new File(file));
         }
      } catch (Exception ex) {
         Log.e("Error: ", String.valueOf(ex.getMessage()));
         this.ok = false;
         // An error that was not a cancel still sets finished, so the task reads as ended while
         // ok=false sends onPostExecute down the failure path.
         if (!this.cancelled) {
            this.finished = true;
         }
      }

      return null;
   }

   protected void onProgressUpdate(String... progress) {
      progressBar.setProgress(Integer.parseInt(progress[0]));
   }

   protected void onPostExecute(Void unused) {
      try {
         if (this.ok) {
            boolean done = this.finished;
         }
      } catch (Exception ex) {
         Log.e("xx", String.valueOf(ex.getMessage()));
      }

      // context must be an Activity for this cast. runOnUiThread runs the removal at once, since
      // onPostExecute is already on the UI thread. cancelText is a shared static label and may be
      // null.
      if (this.ok && this.finished) {
         ((Activity) this.context).runOnUiThread(new RemoveItemRunnable(this));
         if (DownloadDialog.cancelText != null)
            DownloadDialog.cancelText.setText("OK Completed");
      }

      if (!this.ok) {
         Toast.makeText(this.context, "Can't download", Toast.LENGTH_SHORT).show();
         String str = StoragePaths.getBorderThemeFile(this.fileName);

         FileUtil.deleteFile(new File(str));
      }
   }
}
