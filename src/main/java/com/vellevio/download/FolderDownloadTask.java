/*
 * Downloads a zipped package into its own folder under getAniThemeDir and unpacks it on the
 * background thread, then marks the folder with a .nomedia file. Progress goes to a
 * ProgressDialog. The finished and ok flags work as in the other download tasks, and ok also drops
 * to false if unpacking throws. onPostExecute always dismisses the dialog, then runs a no-op on
 * success or shows a toast and removes the theme on failure.
 */
package com.vellevio.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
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

public class FolderDownloadTask extends AsyncTask<Void, String, Void> {
   Context context;
   boolean ok = true;
   ProgressDialog dialog;
   boolean cancelled;
   boolean finished;
   String url;
   String folderName;

   public FolderDownloadTask(Context context, ProgressDialog dialog,
							  String url, String folderName) {
      this.dialog = dialog;
      this.url = url;
      this.context = context;
      this.folderName = folderName;
      StoragePaths.createAppDirectories();

      this.cancelled = false;
      this.finished = false;
   }

   public void cancelDownload() {
      this.cancelled = true;
      this.cancel(true);
   }

   public boolean isFinished() {
      return this.finished;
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
         URLConnection conection = downloadUrl.openConnection();
         conection.connect();
         int lenghtOfFile = conection.getContentLength();

         InputStream  input = new BufferedInputStream(downloadUrl.openStream(), 8192);

         // The archive path is <dir>/<name>/<name>.ip, so folder snow gives <dir>/snow/snow.ip.
         // The folder is created first because FileOutputStream fails when its parent directory is
         // missing.
         String file = StoragePaths.getAniThemeDir() + "/" + this.folderName + "/" + this.folderName + ".ip";
         FileUtil.createDirectory(StoragePaths.getAniThemeDir() + "/" + this.folderName);
         OutputStream output = new FileOutputStream(file);
         byte data[] = new byte[1024];

         long total = 0L;
         int count;
         while((count = input.read(data)) != -1) {
            // The flag is checked before a chunk is counted or written, so nothing read after a
            // cancel reaches the file.
            if (this.cancelled) {
               break;
            }

            total += (long)count;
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
         } else {
            // The archive is extracted into the theme root, not into the folder that held it, and
            // is then deleted. An exception here lands in the catch and marks the download failed.
            FileUtil.unzip(file, StoragePaths.getAniThemeDir());
            FileUtil.deleteFile(new File(file));

            StoragePaths.createNoMediaFile(StoragePaths.getAniThemeDir() + "/" + folderName, ".nomedia");
         }
      } catch (Exception ex) {
         Log.e("Error: ", String.valueOf(ex.getMessage()));
         this.ok = false;
         if (!this.cancelled) {
            this.finished = true;
         }
      }

      return null;
   }

   protected void onProgressUpdate(String... progress) {
      this.dialog.setProgress(Integer.parseInt(progress[0]));
   }


   /**
    * This runs only when the task was not cancelled. Dismissal errors are swallowed and the dialog
    * reference is always dropped, so the rest of the method still runs.
    */
   protected void onPostExecute(Void unused) {
      try {
         if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
         }
      } catch (Exception ignored) {
      } finally {
         this.dialog = null;
      }

      // ok && finished means a full download and unpack with no cancel.
      if (this.ok && this.finished) {
         ((Activity) context).runOnUiThread(new NoopRunnable(this));
      }

      if (!this.ok) {
         Toast.makeText(this.context, "Can\'t download", Toast.LENGTH_SHORT).show();
         // The theme's folder goes with its archive, so a package that broke while unpacking
         // leaves no half theme that counts as downloaded.
         String str = StoragePaths.getAniThemeFile(this.folderName);

         FileUtil.deleteFile(new File(str));
      }
   }
}
