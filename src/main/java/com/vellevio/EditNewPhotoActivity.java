/*
 * Runs a full-screen photo editor whose whole interface is built in code. Every panel is a
 * FrameLayout stacked on one root layout, and each size and offset is a fraction of the screen
 * dimensions. onCreate builds the canvas, top bar, opacity panel, tab bar and adjust panel, and
 * loadPhoto stacks a photo view, a GPUImageView, a sticker overlay and a background view inside
 * the canvas, then starts an asynchronous Glide decode of the photo named by the "link" extra.
 * Effect buttons run FilterTask, which builds a GPUImageFilter, installs it through setGpuFilter
 * and sets a preset strength; sticker thumbnails come from folders on external storage or from
 * library URLs, and placed stickers become EditablePhotoView children of the overlay tracked in
 * static fields. SaveTask writes the bitmap it is given as a JPEG, moves it into the collage
 * folder under a unique name and opens SaveActivity; the canvas must exist before loadPhoto, and
 * the tool panel before stickers are listed or placed.
 */
package com.vellevio;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.vellevio.FilterKit.EffectAdjuster;
import com.vellevio.FilterKit.FilterType;
import com.vellevio.collagephoto.BitmapLoader2;
import com.vellevio.collagephoto.SaveActivity;
import com.vellevio.model.FileUtil;
import com.vellevio.sticker.EditablePhotoView;
import com.vellevio.sticker.PhotoEditListener;
import com.vellevio.sticker.StickerData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Static fields here outlive any one instance of the activity, so onCreate empties the sticker
 * list each time a new editor opens.
 */
public class EditNewPhotoActivity extends Activity {

	//************************************** DEFINED PARAMS ****************************************//
	
	int screenWidth;
	/**
	 * Filled in onCreate from the default display; nearly every layout size below is a fraction of
	 * these two values, e.g. a 1920-pixel-high screen gives bars of (int)(1920 * 0.09) = 172
	 * pixels.
	 */
	int screenHeight;
	int canvasHeight;
	int canvasWidth;
	/**
	 * Request code compared in onActivityResult; any result that carries it makes the sticker-pack
	 * strip reload from disk.
	 */
	public static int stickerLibraryRequestCode = 3;
	
	//********************************* STICKER AND EFFECT PARAMS **********************************//
	
	EffectAdjuster filterParams;
	FilterType currentEffectType;
	/**
	 * Every sticker placed on the overlay is appended here by addStickerView; being static it is
	 * shared beyond this instance and is emptied in onCreate.
	 */
	public static ArrayList<EditablePhotoView> stickerViews = new ArrayList<EditablePhotoView>();
	/**
	 * This class only reads it, in selectSticker, where it is taken out of edit mode before a new
	 * sticker is selected.
	 */
	public static PhotoEditListener currentStickerView;
	/**
	 * The sticker last chosen by selectSticker; it is the one switched out of edit mode when
	 * another sticker is selected.
	 */
	EditablePhotoView selectedSticker;
	
	//******************************************* VIEWS *******************************************//
	
	String photoPath;
	String currentName = "";
	FrameLayout rootLayout;
	FrameLayout canvasLayout;
	ImageView photoView;
	ImageView backgroundView;
	GPUImageView gpuImageView;
	
	/**
	 * Frame that receives sticker views; loadPhoto stacks it above the GPU view so stickers draw
	 * over the filtered photo.
	 */
	FrameLayout overlayLayer;
	/**
	 * Filter now installed on gpuImageView; setGpuFilter compares its class with the next filter
	 * to decide whether to replace it, and it is null until the first install.
	 */
	private GPUImageFilter currentFilter;
	
	//================== PANEL =============================//
	
	FrameLayout toolPanel;
	FrameLayout toolBar;
	FrameLayout stickerButton;
	FrameLayout effectButton;
	/**
	 * Lives inside toolPanel and covers its tool bar when a pack is opened.
	 */
	public FrameLayout stickerPanel;
	FrameLayout opacityPanel;
	FrameLayout effectPanel;
	FrameLayout adjustPanel;
	/**
	 * Range 0 to 100, starting at 100; every change goes to AlphaSeekListener.
	 */
	SeekBar opacitySeekBar;
	/**
	 * Range 0 to 255, starting at 100; every change goes to IntensitySeekBarListener.
	 */
	SeekBar intensitySeekBar;
	LinearLayout stickerStrip;
	LinearLayout effectStrip;
	c.b.b.a.a.d_2 packSpinner;
	c.b.b.a.a.d_2 stickerSpinner;
	
	/**
	 * Horizontal strip of sticker-pack thumbnails, created by addToolPanel and emptied and
	 * refilled by loadStickers, so loadStickers and onActivityResult need addToolPanel to have run
	 * first.
	 */
	LinearLayout toolStrip;
	
	//*********************************** CODE START HERE *******************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full screen and no title are set before setContentView, because requestWindowFeature
		// must be called before content is set or Android throws.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.layout_new_create);

		// Every panel below is added as a child of this root frame, so panels added later draw
		// over earlier ones where they overlap.
		rootLayout = (FrameLayout) findViewById(R.id.layoutRoot);
		rootLayout.setBackgroundColor(Color.parseColor("#dfdfdf"));

		// Display.getWidth and getHeight give the display size in pixels; no layout code below
		// measures views, so these two values fix the whole layout.
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight() ;

		//========== ADD PHOTO LAYOUT =====//
		stickerViews.clear();
		// The loading dialog stays up while the photo is decoded; onCreate dismisses it only on
		// the failure path below.
		ProgressDialogHelper.show(EditNewPhotoActivity.this, "Loading", false)
				.show();
		// Must run before loadPhoto, which adds its photo, GPU and overlay views into
		// canvasLayout.
		addCanvas();
		
		// Adds the white top bar with save and back buttons, plus the hidden opacity panel that
		// covers it when a sticker is selected.
		addOpacityPanel();
		addTabBar();
		// Without a photo there is nothing to edit: the dialog goes and the editor closes.
		if (!loadPhoto()) {
			ProgressDialogHelper.dismiss();
			finish();
		}
		// The adjust panel is added last, so it draws over every earlier panel once addStickerView
		// makes it visible.
		addAdjustButtons();
	}
	
	/**
	 * Rebuilds the sticker-pack strip: each subfolder of the sticker directory whose name has no
	 * dot, that holds an icon_style.png and whose data.txt reads as non-null gets a thumbnail
	 * labelled with that text, and StickerLoadTask then runs on the same strip. Requires toolStrip
	 * and packSpinner from addToolPanel.
	 */
	public void loadStickers()
	{
		// Cleared first so a second call, for example after the library returns through
		// onActivityResult, does not duplicate thumbnails.
		toolStrip.removeAllViews();
		String stickerPath = StoragePaths.getStickerDir();
		FileUtil.fileExists(stickerPath);
		
		stickerPath = StoragePaths.getStickerDir();
		File files = new File(stickerPath);
		// Creates the folder if it is absent; mkdir does not create missing parents, so listFiles
		// can still return null, which the check below covers.
		files.mkdir();
		File fileList[] = files.listFiles();
		if(fileList != null && fileList.length > 0)
		{
			for(int i = 0; i < fileList.length; i++)
			{
				String folderName = fileList[i].getName();
				String fileDir = fileList[i].getPath() + "/" + "icon_style.png";

				// A dot in the name marks a plain file rather than a pack folder, and folders
				// without the icon are skipped.
				if(!folderName.contains(".") && FileUtil.fileExists(fileDir))
				{
					String info = fileList[i].getPath() + "/" + "data.txt";
					String label = FileUtil.readTextFile(EditNewPhotoActivity.this, info);
					// A null label skips the pack.
					if(label != null)
					{
						// The thumbnail image name is always icon_style.png, and the folder name
						// serves as the pack key passed to addStickerThumb.
						StickerItem newItem = new StickerItem("icon_style.png", folderName, label);
						addStickerThumb(toolStrip, newItem);
					}
				}
			}
		}
		// Runs after the local thumbnails are in place, on the same strip; the true flag is passed
		// unchanged to StickerLoadTask.
		new StickerLoadTask(this, toolStrip, true).execute();
	}

	//******************************** ADD CANVAS ****************************************//
	public void addCanvas() {
	
		// The canvas sits below the 0.09H top bar and is 0.18H shorter than the screen, leaving
		// 0.09H at each end; on a 1920-pixel screen that is y = 172 and height 1920 - 345 = 1575.
		canvasLayout = BitmapLoader2.createTopFrame(EditNewPhotoActivity.this, 0,
				(int) (screenHeight * 0.09), screenWidth, screenHeight - (int) (screenHeight * 0.18));

		rootLayout.addView(canvasLayout);

		// Taps on bare canvas go to HideOverlayClickListener.
		canvasLayout.setOnClickListener(new HideOverlayClickListener(this));
	}
	
	//******************************** ADD ADJUST BUTTONS *********************************//
	public void addAdjustButtons()
	{
		// Eight control buttons in a panel 0.20H high offset by 0.09H, hidden until addStickerView
		// shows it after a sticker is placed. Each button is 0.075H square and is placed by one of
		// four corner helpers with a horizontal inset of 0.05W or 0.32W and a 0.02W vertical
		// inset, giving two buttons per corner.
		int panelY = (int) (screenHeight * 0.09);
		int panelH = (int) (screenHeight * 0.20);
		adjustPanel = BitmapLoader2.createBottomFrame(EditNewPhotoActivity.this, 0, panelY, screenWidth, panelH);
		adjustPanel.setBackgroundColor(Color.parseColor("#ededed"));
		// Giving the panel a click listener makes it clickable, so taps on its empty area are
		// consumed instead of reaching the canvas below.
		adjustPanel.setOnClickListener(new NoOpClickListener(this));
		rootLayout.addView(adjustPanel);
		adjustPanel.setVisibility(View.INVISIBLE);
		
		int x = (int) (screenWidth * 0.05);
		int w = (int) (screenWidth * 0.02);
		int buttonW = (int) (screenHeight * 0.075);
		int buttonH = (int) (screenHeight * 0.075);
		ImageView downButton = BitmapLoader2.createTopLeftImageView(EditNewPhotoActivity.this, x, w, buttonW, buttonH);
		downButton.setBackgroundResource(R.drawable.icon_down_new);
		adjustPanel.addView(downButton);
		// The four move buttons use touch listeners rather than click listeners, so they receive
		// the raw press and release events.
		downButton.setOnTouchListener(new MoveDownTouchListener(this));
		
		x = (int) (screenWidth * 0.32);
		w = (int) (screenWidth * 0.02);
		buttonW = (int) (screenHeight * 0.075);
		buttonH = (int) (screenHeight * 0.075);
		ImageView upButton = BitmapLoader2.createTopLeftImageView(EditNewPhotoActivity.this, x, w, buttonW, buttonH);
		upButton.setBackgroundResource(R.drawable.icon_up_new);
		adjustPanel.addView(upButton);
		upButton.setOnTouchListener(new MoveUpTouchListener(this));
		
		x = (int) (screenWidth * 0.32);
		w = (int) (screenWidth * 0.02);
		buttonW = (int) (screenHeight * 0.075);
		buttonH = (int) (screenHeight * 0.075);
		ImageView leftButton = BitmapLoader2.createTopRightImageView(EditNewPhotoActivity.this, x, w, buttonW, buttonH);
		leftButton.setBackgroundResource(R.drawable.icon_left_new);
		adjustPanel.addView(leftButton);
		leftButton.setOnTouchListener(new MoveLeftTouchListener(this));
		
		x = (int) (screenWidth * 0.05);
		w = (int) (screenWidth * 0.02);
		buttonW = (int) (screenHeight * 0.075);
		buttonH = (int) (screenHeight * 0.075);
		ImageView rightButton = BitmapLoader2.createTopRightImageView(EditNewPhotoActivity.this, x, w, buttonW, buttonH);
		rightButton.setBackgroundResource(R.drawable.icon_right_new);
		adjustPanel.addView(rightButton);
		rightButton.setOnTouchListener(new MoveRightTouchListener(this));
		
		x = (int) (screenWidth * 0.05);
		w = (int) (screenWidth * 0.02);
		buttonW = (int) (screenHeight * 0.075);
		buttonH = (int) (screenHeight * 0.075);
		ImageView rotateLeftButton = BitmapLoader2.createBottomLeftImageView(EditNewPhotoActivity.this, x, w, buttonW, buttonH);
		rotateLeftButton.setBackgroundResource(R.drawable.icon_rotate_left_new);
		adjustPanel.addView(rotateLeftButton);
		// Rotate and zoom buttons act on click, once per tap.
		rotateLeftButton.setOnClickListener(new RotateLeftClickListener(this));
		
		x = (int) (screenWidth * 0.32);
		w = (int) (screenWidth * 0.02);
		buttonW = (int) (screenHeight * 0.075);
		buttonH = (int) (screenHeight * 0.075);
		ImageView rotateRightButton = BitmapLoader2.createBottomLeftImageView(EditNewPhotoActivity.this, x, w, buttonW, buttonH);
		rotateRightButton.setBackgroundResource(R.drawable.icon_rotate_right_new);
		adjustPanel.addView(rotateRightButton);
		rotateRightButton.setOnClickListener(new RotateRightClickListener(this));
		
		x = (int) (screenWidth * 0.32);
		w = (int) (screenWidth * 0.02);
		buttonW = (int) (screenHeight * 0.075);
		buttonH = (int) (screenHeight * 0.075);
		ImageView zoomIn = BitmapLoader2.createBottomRightImageView(EditNewPhotoActivity.this, x, w, buttonW, buttonH);
		zoomIn.setBackgroundResource(R.drawable.icon_zoom_in_new);
		adjustPanel.addView(zoomIn);
		zoomIn.setOnClickListener(new ZoomInStepClickListener(this));
		
		x = (int) (screenWidth * 0.05);
		w = (int) (screenWidth * 0.02);
		buttonW = (int) (screenHeight * 0.075);
		buttonH = (int) (screenHeight * 0.075);
		ImageView zoomOut = BitmapLoader2.createBottomRightImageView(EditNewPhotoActivity.this, x, w, buttonW, buttonH);
		zoomOut.setBackgroundResource(R.drawable.icon_zoom_out_new);
		adjustPanel.addView(zoomOut);
		zoomOut.setOnClickListener(new ZoomOutStepClickListener(this));
	}

	//******************************** ADD TAB BAR LAYOUT *********************************//
	public void addTabBar() {

		// Tab bar 0.09H high with two half-width tabs, effects on the left and stickers on the
		// right, each holding a centred 0.065H icon.
		FrameLayout topBar = BitmapLoader2.createBottomFrame(EditNewPhotoActivity.this, 0, 0,
				screenWidth, (int) (screenHeight * 0.09));

		topBar.setBackgroundColor(Color.WHITE);
		rootLayout.addView(topBar);

		// create effect tab
		effectButton = BitmapLoader2.createLeftFrame(EditNewPhotoActivity.this, 0, 0, (screenWidth / 2),
				(int) (screenHeight * 0.09));
		topBar.addView(effectButton);
		
		ImageView btEffect = BitmapLoader2.createCenteredImageView(EditNewPhotoActivity.this, 0, 0, (int) (screenHeight * 0.065),
				(int) (screenHeight * 0.065));
		btEffect.setBackgroundResource(R.drawable.icon_new_effect);
		effectButton.addView(btEffect);

		// create sticker tab
		stickerButton = BitmapLoader2.createRightFrame(EditNewPhotoActivity.this, 0, 0,
				(screenWidth / 2), (int) (screenHeight * 0.09));
		topBar.addView(stickerButton);
		
		ImageView btSticker = BitmapLoader2.createCenteredImageView(EditNewPhotoActivity.this, 0, 0, (int) (screenHeight * 0.065),
				(int) (screenHeight * 0.065));
		btSticker.setBackgroundResource(R.drawable.icon_new_sticker);
		stickerButton.addView(btSticker);

		
		// The effects tab starts highlighted in the same grey used for the root background.
		effectButton.setBackgroundColor(Color.parseColor("#dfdfdf"));
		
		effectButton.setOnClickListener(new ToggleEditPanelListener(this));
		stickerButton.setOnClickListener(new ToggleStickerPanelListener(this));
	}
	
	//******************************** ADD OPACITY PANEL ***********************************//
	public void addOpacityPanel()
	{
		// ============= LAYOUT ================//

		int w = screenWidth;
		// Two frames of the same size share the top 0.09H: a white bar holding the save and back
		// buttons, and the opacity panel added after it, so the panel covers the bar when
		// selectSticker makes it visible.
		int h = (int) (0.09 * screenHeight);
		FrameLayout topBar = BitmapLoader2.createTopFrame(EditNewPhotoActivity.this, 0, 0, w, h);

		topBar.setBackgroundColor(Color.WHITE);
		rootLayout.addView(topBar);

		opacityPanel = BitmapLoader2.createTopFrame(EditNewPhotoActivity.this, 0, 0, w, h);
		opacityPanel.setBackgroundColor(Color.WHITE);
		
		rootLayout.addView(opacityPanel);
		// Hidden until a sticker is selected.
		opacityPanel.setVisibility(View.INVISIBLE);

		// create component inside top bar
		int bx = (int) (0.03 * screenWidth);

		// The save button is twice as wide as it is high (0.12H by 0.06H), while the back button
		// below is 0.06H square.
		int bw = (int) (0.12 * screenHeight);
		int bh = (int) (0.06 * screenHeight);
		ImageView saveButton = BitmapLoader2.createRightImageView(EditNewPhotoActivity.this, bx, 0, bw, bh);
		saveButton.setBackgroundResource(R.drawable.icon_new_save);
		topBar.addView(saveButton);
		
		bx = (int) (0.03 * screenWidth);
		bw = (int) (0.06 * screenHeight);
		bh = (int) (0.06 * screenHeight);
		ImageView backButton = BitmapLoader2.createLeftImageView(EditNewPhotoActivity.this, bx, 0, bw, bh);
		backButton.setBackgroundResource(R.drawable.back_change);
		topBar.addView(backButton);
		// Like the Back key, it asks before leaving.
		backButton.setOnClickListener(v -> showExitDialog());
		
		// The first LayoutParams argument is the width, 80% of the screen width; the second is a
		// WRAP_CONTENT height.
		bx = (int) (0.8 * screenWidth);
		bw = FrameLayout.LayoutParams.WRAP_CONTENT;
		opacitySeekBar = new SeekBar(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bx, bw);
		params.gravity = Gravity.CENTER;
		opacitySeekBar.setLayoutParams(params);
		// Opacity starts at the full value 100.
		opacitySeekBar.setMax(100);
		opacitySeekBar.setProgress(100);
		opacitySeekBar.setMinimumHeight(50);
		opacityPanel.addView(opacitySeekBar);
		
		opacitySeekBar.setOnSeekBarChangeListener(new AlphaSeekListener(this));
		
		saveButton.setOnClickListener(new CaptureClickListener(EditNewPhotoActivity.this));
	}

	//******************************** ADD TOOL PANEL ***************************************//
	public void addToolPanel() {

		// ============= LAYOUT ================//

		int w = screenWidth;
		int x = 0;
		// Tool panel 0.15H high starting 0.09H down and hidden on creation: a 0.12H button at the
		// left and, from 0.15H across, a scrolling strip of sticker packs with a spinner centred
		// behind it. addStickerPanel needs toolPanel and loadStickers needs toolStrip and
		// packSpinner, so the two calls at the end must stay last and in that order.
		int y = (int) (0.09 * screenHeight);

		toolPanel = BitmapLoader2.createPanelFrame(EditNewPhotoActivity.this, x, y, w, (int) (screenHeight * 0.15));

		FrameLayout topBar = BitmapLoader2.createBottomFrame(EditNewPhotoActivity.this, 0, 0, screenWidth, (int) (screenHeight * 0.15));
		topBar.setBackgroundColor(Color.parseColor("#f2f2f2"));
		toolPanel.addView(topBar);

		rootLayout.addView(toolPanel);
		toolPanel.setVisibility(View.INVISIBLE);

		// create component inside top bar
		toolBar = BitmapLoader2.createPlainFrame(EditNewPhotoActivity.this, 0, 0, screenWidth, (int) (screenHeight * 0.15));
		toolPanel.addView(toolBar);

		// ============ CREATE MORE BUTTON ================//

		int upX = (int) (screenWidth * 0.02);
		int upY = 0;
		int upW = (int) (screenHeight * 0.12);
		int upH = (int) (screenHeight * 0.12);

		ImageView moreButton = BitmapLoader2.createLeftImageView(EditNewPhotoActivity.this, upX, upY, upW, upH);
		moreButton.setBackgroundResource(R.drawable.icon_new_more);
		toolBar.addView(moreButton);
		moreButton.setOnClickListener(new MoreButtonClickListener(this));

		// ================ ADD STICKER SCROLL ================//

		int scX = (int) (0.15 * screenHeight);
		int scY = upY;
		// The strip width leaves room for the button: on a 1080 by 1920 screen it starts at x =
		// 288 and is 1080 - 288 = 792 pixels wide.
		int scW = screenWidth - (int) (screenHeight * 0.15);
		int scH = (int) (screenHeight * 0.15);

		FrameLayout topStrip = BitmapLoader2.createLeftFrame(EditNewPhotoActivity.this, scX, scY, scW, scH);
		toolBar.addView(topStrip);
		
		// Visible while packs load; addStickerThumb hides it as soon as a pack thumbnail is added.
		packSpinner = new c.b.b.a.a.d_2(EditNewPhotoActivity.this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (screenHeight * 0.10), (int) (screenHeight * 0.10));
		params.gravity = Gravity.CENTER;
		packSpinner.setLayoutParams(params);
		c.b.b.a.a.c.n drawable = new c.b.b.a.a.c.n();
		packSpinner.setIndeterminateDrawable(drawable);
		topStrip.addView(packSpinner);
		packSpinner.setVisibility(View.VISIBLE);

		HorizontalScrollView scroll = new HorizontalScrollView(this);
		scroll.setHorizontalScrollBarEnabled(false);

		toolStrip = new LinearLayout(this);
		FrameLayout.LayoutParams pr = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, 
				(int) (screenHeight * 0.15));
			
		pr.gravity = Gravity.LEFT | Gravity.CENTER;
		toolStrip.setLayoutParams(pr);
	
		// The strip has WRAP_CONTENT width inside the scroll view, so it grows sideways to fit any
		// number of packs.
		scroll.addView(toolStrip);
		topStrip.addView(scroll);

		// Must come after toolPanel is created, because addStickerPanel adds its panel into it.
		addStickerPanel();
		loadStickers();		
	}
	
	//************************** ADD EFFECT PANEL ****************************************//
	public void addEffectPanel() {

		// ============= LAYOUT ================//

		int w = screenWidth;
		// Effects panel 0.23H high just below the top bar and visible from creation: a seek bar
		// along its top and a scrolling strip along its bottom holding one reset tile, 29 filter
		// buttons and 25 asset thumbnails, in that order.
		int h = (int) (0.23 * screenHeight);
		int x = 0;
		int y = (int) (0.09 * screenHeight);

		effectPanel = BitmapLoader2.createPanelFrame(EditNewPhotoActivity.this, x, y, w, h);

		FrameLayout topBar = BitmapLoader2.createBottomFrame(EditNewPhotoActivity.this, 0, 0, screenWidth, (int) (screenHeight * 0.23));
		topBar.setBackgroundColor(Color.parseColor("#f2f2f2"));
		effectPanel.addView(topBar);

		rootLayout.addView(effectPanel);

		// ================ ADD EFFECT SCROLL ================//

		HorizontalScrollView scroll = new HorizontalScrollView(this);
		scroll.setHorizontalScrollBarEnabled(false);

		effectStrip = new LinearLayout(this);
		FrameLayout.LayoutParams pr = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.WRAP_CONTENT, 
			(int) (screenHeight * 0.15));
			
		pr.gravity = Gravity.LEFT | Gravity.BOTTOM;
		pr.bottomMargin = (int) (canvasHeight * 0.02);
		effectStrip.setLayoutParams(pr);
		scroll.addView(effectStrip);	

		effectPanel.addView(scroll);

		// ================= IMPLEMENT EFFECT STRIP ================//
		addResetButton(effectStrip, 0);
		// Every filter button is a 0.15H square, and the order of these calls is the order on
		// screen.
		effectStrip.addView(createFilterButton(this, 0, 0, (int) (screenHeight * 0.15), (int) (screenHeight * 0.15), FilterType.STRECHT));
		effectStrip.addView(createFilterButton(this, 0, 0, (int) (screenHeight * 0.15), (int) (screenHeight * 0.15), FilterType.OIL1));
		effectStrip.addView(createFilterButton(this, 0, 0, (int) (screenHeight * 0.15), (int) (screenHeight * 0.15), FilterType.CARTOON1));
		effectStrip.addView(createFilterButton(this, 0, 0, (int) (screenHeight * 0.15), (int) (screenHeight * 0.15), FilterType.CONTRAST));
		effectStrip.addView(createFilterButton(this, 0, 0, (int) (screenHeight * 0.15), (int) (screenHeight * 0.15), FilterType.GRAYSCALE));
		effectStrip.addView(createFilterButton(this, 0, 0, (int) (screenHeight * 0.15), (int) (screenHeight * 0.15), FilterType.HUE));
		effectStrip.addView(createFilterButton(this, 0, 0, (int) (screenHeight * 0.15), (int) (screenHeight * 0.15), FilterType.I_1977));
		effectStrip.addView(createFilterButton(this, 0, 0, (int) (screenHeight * 0.15), (int) (screenHeight * 0.15), FilterType.I_AMARO));
		effectStrip.addView(createFilterButton(this, 0, 0, (int) (screenHeight * 0.15), (int) (screenHeight * 0.15), FilterType.I_BRANNAN));
		effectStrip.addView(createFilterButton(this, 0, 0, (int) (screenHeight * 0.15), (int) (screenHeight * 0.15), FilterType.I_INKWELL));
		effectStrip.addView(createFilterButton(this, 0, 0, (int) (screenHeight * 0.15), (int) (screenHeight * 0.15), FilterType.I_LORDKELVIN));
		effectStrip.addView(createFilterButton(this, 0, 0, (int) (screenHeight * 0.15), (int) (screenHeight * 0.15), FilterType.I_RISE));
		effectStrip.addView(createFilterButton(this, 0, 0, (int) (screenHeight * 0.15), (int) (screenHeight * 0.15), FilterType.I_SIERRA));
		effectStrip.addView(createFilterButton(this, 0, 0, (int) (screenHeight * 0.15), (int) (screenHeight * 0.15), FilterType.I_VALENCIA));
		effectStrip.addView(createFilterButton(this, 0, 0, (int) (screenHeight * 0.15), (int) (screenHeight * 0.15), FilterType.LOOKUP_AMATORKA));
		effectStrip.addView(createFilterButton(this, 0, 0, (int) (screenHeight * 0.15), (int) (screenHeight * 0.15), FilterType.MONOCHROME));
		effectStrip.addView(createFilterButton(this, 0, 0, (int) (screenHeight * 0.15), (int) (screenHeight * 0.15), FilterType.PIXELATION));
		effectStrip.addView(createFilterButton(this, 0, 0, (int) (screenHeight * 0.15), (int) (screenHeight * 0.15), FilterType.POSTERIZE));
		effectStrip.addView(createFilterButton(this, 0, 0, (int) (screenHeight * 0.15), (int) (screenHeight * 0.15), FilterType.SATURATION));
		effectStrip.addView(createFilterButton(this, 0, 0, (int) (screenHeight * 0.15), (int) (screenHeight * 0.15), FilterType.SEPIA));
		effectStrip.addView(createFilterButton(this, 0, 0, (int) (screenHeight * 0.15), (int) (screenHeight * 0.15), FilterType.SHARPEN));
		effectStrip.addView(createFilterButton(this, 0, 0, (int) (screenHeight * 0.15), (int) (screenHeight * 0.15), FilterType.SOBEL_EDGE_DETECTION));
		effectStrip.addView(createFilterButton(this, 0, 0, (int) (screenHeight * 0.15), (int) (screenHeight * 0.15), FilterType.TONE_CURVE));
		effectStrip.addView(createFilterButton(this, 0, 0, (int) (screenHeight * 0.15), (int) (screenHeight * 0.15), FilterType.VIGNETTE));
		effectStrip.addView(createFilterButton(this, 0, 0, (int) (screenHeight * 0.15), (int) (screenHeight * 0.15), FilterType.WHITE_BALANCE));
		effectStrip.addView(createFilterButton(this, 0, 0, (int) (screenHeight * 0.15), (int) (screenHeight * 0.15), FilterType.BLEND_ADD));
		effectStrip.addView(createFilterButton(this, 0, 0, (int) (screenHeight * 0.15), (int) (screenHeight * 0.15), FilterType.BLEND_ALPHA));
		effectStrip.addView(createFilterButton(this, 0, 0, (int) (screenHeight * 0.15), (int) (screenHeight * 0.15), FilterType.BLEND_COLOR));
		effectStrip.addView(createFilterButton(this, 0, 0, (int) (screenHeight * 0.15), (int) (screenHeight * 0.15), FilterType.BLEND_COLOR_DODGE));
		
		// Adds assets boke/boke1.jpg through boke/boke25.jpg; the loop bound must match the images
		// bundled in the assets folder.
		for(int i = 1; i <= 25; i++)
		{
			String item = "boke/" + "boke" + i + ".jpg";
			addAssetThumb(effectStrip, item);
		}
		
		x = (int) (0.8 * screenWidth);
		w = FrameLayout.LayoutParams.WRAP_CONTENT;
		intensitySeekBar = new SeekBar(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(x, w);
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		params.topMargin = (int)(screenHeight * 0.01);
		intensitySeekBar.setLayoutParams(params);
		// Intensity runs from 0 to 255 and starts at 100; the bar sits 0.01H below the panel top,
		// above the strip.
		intensitySeekBar.setMax(255);
		intensitySeekBar.setProgress(100);
		intensitySeekBar.setMinimumHeight(50);
		effectPanel.addView(intensitySeekBar);
		
		intensitySeekBar.setOnSeekBarChangeListener(new IntensitySeekBarListener(this));
	}
	
	public void addAssetThumb(LinearLayout downloadedStrip, String iconName)
	{
		// create thumb holder
		int mainSize = (int) (screenHeight * 0.15);
		FrameLayout effectThumb = BitmapLoader2.createPlainFrame(EditNewPhotoActivity.this, 0, 0, mainSize, mainSize);

		int thumbW = (int) (screenHeight * 0.13);
		int thumbH = (int) (screenHeight * 0.13);
		ImageView thumb = BitmapLoader2.createCenteredImageView(EditNewPhotoActivity.this, 0, 0, thumbW, thumbH);
		
		Glide.with(EditNewPhotoActivity.this).load(Uri.parse("file:///android_asset/" + iconName)).into(thumb);

		effectThumb.addView(thumb);
		downloadedStrip.addView(effectThumb);
		
		// The listener receives the same relative asset name used for the thumbnail.
		thumb.setOnClickListener(new LoadImageClickListener(this, iconName));
	}
	
	//************************** ADD STICKER PANEL ****************************************//
	
	public void addStickerPanel() {

		// ============= LAYOUT ================//

		int w = screenWidth;
		// Builds the pack detail panel inside toolPanel at y = 0 with the tool panel's 0.15H
		// height, so when shown it covers the tool bar: a 0.12H return button at the left and,
		// from 0.14H across, a spinner and a scrolling strip that loadStickerPack fills.
		int h = (int) (0.15 * screenHeight);
		int x = 0;
		int y = (int) (0.0 * screenHeight);

		stickerPanel = BitmapLoader2.createPanelFrame(EditNewPhotoActivity.this, x, y, w, h);

		FrameLayout topBar = BitmapLoader2.createBottomFrame(EditNewPhotoActivity.this, 0, 0, screenWidth, (int) (screenHeight * 0.15));
		topBar.setBackgroundColor(Color.parseColor("#f2f2f2"));
		stickerPanel.addView(topBar);

		toolPanel.addView(stickerPanel);
		stickerPanel.setVisibility(View.INVISIBLE);
		
		int backX = (int) (screenWidth * 0.02);
		int backY = 0;
		int backW = (int) (screenHeight * 0.12);
		int backH = (int) (screenHeight * 0.12);

		ImageView backButton = BitmapLoader2.createLeftImageView(EditNewPhotoActivity.this, backX, backY, backW, backH);
		backButton.setBackgroundResource(R.drawable.icon_new_return);
		stickerPanel.addView(backButton);

		int topX = (int) (screenHeight * 0.14);
		int topY = 0;
		int topW = screenWidth - (int) (screenHeight * 0.14);
		int topH = (int) (screenHeight * 0.15);

		FrameLayout collageScroll = BitmapLoader2.createLeftFrame(EditNewPhotoActivity.this, topX, topY, topW, topH);
		
		stickerSpinner = new c.b.b.a.a.d_2(EditNewPhotoActivity.this);
		FrameLayout.LayoutParams param1s = new FrameLayout.LayoutParams(
				(int) (screenHeight * 0.10), (int) (screenHeight * 0.10));
		param1s.gravity = Gravity.CENTER;
		stickerSpinner.setLayoutParams(param1s);
		c.b.b.a.a.c.n drawable = new c.b.b.a.a.c.n();
		stickerSpinner.setIndeterminateDrawable(drawable);
		collageScroll.addView(stickerSpinner);
		// Hidden until loadStickerPack shows it.
		stickerSpinner.setVisibility(View.INVISIBLE);
		
		stickerPanel.addView(collageScroll);
		// The return button's handler receives the activity; it is wired before the strip exists
		// but runs only on a tap.
		backButton.setOnClickListener(new ToggleViewsListener(EditNewPhotoActivity.this));

		HorizontalScrollView scroll = new HorizontalScrollView(this);
		scroll.setHorizontalScrollBarEnabled(false);

		stickerStrip = new LinearLayout(this);
		FrameLayout.LayoutParams pr = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) (screenHeight * 0.15));
		pr.gravity = Gravity.LEFT | Gravity.CENTER;
		stickerStrip.setLayoutParams(pr);
		scroll.addView(stickerStrip);
		collageScroll.addView(scroll);
	}

	/**
	 * Opens one pack: shows the spinner, empties the strip, swaps the tool bar for the sticker
	 * panel, adds an item for each .png in the pack folder other than the pack icon, then runs
	 * PackStickerLoadTask with the same folder name. Requires addToolPanel to have run.
	 */
	public void loadStickerPack(String folderName) {
		stickerSpinner.setVisibility(View.VISIBLE);
		stickerStrip.removeAllViews();
		
		toolBar.setVisibility(View.INVISIBLE);
		stickerPanel.setVisibility(View.VISIBLE);

		String stickerPath = StoragePaths.getStickerPath(folderName);
		FileUtil.fileExists(stickerPath);
		
		stickerPath = StoragePaths.getStickerPath(folderName);
		File files = new File(stickerPath);
		// As in loadStickers, a folder that cannot be listed leaves the strip empty rather than
		// failing.
		files.mkdir();
		
		File[] filesList = files.listFiles();
		if(filesList != null && filesList.length > 0)
		{
			for(int i = 0; i < filesList.length; i++)
			{
				String fileName = filesList[i].getName();
				// contains matches anywhere in the name, so "a.png" and "a.png.bak" both pass, and
				// any name containing icon_style is excluded.
				if(fileName.contains(".png") && !fileName.contains("icon_style"))
				{
					// first holds the file name and second the pack folder; addStickerItem
					// rebuilds the file path from both.
					StringPair pair = new StringPair(fileName, folderName);
					addStickerItem(stickerStrip, pair);
				}
			}
		}

		new PackStickerLoadTask(this, stickerStrip, folderName).execute();
	}

	// ========= addStickerThumb
		public void addStickerThumb(LinearLayout downloadedStrip, StickerItem styleData)
		{
			// create thumb holder
			int mW = (int) (MenuActivity.screenHeight * 0.13);
			// Sizes here come from MenuActivity.screenHeight rather than this activity's
			// screenHeight, so that static value must already be set. The thumbnail is a 0.13H by
			// 0.15H holder with a 0.1H framed tile, a 0.08H image and a text label.
			int mH = (int) (MenuActivity.screenHeight * 0.15);
			FrameLayout styleThumb = FileUtil.createFrame(EditNewPhotoActivity.this, 0, 0, mW, mH);
			
			int mX = 0;
			int mY = (int) (MenuActivity.screenHeight * 0.01);
			int mH1 = (int) (MenuActivity.screenHeight * 0.1);
			int mW1 = (int) (MenuActivity.screenHeight * 0.1);
			FrameLayout innerThumb = FileUtil.createTopFrame(EditNewPhotoActivity.this, mX, mY, mH1, mW1);
			
			innerThumb.setBackgroundResource(R.drawable.icon_new_item);
			styleThumb.addView(innerThumb);
			
			int thumbW = (int) (MenuActivity.screenHeight * 0.08);
			int thumbH = (int) (MenuActivity.screenHeight * 0.08);
			ImageView thumb = FileUtil.createImageView(EditNewPhotoActivity.this, 0, 0, thumbW, thumbH);
			int innerWidth = (int) (MenuActivity.screenHeight * 0.08);
			int innerHeight = (int) (MenuActivity.screenHeight * 0.08);
			FrameLayout.LayoutParams param1s = new FrameLayout.LayoutParams(innerWidth, innerHeight);
			param1s.gravity = Gravity.CENTER;
			thumb.setLayoutParams(param1s);
			
			// load lib thumb of style
			String path = StoragePaths.getStickerPath(styleData.folder) + "/" + styleData.fileName;
			// A pack icon already on disk is loaded from the file; otherwise Glide fetches it from
			// the library URL, which is built from the file name alone.
			if(FileUtil.fileExists(path))
			{
				File file = new File(path);
				Glide.with(EditNewPhotoActivity.this).load(file).into(thumb);

			}else
			{
				String urlString = StoragePaths.getStickerLibraryUrl(styleData.fileName);
				Glide.with(EditNewPhotoActivity.this).load(urlString).into(thumb);
	
			}
			
			innerThumb.addView(thumb);
			// The pack spinner hides as soon as any thumbnail is added, including one whose image
			// is still loading.
			packSpinner.setVisibility(View.INVISIBLE);
			
			// Label
			int labelX = 0;
			int labelY = (int) (MenuActivity.screenHeight * 0.005);
			TextView iconLabel = FileUtil.createTextView(EditNewPhotoActivity.this, labelX, labelY, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			iconLabel.setText(styleData.label);
			iconLabel.setTextColor(Color.parseColor("#717171"));
			styleThumb.addView(iconLabel);

			downloadedStrip.addView(styleThumb);
	
			// The click handler receives the pack data and the image view.
			thumb.setOnClickListener(new StyleIconClickListener(this, styleData, thumb));
		}

		public void addStickerItem(LinearLayout downloadedStrip, StringPair pair)
		{
			// create thumb holder
			stickerSpinner.setVisibility(View.INVISIBLE);
			// Sticker tile: a 0.13H holder, a 0.12H framed background and a 0.1H image;
			// stickerSpinner is hidden as soon as the first item is added. A file missing locally
			// gets a 0.02H download badge and loads from the library URL, while a local file loads
			// from its path and leaves download null.
			int styleW = (int) (MenuActivity.screenHeight * 0.13);
			int styleH = (int) (MenuActivity.screenHeight * 0.13);
			FrameLayout styleThumb = FileUtil.createFrame(EditNewPhotoActivity.this, 0, 0, styleW, styleH);
			
			int innerW = (int) (MenuActivity.screenHeight * 0.12);
			int innerH = (int) (MenuActivity.screenHeight * 0.12);
			FrameLayout innerThumb = BitmapLoader2.createCenteredFrame(EditNewPhotoActivity.this, 0, 0, innerW, innerH);
			innerThumb.setBackgroundResource(R.drawable.icon_new_item);
			styleThumb.addView(innerThumb);
			
			
			int thumbW = (int) (MenuActivity.screenHeight * 0.1);
			int thumbH = (int) (MenuActivity.screenHeight * 0.1);
			ImageView thumb = FileUtil.createImageView(EditNewPhotoActivity.this, 0, 0, thumbW, thumbH);
			FrameLayout.LayoutParams param1s = new FrameLayout.LayoutParams((int) (MenuActivity.screenHeight * 0.1), (int) (MenuActivity.screenHeight * 0.1));
			param1s.gravity = Gravity.CENTER;
			thumb.setLayoutParams(param1s);
			styleThumb.addView(thumb);
			
			ImageView download = null;
			String path = StoragePaths.getStickerPath(pair.second) + "/" + pair.first;

			if(!FileUtil.fileExists(path))
			{
				int downX = 0;
				int downY = 0;
				int downW = (int) (MenuActivity.screenHeight * 0.02);
				int downH = (int) (MenuActivity.screenHeight * 0.02);
				download = BitmapLoader2.createCornerImageView(EditNewPhotoActivity.this, downX, downY, downW, downH);
				download.setBackgroundResource(R.drawable.icon_new_download);
				styleThumb.addView(download);
				
				String link = StoragePaths.getStickerLibraryUrl(pair.first);
				Glide.with(EditNewPhotoActivity.this).load(link).into(thumb);
			}else
			{
				String link = path;
				Glide.with(EditNewPhotoActivity.this).load(link).into(thumb);
			}

			downloadedStrip.addView(styleThumb);
	
			// download is null for stickers already on disk, so the listener receives either the
			// badge view or null.
			thumb.setOnClickListener(new PhotoDownloadClickListener(this, pair, download));
		}
		
	//************************** ADD STICKER ****************************************//
		void addStickerView(Bitmap stickerBitmap, StickerData stickerData) {
			// Places a sticker: wraps the bitmap in an EditablePhotoView with a callback bound to
			// that view, fills the overlay with it, selects it and records it in stickerViews. It
			// then hides toolPanel and shows the adjust panel, so addToolPanel must have run
			// before any sticker is added.
			EditablePhotoView stickerItem = new EditablePhotoView(this, stickerData, false);
			stickerItem.setImageBitmap(stickerBitmap);
			stickerItem.setOperationListener(new EditNewPhotoCallback(this, stickerItem));
			FrameLayout.LayoutParams layoutParams = 
				new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			overlayLayer.addView(stickerItem, layoutParams);
			selectSticker(stickerItem);
			stickerViews.add(stickerItem);
			
			// Switching panels brings the move, rotate and zoom buttons forward while the new
			// sticker is in edit mode.
			toolPanel.setVisibility(View.INVISIBLE);
			adjustPanel.setVisibility(View.VISIBLE);
		}

		/**
		 * Takes both the previously selected sticker and currentStickerView out of edit mode, puts
		 * the new one in edit mode and shows the opacity panel over the top bar; selecting the
		 * same sticker again first clears and then sets its edit mode.
		 */
		private void selectSticker(EditablePhotoView stickerItem) {
			if (selectedSticker != null) {
				selectedSticker.setInEdit(false);
			}
			if (currentStickerView != null) {
				currentStickerView.setInEdit(false);
			}
			selectedSticker = stickerItem;
			selectedSticker.setInEdit(true);
					
			opacityPanel.setVisibility(View.VISIBLE);
		}
		
	//************************ STYLE AND EFFECT CREATION STUFF ****************************//
		public FrameLayout createFilterButton(Context context, int x, int y, int width, int height, final FilterType filterType) {
			// Grey square button for a LinearLayout strip with 5-pixel left and top margins. Types
			// other than NONE show icon_effect/ plus the type's string form plus .png from the
			// assets at 90% of the button; NONE shows icon_normal_text.png at 55%.
			FrameLayout holder = new FrameLayout(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
			params.leftMargin = 5;
			params.topMargin = 5;
			params.gravity = Gravity.CENTER;
			holder.setBackgroundColor(Color.parseColor("#e7e7e7"));
			holder.setLayoutParams(params);

			if (filterType != FilterType.NONE) {
				ImageView icon = new ImageView(this);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (width * 0.9), (int) (height * 0.9));
				lp.gravity = Gravity.CENTER;
				
				icon.setLayoutParams(lp);
						
				Glide.with(EditNewPhotoActivity.this).load(Uri.parse("file:///android_asset/icon_effect/" + filterType + ".png")).into(icon);
				holder.addView(icon);
			}else{
				ImageView icon = new ImageView(this);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (width * 0.55), (int) (height * 0.55));
				lp.gravity = Gravity.CENTER;
				icon.setLayoutParams(lp);
						
				Glide.with(EditNewPhotoActivity.this).load(Uri.parse("file:///android_asset/icon_effect/icon_normal_text.png")).into(icon);
				holder.addView(icon);
			}
			// The click handler receives the filter type the button stands for.
			holder.setOnClickListener(new StyleOptionClickListener(this, filterType));
			return holder;
		}
		
		/**
		 * Installs the filter only when none is installed yet, or when the new one is non-null and
		 * of a different class, and then makes a fresh EffectAdjuster for it. A filter of the same
		 * class as the current one keeps the old instance and adjuster, and a null filter after
		 * the first install changes nothing.
		 */
		private void setGpuFilter(GPUImageFilter filter) {
			if (currentFilter == null
				|| (filter != null && !currentFilter.getClass().equals(filter.getClass()))) {
				currentFilter = filter;
				gpuImageView.setFilter(currentFilter);
				filterParams = new EffectAdjuster(currentFilter);
			}
		}
		
		/**
		 * Applies one filter type: the constructor shows a processing dialog on the caller's
		 * thread, doInBackground builds and installs the filter and sets its strength, and
		 * onPostExecute closes the dialog and asks the GPU view to redraw.
		 */
		public class FilterTask extends AsyncTask<Void, Void, Void> {
			FilterType filterType;
			public FilterTask(FilterType type) {
				filterType = type;
				ProgressDialogHelper.show(EditNewPhotoActivity.this, "Processing..", false)
				.show();
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				try{
					// Waits half a second before the filter is built.
					Thread.sleep(500);
					
					
					
					GPUImageFilter filter = null;
					// NONE gets a pass-through GPUImageFilter; every other type comes from
					// FilterKit.createFilterForType.
					if(filterType == FilterType.NONE)
					{
						// pass-through shaders: draw the image unchanged
						filter = new GPUImageFilter("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", 
								"varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}");
					}
					else
					{
						filter = FilterKit.createFilterForType(EditNewPhotoActivity.this, filterType);
					}
					
					// The strength set below through filterParams goes to whichever filter
					// setGpuFilter left installed, which may be an earlier instance of the same
					// class.
					setGpuFilter(filter);
					// Preset strengths passed to adjust: 10, 40, 80 and 100 for CARTOON1 to
					// CARTOON4, 80 for BRIGHTNESS, 30 for WHITE_BALANCE, 0 for VIGNETTE, 50 for
					// BLEND_DISSOLVE and EXPOSURE, and 80 for every other type.
					if(filterType == FilterType.CARTOON1)
					{
						filterParams.adjust(10);
					}
					else if(filterType == FilterType.CARTOON2)
					{
						filterParams.adjust(40);
					}
					else if(filterType == FilterType.CARTOON3)
					{
						filterParams.adjust(80);
					}
					else if(filterType == FilterType.CARTOON4)
					{
						filterParams.adjust(100);
					}
					else if(filterType == FilterType.BRIGHTNESS)
					{
						filterParams.adjust(80);
					}
					else if(filterType == FilterType.WHITE_BALANCE)
					{
						filterParams.adjust(30);
					}
					else if(filterType == FilterType.VIGNETTE)
					{
						filterParams.adjust(0);
					}
					else if(filterType == FilterType.BLEND_DISSOLVE)
					{
						filterParams.adjust(50);
					}
					else if(filterType == FilterType.EXPOSURE)
					{
						filterParams.adjust(50);
					}
					else
					{
						filterParams.adjust(80);
					}
				}catch (Exception e) {
					
				}
				// Any exception above is swallowed, so onPostExecute still runs and closes the
				// dialog.
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// Runs on the UI thread after doInBackground returns.
				ProgressDialogHelper.dismiss();
				gpuImageView.requestRender();
			}
		}
		
	//******************************** addResetButton ****************************************//
	public void addResetButton(LinearLayout iconContainer, int iconResId) {

		// Reset tile, the first item in the effect strip: a 0.15H holder, a 0.13H black square at
		// 60% alpha and a 0.1H button on top, whose click goes to ResetFilterClickListener.
		int stripIconStack = (int) (screenHeight * 0.15);
		// Holder contains button and image
		FrameLayout holder = BitmapLoader2.createPlainFrame(EditNewPhotoActivity.this, 0, 0, stripIconStack, stripIconStack);
		int mX = 0;
		int mY = 0;
		int mWdi = (int) (screenHeight * 0.13);
		int mHdi = (int) (screenHeight * 0.13);
		FrameLayout item = BitmapLoader2.createCenteredFrame(EditNewPhotoActivity.this, mX, mY, mWdi, mHdi);
		item.setBackgroundColor(Color.BLACK);
		item.setAlpha(0.6f);
		holder.addView(item);

		// Image
		mWdi = (int) (screenHeight * 0.1);
		mHdi = (int) (screenHeight * 0.1);
		Button resetButton = BitmapLoader2.createCenteredButton(EditNewPhotoActivity.this, 0, 0, mWdi, mHdi);
		// iconResId 0 selects the default icon; any other value is used as a drawable resource id.
		if (iconResId == 0) {
			resetButton.setBackgroundResource(R.drawable.icon_new_none);
		} else {
			resetButton.setBackgroundResource(iconResId);
		}
		holder.addView(resetButton);

		iconContainer.addView(holder);
		
		resetButton.setOnClickListener(new ResetFilterClickListener(this));
	}
	
	//************************************ SAVE BITMAP ** *************************************//
	
	public class SaveTask extends AsyncTask<Bitmap, Bitmap ,Void>{
	    /**
	     * The bitmap to write comes from the constructor; the values passed to execute are
	     * ignored.
	     */
	    Bitmap bitmap;
	    private boolean saveFlag;
	    /**
	     * Path of the written JPEG, or "" when saveBitmap fails; onPostExecute reads it after
	     * doInBackground has set it.
	     */
	    private String savedPath = "";
	    /**
	     * Created lazily by showProgress and set back to null in onPostExecute, so a later
	     * showProgress builds a fresh dialog.
	     */
	    public ProgressDialog progressDialog;
	    public SaveTask(Bitmap bmp,boolean f)
	    {
	    	saveFlag = f;
	        this.bitmap = bmp;
	    }
	 
	    public void showProgress()
	    { 
	        if(progressDialog == null)
	        {
	            progressDialog = new ProgressDialog(EditNewPhotoActivity.this);
	            progressDialog.setCancelable(false);
	            progressDialog.setTitle("Saving..");
	        }
	        progressDialog.show();
	    }
	 
	    @Override
	    protected void onProgressUpdate(Bitmap... values) {
	        super.onProgressUpdate(values);
	 
	    }
	 
	    // Can use UI thread here
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	       // onPreExecute runs on the UI thread, so the dialog appears before the background write
	       // starts.
	       showProgress();
	    }
	 
	    @Override
	    protected Void doInBackground(Bitmap... params) {
	    	// Runs off the UI thread; saveBitmap recycles the bitmap on success, so it must not be
	    	// drawn afterwards.
	    	savedPath = saveBitmap(bitmap);
	        return null;
	    }
	 

	 
	    // To do in UI thread
	    @Override
	    protected void onPostExecute(Void aVoid) {
	        super.onPostExecute(aVoid);
	      
	        
	        // Errors while dismissing are swallowed, and the field is cleared in finally either
	        // way.
	        try {
	            if (progressDialog != null && progressDialog.isShowing())
	            {
	            	progressDialog.dismiss();
	            }
	        } catch (Exception e) {
	        }
	        finally
	        {
	        	progressDialog = null;
	        }
	        
	       
	        // A failed save returns "" and opens nothing.
	        if (!savedPath.equals("")) {
				// On success the GPU view is made visible and redrawn, the file is copied into the
				// collage folder as FileUtil.uniquePrefix() + "edit_photo.jpg", the first copy is
				// deleted, and SaveActivity opens with the new path.
				gpuImageView.setVisibility(View.VISIBLE);
				gpuImageView.invalidate();
				
				String timelineFilePath = FileUtil.uniquePrefix() + "edit_photo.jpg";
				FileUtil.copyFile(savedPath, StoragePaths.getPhotoCollageDir(), timelineFilePath);
				FileUtil.deleteFile(new File(savedPath));

				Intent intent = new Intent(EditNewPhotoActivity.this, SaveActivity.class);
				// The extra holds the collage folder, a slash and the prefixed name, the same
				// target the copy above wrote to.
				intent.putExtra("linksave", StoragePaths.getPhotoCollageDir() + "/" + timelineFilePath);
				startActivity(intent);
			}
	    }
	}


	/**
	 * Writes the bitmap as a quality-100 JPEG into the collage folder, named after the source
	 * photo with every "basic" removed; for example ".../basic_01.jpg" gives "_01.jpg". On success
	 * it asks the media scanner to index the file, recycles the bitmap and returns the path, and
	 * on any exception it returns "" without recycling.
	 */
	public String saveBitmap(Bitmap bitmap)
	{
		String savedPath = "";
		// The app folders are created first so the FileOutputStream can open a file inside the
		// collage folder.
		StoragePaths.createAppDirectories();
		File f = null;
		FileOutputStream fOut = null;

		// photoPath is set by loadPhoto, so saving needs the "link" extra to have been read.
		String photoName = new File(photoPath).getName().replace("basic", "");
		try {
			f = new File(StoragePaths.getPhotoCollageDir() + "/" + photoName);
			fOut = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
			scanMediaFile(f.toString());
			savedPath = f.toString();
		
			FileUtil.recycleBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			savedPath = "";
		} finally {
			// Closing a FileOutputStream a second time is harmless after a successful close; here
			// it covers the exception path, where the stream may still be open.
			try {
				if (fOut != null) fOut.close();
			} catch (Exception e) {
			}
		}
		return savedPath;
	}
	
	/**
	 * From KitKat on, a scan broadcast is sent for just this file; earlier versions instead get a
	 * MEDIA_MOUNTED broadcast for the whole external storage directory.
	 */
	public void scanMediaFile(String url) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			File file = new File(url);
			Uri contentUri = Uri.fromFile(file);
			mediaScanIntent.setData(contentUri);
			this.sendBroadcast(mediaScanIntent);
		} else {
			this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
					Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		}
	}
	
	//****************************************** LOAD PHOTO ********************************************//
		public boolean loadPhoto() {

			// Reads the photo path from the "link" extra and returns false after a toast when it
			// is null or the file does not exist. Otherwise it stacks four views into the canvas
			// and starts an asynchronous Glide decode into PhotoSizeTarget, returning true before
			// the bitmap has loaded.
			photoPath = getIntent().getStringExtra("link");

			if (photoPath == null) {
				Toast.makeText(EditNewPhotoActivity.this, "Can't pick this photo", Toast.LENGTH_SHORT).show();
				return false;
			}
			if (!FileUtil.fileExists(photoPath)) {
				Toast.makeText(EditNewPhotoActivity.this, "Can't pick this photo", Toast.LENGTH_SHORT).show();
				return false;
			}

			int photoDim = screenWidth;
			// A square photo view as wide as the screen, e.g. 1080 by 1080.
			photoView = BitmapLoader2.createCenteredImageView(EditNewPhotoActivity.this, 0, 0, photoDim, photoDim);
			backgroundView = BitmapLoader2.createCenteredImageView(EditNewPhotoActivity.this, 0, 0, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			overlayLayer = BitmapLoader2.createPlainFrame(EditNewPhotoActivity.this, 0, 0, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			
			// Add order sets drawing order: photo view at the bottom, then the GPU view, then the
			// sticker overlay, then backgroundView on top.
			canvasLayout.addView(photoView);
			
			gpuImageView = new GPUImageView(this);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER;
			gpuImageView.setLayoutParams(params);
			canvasLayout.addView(gpuImageView);
			canvasLayout.addView(overlayLayer);
			canvasLayout.addView(backgroundView);
			
			// asBitmap makes Glide deliver a decoded Bitmap to the target rather than a drawable.
			Glide.with(EditNewPhotoActivity.this).load(photoPath).asBitmap().into(new PhotoSizeTarget(this));
					
			return true;
		}
		
		/**
		 * Confirmation dialog 0.9W wide and a third of that high, e.g. 972 by 324 on a 1080-wide
		 * screen. A strip 20% of the dialog height holds the question at the top, and two
		 * half-width frames along the bottom hold cancel and ok icons 18% of the dialog height (58
		 * pixels here).
		 */
		public void showExitDialog()
		{
			final Dialog dialog = new Dialog(EditNewPhotoActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dialog.setContentView(R.layout.custom_show_music);
			
			dialog.getWindow().setLayout((int) (screenWidth * 0.9), (int)(screenWidth * 0.9 / 3));
			
			int dialogX = (int) (screenWidth * 0.9);
			int dialogY = (int)(screenWidth * 0.9 / 3);
			
	        // This local rootLayout shadows the field of the same name, so everything below goes
	        // into the dialog, not the activity.
	        FrameLayout rootLayout = (FrameLayout) dialog.findViewById(R.id.layout_root_dialog);
	        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(dialogX, dialogY);
	        rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			
	        FrameLayout txtLayout = new FrameLayout(this);
	        FrameLayout.LayoutParams txtLayoutParam = new FrameLayout.LayoutParams
				(dialogX, (int)(dialogY * 0.2));
	        txtLayoutParam.gravity = Gravity.TOP;
			txtLayout.setLayoutParams(txtLayoutParam);
			txtLayout.setBackgroundColor(Color.parseColor("#ece8ed"));
			rootLayout.addView(txtLayout);
			
			TextView text = new TextView(this);
			FrameLayout.LayoutParams textParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			textParam.gravity = Gravity.LEFT | Gravity.CENTER;
			textParam.leftMargin = (int)(dialogX * 0.05);
			text.setLayoutParams(textParam);
			text.setText("Exit without save?");
			text.setTextColor(Color.parseColor("#484747"));
			text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
			rootLayout.addView(text);
			
			FrameLayout firstLayout = new FrameLayout(this);
			FrameLayout.LayoutParams firstParam = new FrameLayout.LayoutParams(dialogX / 2, (int)(dialogY * 0.2));
			firstParam.gravity = Gravity.BOTTOM | Gravity.LEFT;
			firstLayout.setLayoutParams(firstParam);
			rootLayout.addView(firstLayout);
			
			
			// create image view
			int mWi = (int)(dialogY * 0.18);
			int mHi = (int)(dialogY * 0.18);
			
			ImageView cancelButton = FileUtil.createImageView(EditNewPhotoActivity.this, 0, 0, mWi, mHi);
			cancelButton.setBackgroundResource(R.drawable.icon_cancel);
			firstLayout.addView(cancelButton);
			// The cancel frame's listener gets the frame and the dialog, and it reacts to touch
			// rather than click.
			firstLayout.setOnTouchListener(new ColorPressListener(this, firstLayout, dialog));
			
			
			
			FrameLayout secondLayout = new FrameLayout(this);
			FrameLayout.LayoutParams secondParam = new FrameLayout.LayoutParams(dialogX / 2, (int)(dialogY * 0.2));
			secondParam.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			secondLayout.setLayoutParams(secondParam);
			rootLayout.addView(secondLayout);
			
			mWi = (int)(dialogY * 0.18);
			mHi = (int)(dialogY * 0.18);
			
			ImageView okButton = FileUtil.createImageView(EditNewPhotoActivity.this, 0, 0, mWi, mHi);
			okButton.setBackgroundResource(R.drawable.icon_ok);
			secondLayout.addView(okButton);
			// The ok frame likewise passes its frame and the dialog to a touch listener.
			secondLayout.setOnTouchListener(new EditCancelTouchListener(this, secondLayout, dialog));
			
			dialog.show();
		}

		
		@Override
		protected void onResume() {
			super.onResume();
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Only the sticker-library request code is handled; the result code and data are
			// ignored, so a cancelled return also reloads the strip.
			if (requestCode == EditNewPhotoActivity.stickerLibraryRequestCode) {
				loadStickers();
			}
		}

		@Override
		public void onBackPressed() {
			// The Back key opens the confirmation dialog instead of finishing right away.
			showExitDialog();
		}

		@Override
		protected void onPause() {
			super.onPause();
		}
		
		/**
		 * Replaces the image the GPU view renders its filter over.
		 */
		void applyBitmap(Bitmap bitmap){
			gpuImageView.setImage(bitmap);
		}
}
