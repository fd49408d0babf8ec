/*
 * Downloads a theme package as <name>.ip into the getAniThemeDir directory on a background thread,
 * with progress shown in a ProgressDialog. Unlike FolderDownloadTask, it unpacks in onPostExecute
 * on the UI thread, after the bytes are on disk and before the dialog is dismissed. A successful
 * download and unpack posts AddIconRunnable to add an icon to container. Any failure, in the
 * download or the unpack, shows a toast and deletes the archive.
 */
package com.vellevio.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.FrameLayout;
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
import java.util.ArrayList;

public class PackageDownloadTask extends AsyncTask<Void, String, Void> {
   Context context;
   boolean ok = true;
   ProgressDialog dialog;
   boolean cancelled;
   boolean finished;
   String url;
   String fileName;
   int position;
   private ArrayList<GridItem> items;
   FrameLayout container;

   public PackageDownloadTask(Context context, ArrayList<GridItem> items, int position,
							  ProgressDialog dialog, String url, String fileName,
							  FrameLayout container) {
      this.dialog = dialog;
      this.url = url;
      this.context = context;
      this.fileName = fileName;
      StoragePaths.createAppDirectories();
      this.cancelled = false;
      this.finished = false;
      this.position = position;
      this.items = items;
      this.container = container;
   }

   /**
    * After a cancel, AsyncTask skips onPostExecute, so the partial archive is deleted inside
    * doInBackground.
    */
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

         // The archive goes straight into the theme root, so name leaf gives <dir>/leaf.ip. No
         // subfolder is made for it, unlike in FolderDownloadTask.
         String file = StoragePaths.getAniThemeDir() + "/" + this.fileName + ".ip";

         OutputStream output = new FileOutputStream(file);
         byte data[] = new byte[1024];

         long total = 0L;
         int count;
         while((count = input.read(data)) != -1) {
            if (this.cancelled) {
               break;
            }

            total += (long)count;
            if (lenghtOfFile > 0) {
               // For example, 30,000,000 of 60,000,000 bytes gives 3,000,000,000/60,000,000 = 50.
               // The long math keeps 3,000,000,000 from overflowing an int.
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
         if (!this.cancelled) {
            this.finished = true;
         }
      }

      return null;
   }

   protected void onProgressUpdate(String... progress) {
      this.dialog.setProgress(Integer.parseInt(progress[0]));
   }

   protected void onPostExecute(Void unused) {
      try {
         // Only a complete download is unpacked. The archive is removed right after a successful
         // unzip, so nothing of it is left when the download succeeds.
         if (this.ok && this.finished) {
            String archive = StoragePaths.getAniThemeDir() + "/" + this.fileName + ".ip";
            FileUtil.unzip(archive, StoragePaths.getAniThemeDir());
            FileUtil.deleteFile(new File(archive));
         }
      } catch (Exception ex) {
         Log.e("xx", String.valueOf(ex.getMessage()));
         // A package that can't be unpacked counts as a failed download, and what it left is removed.
         this.ok = false;
         FileUtil.deleteFile(new File(StoragePaths.getAniThemeFile(this.fileName)));
      }

      // The dialog is dismissed only after unpacking, so it stays up during the unzip. Dismissal
      // errors are ignored and the reference is always dropped.
      try {
         if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
         }
      } catch (Exception ignored) {
         ;
      } finally {
         this.dialog = null;
      }

      // This is checked after the unzip block, so an unpack failure, which cleared ok, adds no
      // icon.
      if (this.ok && this.finished) {
         ((Activity) this.context).runOnUiThread(new AddIconRunnable(this));
      }

      // This is reached for both download and unpack failures. Deleting the archive here covers an
      // unzip that threw before its own delete ran.
      if (!this.ok) {
         Toast.makeText(this.context, "Can\'t download", Toast.LENGTH_SHORT).show();
         String str = StoragePaths.getAniThemeDir() + "/" + this.fileName + ".ip";

         FileUtil.deleteFile(new File(str));
      }
   }
}
