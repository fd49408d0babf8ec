/*
 * Downloads one file from a URL into a named folder under the sticker path, driving a horizontal
 * ProgressDialog from the byte count. The constructor creates the folder, and doInBackground
 * streams the body in 1024-byte chunks while watching the cancelled flag that cancelDownload sets.
 * onPostExecute runs on the UI thread and closes the dialog. It then either deletes the file with
 * an error toast, or hides the given view and reports completion. success, cancelled and finished
 * are written on the worker thread and read on the UI thread.
 */
package com.vellevio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.vellevio.model.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloadTask extends AsyncTask<Void, String, Void> {
    ProgressDialog dialog;
    String url;
    Activity activity;
    String fileName;
    String folderName;
    View view;
    /**
     * success goes false only when the transfer throws. finished goes true whenever a run ends
     * without cancellation, whether it completed or threw.
     */
    boolean success = true;
    boolean cancelled;
    boolean finished;

    public FileDownloadTask(Activity activity, View view,
                            ProgressDialog progressDialog, String url, String folderName,
                            String fileName) {
        this.dialog = progressDialog;
        this.url = url;
        this.activity = activity;
        this.fileName = fileName;
        this.folderName = folderName;
        this.view = view;
        StoragePaths.createAppDirectories();
        // The target folder is created before execute so the FileOutputStream in doInBackground
        // has a parent folder to write into.
        FileUtil.createDirectory(StoragePaths.getStickerPath(folderName));
    }

    /**
     * The loop stops at the next 1024-byte chunk and deletes the partial file; onPostExecute then
     * reports nothing.
     */
    public void cancelDownload() {
        this.cancelled = true;
    }

    /**
     * Returns finished: true after a run that completed or threw, false while running or after
     * cancellation.
     */
    public boolean isFinished() {
        return this.finished;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.dialog.show();
        this.success = true;
    }

    @Override
    final protected Void doInBackground(Void... params) {
        try {
            URL url = new URL(this.url);
            URLConnection connection = url.openConnection();
            connection.connect();
            // contentLength drives the percentage; for example, 512000 bytes in total with 256000
            // read publishes "50".
            int contentLength = connection.getContentLength();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(url.openStream(), 8192);
            String file = StoragePaths.getStickerPath(this.folderName) + "/" + this.fileName;
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            byte[] bytes = new byte[1024];
            long total = 0;

            // Each pass writes one chunk; the loop ends at end of stream or at the first check
            // after cancelDownload, and both streams are closed either way.
            while (true) {
                int count = bufferedInputStream.read(bytes);
                if (count != -1 && !this.cancelled) {
                    total += count;
                    publishProgress("" + ((int) ((100 * total) / contentLength)));
                    fileOutputStream.write(bytes, 0, count);
                } else {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    bufferedInputStream.close();
                    if (!this.cancelled) {
                        this.finished = true;
                    }

                    if (this.cancelled) {
                        // A cancelled run deletes the partial file and leaves finished false;
                        // because success stays true, onPostExecute then shows nothing.
                        FileUtil.deleteFile(new File(file));
                    }
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("Error: ", String.valueOf(e.getMessage()));
            // If the exception came after cancellation, finished stays false, yet success false
            // still brings the error toast and the delete.
            this.success = false;
            if (!this.cancelled) {
                this.finished = true;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        this.dialog.setProgress(Integer.parseInt(values[0]));
    }

    @Override
    protected void onPostExecute(Void result) {
        try {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
        } finally {
            this.dialog = null;
        }

        // A failed run removes whatever part of the file was written, so no truncated file stays
        // in the folder.
        if (!this.success) {
            Toast.makeText(this.activity, "Can't download", Toast.LENGTH_SHORT).show();
            File file = new File(StoragePaths.getStickerPath(this.folderName) + "/" + this.fileName);
            FileUtil.deleteFile(file);
        } else if (!this.cancelled) {
            // INVISIBLE, so the view keeps its layout space.
            this.view.setVisibility(View.INVISIBLE);
            this.view.invalidate();
            Toast.makeText(this.activity, "Download complete", Toast.LENGTH_SHORT).show();
        }
    }
}
