/*
 * Builds one list row per ResourceInfo entry. Each row inflates item_list_frame and sets its root
 * height to 20% of MenuActivity.screenHeight. It adds a square image on the left, a fixed badge on
 * the right and a text view showing the entry's subtitle, then has Glide load the left image from
 * a URL built from the entry's url. Every size scales with screen height, so rows keep their
 * proportions on any screen. A new view is inflated on every getView call and convertView is
 * ignored.
 */
package com.vellevio.download;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vellevio.MenuActivity;
import com.vellevio.R;
import com.vellevio.StoragePaths;
import com.vellevio.model.FileUtil;
import com.vellevio.model.ResourceInfo;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {

    /**
     * Static, so each new adapter replaces the shared inflater with one obtained from its own
     * context.
     */
    private static LayoutInflater inflater = null;
    ArrayList<ResourceInfo> categories;
    ImageView lastView = null;

    private Context context;

    public CategoryAdapter(Context context, ArrayList<ResourceInfo> categories) {
        this.context = context;
        this.categories = categories;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the ResourceInfo, so callers that need the entry
        // must index categories themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = inflater.inflate(R.layout.item_list_frame, null);
        FrameLayout frameLayoutRoot = (FrameLayout) view.findViewById(R.id.layoutRoot);
        // With screenHeight 1000 the row is 200 px high.
        frameLayoutRoot.getLayoutParams().height = ((int) (MenuActivity.screenHeight * 0.20f));
        final ImageView imagePhoto = new ImageView(context);
        // Square image side is 16% of screen height, e.g. 160 px at 1000, which fits inside the
        // 200 px row.
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                (int) (MenuActivity.screenHeight * 0.16f),
                (int) (MenuActivity.screenHeight * 0.16f));
        imageParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        imagePhoto.setLayoutParams(imageParams);
        frameLayoutRoot.addView(imagePhoto);

        final ImageView imageViewUse = new ImageView(context);
        // Badge is 6% of screen height tall and 400/150 times that wide, e.g. 60 px by 160 px at
        // 1000, a 400:150 aspect.
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                (int) (MenuActivity.screenHeight * 0.06f *400 / 150),
                (int) (MenuActivity.screenHeight * 0.06f));
        badgeParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        badgeParams.rightMargin = (int) (MenuActivity.screenHeight * 0.01);
        imageViewUse.setLayoutParams(badgeParams);
        frameLayoutRoot.addView(imageViewUse);
        imageViewUse.setBackgroundResource(R.drawable.icon_download_new);

        // At screenHeight 1000 the first computed argument is 170 and the second is always 0
        // because of the 0.0 factor.
        TextView textView = FileUtil.createTextView(context,
                (int) (MenuActivity.screenHeight * 0.17f),
                (int) (MenuActivity.screenHeight * 0.0),
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setText(categories.get(position).subtitle);
        textView.setTextColor(Color.parseColor("#000000"));
        frameLayoutRoot.addView(textView);

        // The load is asynchronous; the image appears in imagePhoto after getView has already
        // returned the row.
        Glide.with(context)
                .load(StoragePaths.getGroupStickerItemUrl(categories.get(position).url))
                .into(imagePhoto);


        return view;

    }


}
