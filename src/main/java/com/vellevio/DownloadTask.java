package com.vellevio;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.vellevio.download.CategoryAdapter;
import com.vellevio.model.FileUtil;
import com.vellevio.model.ResourceInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Downloads one sticker pack zip into the sticker folder under fileName. On success it unzips it
 * into a folder named after the item's title, writes the subtitle to data.txt and removes the item
 * from the list.
 */
public class DownloadTask extends AsyncTask<Void, String, Void> {
    ProgressDialog dialog;
    String fileName;
    String label;
    String url;
    boolean success;
    boolean cancelled;
    ArrayList<ResourceInfo> items;
    CategoryAdapter adapter;
    ThemeLibrarySticker sticker;
    int position;
    /**
     * completed turns false when the transfer or the install throws; onPreExecute resets it to true.
     */
    boolean completed = true;

    public DownloadTask(ThemeLibrarySticker sticker, CategoryAdapter adapter, ArrayList<ResourceInfo> resourceInfoStickers, int position,
                        ProgressDialog progressDialog, String url, String fileName, String label) {
        this.url = url;
        this.sticker = sticker;
        this.fileName = fileName;
        this.position = position;
        this.label = label;
        this.dialog = progressDialog;
        this.adapter = adapter;
        this.items = resourceInfoStickers;
        // Directories are created here, before the background write needs them.
        StoragePaths.createAppDirectories();
        this.cancelled = false;
        this.success = false;
    }

    @Override
    final protected Void doInBackground(Void... params) {
        try {
            // URL does not percent-encode, so spaces are replaced by hand. Other reserved
            // characters pass through unchanged.
            url = url.replace(" ", "%20");
            URL url = new URL(this.url);
            URLConnection connection = url.openConnection();
            connection.connect();
            int contentLength = connection.getContentLength();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(url.openStream(), 8192);
            String file = StoragePaths.getStickerDir() + "/" + this.fileName;
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            byte[] bytes = new byte[1024];
            long total = 0;
            while (true) {
                int count = bufferedInputStream.read(bytes);
                // cancelled is checked once per 1024-byte chunk. When it is set, the partial file
                // is deleted after the streams close.
                if (count == -1 || this.cancelled) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    bufferedInputStream.close();
                    if (!this.cancelled) {
                        this.success = true;
                    }
                    if (this.cancelled) {
                        FileUtil.deleteFile(new File(file));
                    }
                    break;
                } else {
                    total += count;
                    // Example: 256000 of 1024000 bytes gives 25. The multiply happens in long, so
                    // large files do not overflow before the division.
                    publishProgress("" + ((int) ((100 * total) / contentLength)));
                    fileOutputStream.write(bytes, 0, count);
                }
            }

        } catch (Exception ex) {
            Log.e("Error: ", String.valueOf(ex.getMessage()));
            this.completed = false;
            // success is set here too unless cancelled, so completed=false is what marks this
            // failure.
            if (!this.cancelled) {
                this.success = true;
            }
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.dialog.show();
        this.completed = true;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        dialog.setProgress(Integer.parseInt(values[0]));
    }

    @Override
    protected void onPostExecute(Void result) {
        try {
            if (this.completed && this.success) {
                // The downloaded zip is deleted after unzipping, so only the titled folder remains.
                String src = StoragePaths.getStickerDir() + "/" + this.fileName;
                String dest = StoragePaths.getStickerDir() + "/" + this.items.get(this.position).title;
                FileUtil.createDirectory(dest);
                FileUtil.unzip(src, dest);
                String data = this.items.get(this.position).subtitle;
                // The editor skips a pack with no data.txt, so a label that can't be written fails the install.
                if (!FileUtil.writeText(sticker, StoragePaths.getStickerPath(items.get(this.position).title) + "/data.txt", data)) {
                    throw new IOException("data.txt");
                }
                FileUtil.deleteFile(new File(src));
            }
        } catch (Exception err) {
            Log.e("xx", String.valueOf(err.getMessage()));
            // A pack that could not be installed counts as a failed download and stays listed;
            // what it unpacked goes, so the library lists it again.
            this.completed = false;
            FileUtil.deleteFile(new File(StoragePaths.getStickerPath(this.items.get(this.position).title)));
        }
        try {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } catch (Exception err) {
        } finally {
            // The dialog reference is dropped in finally, even if dismiss throws.
            this.dialog = null;
        }
        // onPostExecute already runs on the UI thread, so runOnUiThread performs the removal at
        // once.
        if (this.completed && this.success) {
            // Remove download item
            sticker.runOnUiThread(new RemoveItemRunnable(this));
        }
        if (!this.completed) {
            Toast.makeText(this.sticker, "Can't download", Toast.LENGTH_SHORT).show();
            // On failure the partial download is removed.
            File file = new File(StoragePaths.getStickerDir() + "/" + this.fileName);
            FileUtil.deleteFile(file);
        }
    }
}
