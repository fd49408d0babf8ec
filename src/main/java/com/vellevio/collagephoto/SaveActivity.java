/*
 * Full-screen viewer for an image whose location arrives in the linksave intent extra. onCreate
 * stores the display size in the static screenWidth and screenHeight, which PreviewImageTarget
 * also reads. It then builds a ScrollView that holds a vertical column with a preview container
 * and a bottom container. buildToolbar must run before loadPreview, because loadPreview attaches a
 * listener to shareButton, which buildToolbar creates. onDestroy walks the view tree to detach
 * drawables and children.
 */
package com.vellevio.collagephoto;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.bumptech.glide.Glide;
import com.vellevio.AppConfig;
import com.vellevio.ProgressDialogHelper;
import com.vellevio.R;
import com.vellevio.model.FileUtil;

import java.io.File;

public class SaveActivity extends Activity {

    /**
     * Pixel size recorded by the latest onCreate, shared with PreviewImageTarget.
     */
    public static int screenWidth;
    public static int screenHeight;

    FrameLayout rootLayout;
    /**
     * Path or Uri string from the linksave extra, read by loadPreview and ShareClickListener.
     */
    String saveLink;
    ImageView previewImage;
    FrameLayout previewContainer;
    FrameLayout bottomContainer;

    ImageView shareButton;

    FrameLayout toolbar;
    LinearLayout contentColumn;
    ScrollView scrollView;
    AdView adView;

    private int state = 0;

    /**
     * Detaches background callbacks and image drawables, recurses into children, then empties each
     * ViewGroup. A null view ends a branch.
     */
    protected void releaseViews(View view){

        if(view== null){
            return;
        }
        if(view.getBackground() != null){
            view.getBackground().setCallback(null);
        }

        if(view instanceof ImageView){
            ((ImageView)view).setImageDrawable(null);
        }

        // AdapterView subclasses are left alone entirely: their children are not walked, and
        // removeAllViews, which AdapterView does not support, is not called.
        if(view instanceof ViewGroup && !(view instanceof AdapterView)){
            // Children are visited before removeAllViews, because removing them first would leave
            // nothing to walk.
            for(int i=0; i<((ViewGroup)view).getChildCount();i++){
                releaseViews(((ViewGroup)view).getChildAt(i));
            }

            if(!(view instanceof  AbsSpinner) && !(view instanceof AbsListView)){
                ((ViewGroup)view).removeAllViews();
            }

        }

    }


    public void loadPreview(){
        // The arguments reuse the 8% of screen height that buildToolbar gives the title bar.
        previewImage = BitmapLoader2.createImageView(this,0,(int) (screenHeight * 0.08),screenWidth,ViewGroup.LayoutParams.MATCH_PARENT);
        previewContainer.addView(previewImage);


        // A path containing the app package name is loaded as a local file through Uri.fromFile
        // and gets the local share handler. Anything else is parsed as a Uri and gets
        // ShareClickListener.
        if(saveLink.contains(AppConfig.packageName)){

            Glide.with(this).load(Uri.fromFile(new File(saveLink))).asBitmap().into(new PreviewImageTarget(this));

            shareButton.setOnClickListener(new LocalShareClickListener(this));
        }

        else{
            // Dismissed by LinkPreviewTarget when the bitmap is delivered.
            ProgressDialogHelper.show(this,"Loading..",false).show();

            Glide.with(this).load(Uri.parse(saveLink)).asBitmap().into(new LinkPreviewTarget(this));

            shareButton.setOnClickListener(new ShareClickListener(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or Android throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.save_activity_collage);


        rootLayout = (FrameLayout) findViewById(R.id.layout_root);
        rootLayout.setBackgroundColor(Color.parseColor("#494948"));

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // build content
        saveLink = getIntent().getStringExtra("linksave");

        // The ScrollView fills the screen, so the column scrolls once it grows taller than
        // screenHeight.
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(screenWidth,screenHeight);
        scrollView = new ScrollView(this);
        scrollView.setLayoutParams(fl);
        rootLayout.addView(scrollView);


        contentColumn = new LinearLayout(this);
        FrameLayout.LayoutParams sl = new FrameLayout.LayoutParams(screenWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
        contentColumn.setLayoutParams(sl);
        scrollView.addView(contentColumn);
        contentColumn.setOrientation(LinearLayout.VERTICAL);

        // One LayoutParams object is shared by both containers, so a later change to it affects
        // both.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
        previewContainer = new FrameLayout(this);
        bottomContainer = new FrameLayout(this);
        previewContainer.setLayoutParams(layoutParams);
        bottomContainer.setLayoutParams(layoutParams);
        contentColumn.addView(previewContainer);
        contentColumn.addView(bottomContainer);



        // shareButton is null until buildToolbar runs, and loadPreview sets its listener.
        buildToolbar();
        loadPreview();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears drawable callbacks and child references through the whole tree, starting at the
        // root.
        releaseViews(rootLayout);
    }

    @Override
    protected void onPause() {

        if(adView!= null){
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume the AdView.
        if(adView!= null){
            adView.resume();
        }


    }



    public void buildToolbar(){

        // The title bar is 8% of the screen height; on a 1920 px screen that is (int)153.6 = 153
        // px.
        FrameLayout titleBar = FileUtil.createFrameLayout(this,0,0,screenWidth,(int) (screenHeight * 0.08));
        titleBar.setBackgroundColor(Color.parseColor("#e9f5f7"));
        previewContainer.addView(titleBar);

        /*
         *add left back button
         * add in action bar
         * */
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundResource(R.drawable.back_change);
        // The back button is a square 6.5% of the screen height per side, indented by a fortieth
        // of the screen width.
        FrameLayout.LayoutParams lparam = new FrameLayout.LayoutParams((int)(screenHeight * 0.065),(int) (screenHeight * 0.065));

        lparam.gravity = Gravity.CENTER_VERTICAL;
        lparam.leftMargin = screenWidth/40;
        imageView.setLayoutParams(lparam);

        imageView.setOnClickListener(new SaveCloseListener(this));
        titleBar.addView(imageView);



        TextView titleTextView = new TextView(this);
        titleTextView.setText("Photo Viewer");

        // The two-argument setTextAppearance is deprecated from API 23, and the one-argument form
        // exists only from API 23 onward.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            titleTextView.setTextAppearance(this, android.R.style.TextAppearance_Large);
        } else {
            titleTextView.setTextAppearance(android.R.style.TextAppearance_Large);

        }

        titleTextView.setTextColor(Color.parseColor("#4d4d4d"));

        FrameLayout.LayoutParams flTitle = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        flTitle.gravity = Gravity.CENTER;
        titleTextView.setLayoutParams(flTitle);
        titleBar.addView(titleTextView);



        // The second position argument adds screenWidth to the title-bar height. That matches the
        // tallest preview, since PreviewImageTarget never makes it taller than screenWidth. On a
        // 1080x1920 screen the value is (int)(153.6 + 1080) = 1233.
        toolbar = CollageUtils.createBarLayout(this,0,(int)(screenHeight * 0.08 + screenWidth), screenWidth, (int) (screenHeight * 0.12));
        toolbar.setBackgroundColor(Color.parseColor("#e9f3f4"));
        previewContainer.addView(toolbar);

        // The share button and the home button take opposite-signed first arguments of 20% of the
        // screen width, and each is 10% of the screen height square.
        shareButton = BitmapLoader2.createImageView(this,(int) (screenWidth * 0.2),0,(int)(screenHeight * 0.1),(int) (screenHeight * 0.1));
        shareButton.setImageResource(R.drawable.icon_share_change);
        toolbar.addView(shareButton);


        ImageView homeButton = BitmapLoader2.createImageView(this,-(int) (screenWidth * 0.2),0,(int)(screenHeight * 0.1),(int) (screenHeight * 0.1));
        homeButton.setImageResource(R.drawable.icon_home);
        toolbar.addView(homeButton);

        homeButton.setOnClickListener(new HomeClickListener(this));



    }
}
