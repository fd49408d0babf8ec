/*
 * Adapter that shows a list of File objects as rows with a name and an icon. It keeps the list it
 * was given, so changes made to that list appear after notifyDataSetChanged. Rows are recycled
 * with a view holder: a new row is inflated once and its holder stored in the view's tag, and
 * later reuse reads the holder back. Folders get a folder icon and files get none.
 */
package com.vellevio;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class FileListAdapter extends BaseAdapter {
    boolean enabled;
    AssetManager assets;

    private final ArrayList<File> files;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Overwritten on every getView call, so it only ever holds the row being bound at that moment.
     */
    FileItemHolder holder;

    public FileListAdapter(Context context, ArrayList<File> files,
                           boolean enabled) {
        this.context = context;
        this.enabled = enabled;
        this.files = files;

        assets = this.context.getAssets();

        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = null;

        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_scan,
                    parent, false);

            holder = new FileItemHolder();

            holder.name = (TextView) convertView.findViewById(R.id.name_folder);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon_folder);

            holder.name.setText(files.get(position).getName());
            convertView.setTag(holder);
        } else {
            // A recycled row already has its holder stored in the tag, so only the name is updated.
            holder = (FileItemHolder) convertView.getTag();
            holder.name.setText(files.get(position).getName());
        }
        // Every row's icon is a tenth of the screen width.
        holder.icon.getLayoutParams().width=ScanMusicActivity.screenWidth/10;
        holder.icon.getLayoutParams().height=ScanMusicActivity.screenWidth/10;
        if (files.get(position).isDirectory()) {
            holder.icon.setBackgroundResource(R.drawable.icon_folder);
        } else {
            // Resource 0 clears the background, so a recycled folder row does not keep its folder
            // icon when reused for a file.
            holder.icon.setBackgroundResource(0);
        }
        return convertView;
    }

    protected class FileItemHolder {
        public TextView name;
        public ImageView icon;
    }
}
