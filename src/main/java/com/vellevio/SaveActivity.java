/*
 * Preview-and-share screen for a finished video, whose path arrives in the KEY_LINK_VIDEO extra.
 * onCreate measures the screen into the static width and height and builds a scroll view holding a
 * vertical column of top and bottom layouts. It then calls setupToolbar and setupVideo, which
 * place a toolbar, a share bar and a square video player into the top layout at heights derived
 * from the screen. Back returns to the menu as a new task, and onDestroy stops playback and strips
 * the views recursively.
 */
package com.vellevio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.MediaController;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdView;
import com.vellevio.collagephoto.BitmapLoader2;
import com.vellevio.model.FileUtil;

public class SaveActivity extends Activity {
	/**
	 * Static, and set in onCreate before setupToolbar and setupVideo size anything from them.
	 */
	public static int screenWidth;
	public static int screenHeight;

	String videoLink;
	FrameLayout previewContainer;
	FrameLayout topLayout;
	FrameLayout bottomLayout;
	LinearLayout contentLayout;
	MediaController mediaController;
	VideoView videoView;
	AdView adView;

	ScrollView scrollView;
	FrameLayout rootLayout;
	int playPosition=0;

  
    public void setupVideo(){
        // The video starts at 20% of the screen height, just below the toolbar (8%) and the share
        // bar (12%); on a 1920-high screen that is 384.
        int videoMarginTop= (int)(screenHeight*0.20); 
        previewContainer = FileUtil.createFrameLayout(this, 0, videoMarginTop, screenWidth, screenWidth);
        topLayout.addView(previewContainer);
        videoView = FileUtil. createVideoView(this, 0, 0, screenWidth, screenWidth);
        previewContainer.addView(videoView);
				// The controller is created only once and is wired both ways to the video view, so
				// its controls drive playback.
				if(mediaController==null){
					mediaController = new SaveMediaController(this,this);  
                mediaController.setAnchorView(videoView);  
                mediaController.setMediaPlayer(videoView);  
                videoView.setMediaController(mediaController);}
             
				// A missing file closes the screen before any path is set, so the prepared
				// listener is never attached in that case.
				if (!FileUtil. fileExists(videoLink))
				{
					Toast.makeText(this, "Video can't load", Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
			
                videoView.setVideoPath(videoLink);
                videoView. setOnPreparedListener(new SavePreparedListener(this));
    }
    
    @Override
    public void onBackPressed() {

    	Intent intent = new Intent(SaveActivity.this,MenuActivity.class);
    	// Clearing the task drops this screen and everything below it, leaving a fresh menu as the
    	// only activity.
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
    	startActivity(intent);
    	
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	       getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	       // Android requires window features to be requested before setContentView.
	       requestWindowFeature(Window.FEATURE_NO_TITLE);
	        
		setContentView(R.layout.save_activity);
		rootLayout = (FrameLayout)findViewById(R.id.layout_root);
		Display display = getWindowManager().getDefaultDisplay();
		 // The screen size is read before any view is built because every width, height and margin
		 // below is computed from it.
		 screenWidth = display.getWidth();
		 screenHeight = display.getHeight();
		 
		 Intent intent = getIntent();
		 videoLink = intent.getStringExtra("KEY_LINK_VIDEO");
		 FrameLayout.LayoutParams scrollViewLayoutParams = new FrameLayout.LayoutParams(screenWidth, screenHeight);
		 
		scrollView = new ScrollView(this);
		scrollView.setLayoutParams(scrollViewLayoutParams);
		rootLayout.addView(scrollView);
		contentLayout = new LinearLayout(this);
		FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentLayout.setLayoutParams(linearLayoutParams);
		scrollView.addView(contentLayout);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		topLayout = new FrameLayout(this);
		bottomLayout = new FrameLayout(this);
		topLayout.setLayoutParams(layoutParams);
		bottomLayout.setLayoutParams(layoutParams);
		contentLayout.addView(topLayout);
		contentLayout.addView(bottomLayout);
		
		setupToolbar();
		setupVideo();
		
	}

@Override
protected void onDestroy() {
	 if (adView != null) {
		 adView.destroy();
		    }
	super.onDestroy();
	videoView.stopPlayback();
	recycleViews(rootLayout);
}

/**
 * Walks a view tree, detaching background drawable callbacks and clearing image drawables so the
 * views no longer hold their bitmaps. It then empties each plain ViewGroup; AdapterView subclasses
 * are neither descended into nor emptied.
 */
protected void recycleViews(View v) {
    if (v == null) return;

    if (v.getBackground() != null) {
        v.getBackground().setCallback(null);
    }
    if (v instanceof ImageView) {
        ((ImageView) v).setImageDrawable(null);
    }

    if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
        // Children are visited before their parent is emptied, since removing them first would
        // leave nothing to walk.
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            recycleViews(((ViewGroup) v).getChildAt(i));
        }
        // AbsSpinner and AbsListView —> do not remove child views
        if (!(v instanceof AbsSpinner) && !(v instanceof AbsListView)) {
            ((ViewGroup) v).removeAllViews();
        }
    }
}
/**
 * Builds the top toolbar, 8% of the screen height, with a back button at its left and a centered
 * title. Below it, at 8% and 12% high, it adds a share bar holding the share button. On a
 * 1080x1920 screen the toolbar is 153 high, the back button is 124 square with a 27 left margin,
 * and the share bar is 230 high.
 */
public void setupToolbar() { 
int toolbarPaddingTop = (int) (SaveActivity.screenHeight * 0.08); 
FrameLayout toolbar = FileUtil.createFrameLayout(this, 0, 0, screenWidth, 
	toolbarPaddingTop);
toolbar.setBackgroundColor(Color.parseColor("#e9f5f7")); 
topLayout.addView(toolbar); 
ImageView backButton = new ImageView(this);
backButton.setBackgroundResource(R.drawable.back_change); 
FrameLayout.LayoutParams backButtonParams = new FrameLayout.LayoutParams((int) (SaveActivity.screenHeight * 0.065), (int) (SaveActivity.screenHeight * 0.065)); 
backButtonParams.gravity = Gravity.CENTER_VERTICAL;
backButtonParams.leftMargin = screenWidth / 40; 
backButton.setLayoutParams(backButtonParams); 
backButton.setOnClickListener(new BackToMenuClickListener(this));
toolbar.addView(backButton);
TextView title = new TextView(this);
title.setText("Preview & Share"); 
// The one-argument setTextAppearance exists only from API 23, so older devices use the overload
// that takes a Context.
if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { 
	title.setTextAppearance(this, android.R.style.TextAppearance_Medium); 
}else {  
	title.setTextAppearance(android.R.style.TextAppearance_Medium); 
}
title.setTextColor(Color.parseColor("#4d4d4d"));
FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
titleParams.gravity = Gravity.CENTER;
title.setLayoutParams(titleParams);
toolbar.addView(title);
title.setOnClickListener(new SaveTitleClickListener(this));
int shareBarTop = (int) (SaveActivity.screenHeight * 0.08);
int shareBarHeight = (int) (SaveActivity.screenHeight * 0.12); 
FrameLayout shareBar = FileUtil.createFrameLayout(this, 0, shareBarTop, screenWidth, shareBarHeight); 
shareBar.setBackgroundColor(Color.parseColor("#e9f5f7")); 
topLayout.addView(shareBar);
ImageView shareButton = BitmapLoader2.createImageView(this, 0, 0, (int) (SaveActivity.screenHeight * 0.1), (int) (SaveActivity.screenHeight * 0.1)); 
shareButton.setImageResource(R.drawable.icon_share_change); 
shareBar.addView(shareButton); 
shareButton.setOnClickListener(new ShareClickListener(this)); 
}
}
