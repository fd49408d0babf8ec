/*
 * Builds a one-photo collage screen. The intent supplies a frame image path, a type and a style.
 * The frame is decoded once to learn its aspect ratio, and a photo area of that ratio is placed
 * under a title bar, beside a strip of frame thumbnails read from the border theme directory. The
 * gallery opens at once; the picked image goes to the crop screen, and LoadPhotoTask decodes the
 * cropped URI into an ImageTransformView inside the clipped frame1 region, with the frame image
 * drawn over it. Saving captures the photo area, writes it as a JPEG in the background and opens
 * SaveActivity with its path.
 */
package com.vellevio.collagephoto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.bumptech.glide.Glide;
import com.vellevio.AppConfig;
import com.vellevio.ProgressDialogHelper;
import com.vellevio.R;
import com.vellevio.SharedLoaderHolder;
import com.vellevio.StoragePaths;
import com.vellevio.ladyload.ImageLoader;
import com.vellevio.model.FileUtil;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainMagazineActivity extends Activity {

	FrameLayout optionsBar;
	ImageView photoView;
	LinearLayout thumbnailContainer;
	ImageTransformView photoSlot4;
	FrameLayout photoLayout;

	/**
	 * Static, so it outlives the activity instance: set from the intent in prepareImage, replaced
	 * when the frame picker returns as request 3, read by LoadPhotoTask to draw the frame overlay,
	 * and reset to null in onDestroy.
	 */
	public static String currentFramePath;
	/**
	 * Only the width is read here: prepareImage passes referenceWidth / 10, which is 120 with
	 * these defaults, to the sampled frame decode.
	 */
	public static int referenceWidth = 1200;
	public static int referenceHeight = 1900;
	LinearLayout mainMenu;
	ImageTransformView photoSlot2;
	FrameLayout rootLayout;
	public ClipPathView frame2;
	LinearLayout imageMenu;
	LinearLayout styleMenu;
	public ClipPathView frame3;
	TextView tab2Label;
	Animation slideInAnimation;
	TextView tab1Label;
	ImageTransformView photoSlot3;
	TextView tab4Label;
	TextView tab3Label;
	public ClipPathView frame1;
	/**
	 * Screen size in pixels, read from the default display in onCreate; every layout size below is
	 * a fraction of these two values, so they must be set before any view is built.
	 */
	int screenHeight;
	Animation fadeInAnimation;
	String style;
	ImageTransformView photoSlot1;

	AdView adView;

	public ClipPathView frame4;
	final int defaultCount = 3;

	private int collageType;

	/**
	 * Slot for pick pic
	 */
	private int selectedSlot = 0;

	/**
	 * Frame width divided by frame height, set by prepareImage; the photo area is screenWidth /
	 * aspectRatio pixels tall, so an 800×1600 frame gives 0.5 and, on a 1080-wide screen, a
	 * 2160-pixel-tall area.
	 */
	float aspectRatio;

	int screenWidth;

	/**
	 * The title bar is screenWidth * 175 / 1080 pixels tall: 175 on a 1080-wide screen, 116 on a
	 * 720-wide one after integer division. The back arrow is 0.6 of that height (69 px at 116),
	 * and the save icon is 0.88 of it (102 px), lifted by 0.8% of screen height.
	 */
	public void addTopButtons() {
		// Title bar

		FrameLayout titleBlock = LayoutHelper.createLayout(this, 0, 0,
				screenWidth, (int) ((screenWidth) * 175 / 1080));
		titleBlock.setBackgroundResource(R.drawable.title_design);
		rootLayout.addView(titleBlock);

		ImageView backButton = FileUtil
				.createImageView(
						this,
						(int) ((screenWidth * 0.02)),
						0,
						(int) ((screenWidth) * 175 / 1080 * 0.6),
						(int) ((screenWidth) * 175 / 1080 * 0.6));

		backButton.setBackgroundResource(R.drawable.left_arrow);
		titleBlock.addView(backButton);

		ImageView saveButton = FileUtil
				.createOffsetImageView(
						this,
						(int) ((screenWidth * 0.03)),
						-(int) ((screenHeight * 0.008)),
						(int) ((screenWidth) * 175 / 1080 * 0.88),
						(int) ((screenWidth) * 175 / 1080 * 0.88));

		saveButton.setBackgroundResource(R.drawable.icon_save_new);
		titleBlock.addView(saveButton);

		saveButton.setOnClickListener(new CollageStartListener(this));
		backButton.setOnClickListener(new FinishClickListener(this));
	}

	/**
	 * The options bar is 20% of screen height. It holds a square change-photo button 15% of screen
	 * height wide, then a horizontally scrolling strip filling the remaining width; on a 1080×1920
	 * screen the button is 288 px and the strip 792 px.
	 */
	public void loadFrameThumbnails() {
		optionsBar = BitmapLoader2.createBottomFrame(this, 0, 0, screenWidth,
				(int) ((screenHeight) * 0.2));
		optionsBar.setBackgroundColor(Color.parseColor("#f1f1f1"));
		rootLayout.addView(optionsBar);

		ImageView changePhotoButton = FileUtil.createImageView(this,
				(int) ((screenHeight * 0.01)), 0,
				(int) ((screenHeight) * 0.15), (int) ((screenHeight) * 0.15));
		changePhotoButton.setBackgroundResource(R.drawable.icon_change_pic);
		optionsBar.addView(changePhotoButton);
		changePhotoButton.setOnClickListener(new OpenGalleryClickListener(
				this));

		FrameLayout thumbnailWrapper = LayoutHelper.createThumbnailLayout(this,
				(int) ((screenHeight) * 0.15), 0,
				(int) (screenWidth - screenHeight * 0.15),
				(int) ((screenHeight) * 0.15));
		optionsBar.addView(thumbnailWrapper);

		HorizontalScrollView scrollView = new HorizontalScrollView(this);
		scrollView.setHorizontalScrollBarEnabled(false);
		thumbnailContainer = new LinearLayout(this);
		FrameLayout.LayoutParams docLinearParam = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				(int) ((screenHeight) * 0.15));
		docLinearParam.gravity = Gravity.LEFT;
		thumbnailContainer.setLayoutParams(docLinearParam);
		scrollView.addView(thumbnailContainer);
		thumbnailWrapper.addView(scrollView);

		// mkdir creates the theme directory if it is absent; listFiles can still return null, for
		// example on an I/O error, so the null check below guards the loop.
		thumbnailContainer.removeAllViews();
		String dirPath = StoragePaths.getBorderThemeDir();
		File bothDir = new File(dirPath);
		bothDir.mkdir();
		File[] files = bothDir.listFiles();

		int itemWidth = screenWidth;

		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {

				String name = files[i].getName();
			   // Needs a non-null style extra. For the "video_frame" style an icon qualifies when
			   // its name contains both "icon" and "bother"; for any other style it must contain
			   // "icon" and the style string itself. In both cases ".png" or ".jpg" may appear
			   // anywhere in the name.
			   if (style.equals("video_frame")) {
				if (name.contains("icon") && (name.contains("bother"))) {
					if ((name.contains(".png") || name.contains(".jpg"))) {

						// The whole icon is decoded only to check that it is a readable image;
						// Glide loads the thumbnail again in createThumbnail.
						Bitmap frameIcon = BitmapFactory.decodeFile(files[i]
								.getPath());
						if (frameIcon != null) {
							// The frame file is the icon's name with every "icon_" removed, in the
							// same directory: "icon_bother_2.png" maps to "bother_2.png".
							name = name.replace("icon_", "");
							FrameLayout iconFrame = createThumbnail(
									files[i].getPath(), files[i].getParent()
											+ "/" + name);

							thumbnailContainer.addView(iconFrame);

						} else {
							// An icon that cannot be decoded is removed from disk, so later
							// listings no longer see it.
							File iconFile = new File(files[i].getPath());
							FileUtil.deleteFile(iconFile);
						}
					}
				}
			}else{
			   if (name.contains("icon") && (name.contains(style))) {
					if ((name.contains(".png") || name.contains(".jpg"))) {

						Bitmap frameIcon = BitmapFactory.decodeFile(files[i]
								.getPath());
						if (frameIcon != null) {
							name = name.replace("icon_", "");
							FrameLayout iconFrame = createThumbnail(
									files[i].getPath(), files[i].getParent()
											+ "/" + name);

							thumbnailContainer.addView(iconFrame);

						} else {
							File iconFile = new File(files[i].getPath());
							FileUtil.deleteFile(iconFile);
						}
					}
				}
			   }
				}
			}
		}

	/**
	 * Any app answering ACTION_GET_CONTENT for images can supply the photo; its result arrives in
	 * onActivityResult as request 5, which sends the image to the crop screen.
	 */
	public void openGallery() {

		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.setType("image/*");
		startActivityForResult(i, 5);

	}

	/**
	 * Only the style menu's Done button is handled: it hides that menu and slides the main menu
	 * back in.
	 */
	public void doActionChangeBackground(View view) {

		final int id = (view.getId());
		switch (id) {

		case R.id.textDoneChangeStyle:

			styleMenu.setVisibility(View.GONE);
			mainMenu.setVisibility(View.VISIBLE);
			mainMenu.startAnimation(slideInAnimation);

			break;
		}
	}

	/**
	 * Whatever the id, the image menu replaces the main and style menus. The matching case then
	 * colours its tab green and the others white, fades in its frame, and leaves only its slot
	 * enabled. Each field is null-checked because only frame1 and photoSlot1 are assigned in this
	 * class.
	 */
	public void doActionChoiceImage(View view) {

		final int id = (view.getId());
		tab1Label.clearAnimation();
		imageMenu.setVisibility(View.VISIBLE);
		mainMenu.setVisibility(View.GONE);
		imageMenu.startAnimation(slideInAnimation);
		styleMenu.setVisibility(View.GONE);
		switch (id) {
		case R.id.textPic1:

			if (tab1Label != null)
				tab1Label.setTextColor(Color.GREEN);
			if (tab2Label != null)
				tab2Label.setTextColor(Color.WHITE);
			if (tab3Label != null)
				tab3Label.setTextColor(Color.WHITE);
			if (tab4Label != null)
				tab4Label.setTextColor(Color.WHITE);

			if (frame1 != null)
				frame1.startAnimation(fadeInAnimation);

			if (photoSlot1 != null)
				photoSlot1.setEnabled(true);
			if (photoSlot2 != null)
				photoSlot2.setEnabled(false);
			if (photoSlot3 != null)
				photoSlot3.setEnabled(false);
			if (photoSlot4 != null)
				photoSlot4.setEnabled(false);

			// Only the chosen slot stays enabled, and selectedSlot records it.
			selectedSlot = 1;
			break;

		case R.id.textPic2:

			if (tab2Label != null)
				tab2Label.setTextColor(Color.GREEN);
			if (tab1Label != null)
				tab1Label.setTextColor(Color.WHITE);
			if (tab3Label != null)
				tab3Label.setTextColor(Color.WHITE);
			if (tab4Label != null)
				tab4Label.setTextColor(Color.WHITE);
			if (frame2 != null)
				frame2.startAnimation(fadeInAnimation);

			if (photoSlot1 != null)
				photoSlot1.setEnabled(false);
			if (photoSlot2 != null)
				photoSlot2.setEnabled(true);
			if (photoSlot3 != null)
				photoSlot3.setEnabled(false);
			if (photoSlot4 != null)
				photoSlot4.setEnabled(false);

			selectedSlot = 2;
			break;

		case R.id.textPic3:

			if (tab3Label != null)
				tab3Label.setTextColor(Color.GREEN);

			if (tab2Label != null)
				tab2Label.setTextColor(Color.WHITE);
			if (tab1Label != null)
				tab1Label.setTextColor(Color.WHITE);
			if (tab4Label != null)
				tab4Label.setTextColor(Color.WHITE);
			if (frame3 != null)
				frame3.startAnimation(fadeInAnimation);

			if (photoSlot1 != null)
				photoSlot1.setEnabled(false);
			if (photoSlot2 != null)
				photoSlot2.setEnabled(false);
			if (photoSlot3 != null)
				photoSlot3.setEnabled(true);
			if (photoSlot4 != null)
				photoSlot4.setEnabled(false);

			selectedSlot = 3;
			break;
		case R.id.textPic4:
			if (tab4Label != null)
				tab4Label.setTextColor(Color.GREEN);

			if (tab2Label != null)
				tab2Label.setTextColor(Color.WHITE);
			if (tab3Label != null)
				tab3Label.setTextColor(Color.WHITE);
			if (tab1Label != null)
				tab1Label.setTextColor(Color.WHITE);

			if (frame4 != null)
				frame4.startAnimation(fadeInAnimation);

			if (photoSlot1 != null)
				photoSlot1.setEnabled(false);
			if (photoSlot2 != null)
				photoSlot2.setEnabled(false);
			if (photoSlot3 != null)
				photoSlot3.setEnabled(false);
			if (photoSlot4 != null)
				photoSlot4.setEnabled(true);
			selectedSlot = 4;
			break;

		default:
			break;
		}

	}

	//Frame style
	public void doActionFrameFuture(View view) {

		final int id = (view.getId());

		switch (id) {

		case R.id.textStyle:

			mainMenu.setVisibility(View.GONE);
			styleMenu.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	//Image Future
	public void doActionImageFuture(View view) {

		final int id = (view.getId());

		switch (id) {

		case R.id.textDoneImage:
			imageMenu.setVisibility(View.GONE);
			mainMenu.setVisibility(View.VISIBLE);
			mainMenu.startAnimation(slideInAnimation);
			if (tab1Label != null)
				tab1Label.setTextColor(Color.WHITE);
			if (tab2Label != null)
				tab2Label.setTextColor(Color.WHITE);
			if (tab3Label != null)
				tab3Label.setTextColor(Color.WHITE);
			if (tab4Label != null)
				tab4Label.setTextColor(Color.WHITE);

			if (photoSlot1 != null)
				photoSlot1.setEnabled(false);
			if (photoSlot2 != null)
				photoSlot2.setEnabled(false);
			if (photoSlot3 != null)
				photoSlot3.setEnabled(false);
			if (photoSlot4 != null)
				photoSlot4.setEnabled(false);
			break;
		}
		
		// This second switch runs for every id. The pick comes back as request 5, like the
		// gallery's.
		switch (id) {

		case R.id.textChangeImage:

			// ACTION_PICK on the external image collection picks from the media store, unlike
			// openGallery's ACTION_GET_CONTENT.
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			startActivityForResult(intent, 5);
			break;
		}
		
	}

	//button save & back
	public void doActionSaveAndBack(View view) {
		final int id = (view.getId());

		switch (id) {

		case R.id.textSave:

			// photoLayout holds both the clipped photo and the frame image, so the capture covers
			// the finished collage.
			Bitmap frameBitmap = BitmapLoader2.captureView(photoLayout);
			SaveImageTask saveImageTask = new SaveImageTask(frameBitmap, true);
			saveImageTask.execute();
			break;

		case R.id.textBack:
			finish();

			break;
		}

	}

	/**
	 * Rebuilds the photo area from scratch. It must run after prepareImage has returned true,
	 * since photoLayout and aspectRatio come from there. The loading dialog it shows is closed
	 * here when no photo exists yet, or by LoadPhotoTask once decoding ends. On the call from
	 * onCreate photoSlot1 is still null, so only the toast appears; after a frame change it
	 * decodes photoSlot1's stored URI again into the new frame1.
	 */
	public void loadSelectedPhoto() {
		ProgressDialogHelper.show(this, "Loading", false).show();
		ArrayList<ImageTransformView> imageSlots = new ArrayList<ImageTransformView>();

		if (photoLayout != null) {
			photoLayout.removeAllViews();
		}

		// Frame image view

		photoView = LayoutHelper.createPhotoView(this, 0, 0, screenWidth,
				(int) (screenWidth / aspectRatio));
		photoLayout.addView(photoView);
		FrameLayout.LayoutParams paramSlotImage = new FrameLayout.LayoutParams(
				screenWidth, (int) (screenWidth / aspectRatio));

		paramSlotImage.gravity = Gravity.TOP;
		// The top margin equals the title bar height, so the photo area starts just below the bar:
		// 175 px on a 1080-wide screen.
		paramSlotImage.topMargin = screenWidth * 175 / 1080;
		photoLayout.setLayoutParams(paramSlotImage);

		photoLayout.setBackgroundColor(Color.BLACK);

		// Clipped photo area, placed behind the frame image
		FrameLayout clipLayout = LayoutHelper.createClipLayout(this,
				screenWidth * 0,
				-(screenWidth * 0), screenWidth,
				(int) (screenWidth / aspectRatio));

		// Only the first point list returned for id 1 is used; it becomes frame1's clip outline.
		int idFrame = 1;

		List<List<Point>> rectangleList = RectangleFactory
				.createRectangleList(idFrame, screenWidth,
						(int) (screenWidth / aspectRatio));

		frame1 = new ClipPathView(this, rectangleList.get(0),
				Color.DKGRAY);
		clipLayout.addView(frame1);

		// Index 0 puts the clip layout below photoView in drawing order, so the frame image added
		// earlier paints over the photo.
		photoLayout.addView(clipLayout, 0);

		if ((photoSlot1 == null) || (photoSlot1.getBitmap() == null)) {

			Toast.makeText(this, "Photo Not Pick", Toast.LENGTH_SHORT).show();
			ProgressDialogHelper.dismiss();
		} else {

			Uri uri = photoSlot1.getStream();
			LoadPhotoTask loadPhotoTask = new LoadPhotoTask(this, frame1,
					collageType, currentFramePath, 1, uri);
			loadPhotoTask.execute();
		}
		

	}

	/**
	 * Request codes: 3 returns from the frame picker, 5 from the gallery opened by openGallery (290
	 * from the picker a tap on the photo opens, handled the same),
	 * and 203 from the crop screen started in case 5. The three checks are independent, so each
	 * result passes through all of them.
	 */
	@Override
	public void onActivityResult(final int requestCode, int resultCode,
			Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 3) {
			// Refills the strip after the frame picker returns. Unlike loadFrameThumbnails, this
			// pass keeps every decodable file whose name holds "icon" and an image extension,
			// whatever the style, and deletes the undecodable ones.
			thumbnailContainer.removeAllViews();
			String dirPath = StoragePaths.getBorderThemeDir();
			File bothDir = new File(dirPath);
			bothDir.mkdir();
			File[] files = bothDir.listFiles();

			int itemWidth = screenWidth;

			if (files != null && files.length > 0) {
				for (int i = 0; i < files.length; i++) {
					String name = files[i].getName();

					if (name.contains("icon")) {
						if ((name.contains(".png") || name.contains(".jpg"))) {

							Bitmap frameIcon = BitmapFactory
									.decodeFile(files[i].getPath());
							if (frameIcon != null) {
								name = name.replace("icon_", "");
								FrameLayout iconFrame = createThumbnail(
										files[i].getPath(), files[i].getParent()
												+ "/" + name);

								thumbnailContainer.addView(iconFrame);

							} else {
								File iconFile = new File(files[i].getPath());
								FileUtil.deleteFile(iconFile);
							}
						}
					}
				}
			}
			if (resultCode == Activity.RESULT_OK) {

				// The intent is read only under RESULT_OK, since a cancelled picker may return
				// none; loadSelectedPhoto then rebuilds the area around the new frame.
				currentFramePath = intent
						.getStringExtra("current_index_frame");

				loadSelectedPhoto();

			}

		}

		if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
			// On success the cropped image's URI is decoded into frame1 by a new LoadPhotoTask in
			// mode 1; on cancel or error the loading dialog is closed.
			CropImageView.CropResult result = CropImage.getActivityResult(intent);

			if (resultCode == RESULT_OK) {
				 
				Uri uri = result.getUri();
				 
				if(uri.getPath()!=null){                  
					LoadPhotoTask loadPhotoTask = new LoadPhotoTask(this,
							frame1, collageType, currentFramePath,
							1, uri);
					loadPhotoTask.execute();
					 
				}
				    

			} else {

				ProgressDialogHelper.dismiss();
			}
		}

		switch (requestCode) {

		case 290:
		case 5:

			if (resultCode == Activity.RESULT_OK) {

				// The picked image's URI goes to the crop screen with guidelines shown; its result
				// comes back through the CROP_IMAGE_ACTIVITY_REQUEST_CODE check above, on a later
				// call.
				CropImage.ActivityBuilder cropBuilder = CropImage.activity(intent.getData());
				cropBuilder.setGuidelines(CropImageView.Guidelines.ON);
				cropBuilder.start(this);
			} else {
				ProgressDialogHelper.dismiss();
			}

			break;

		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle paramBundle) {

		super.onCreate(paramBundle);

		// requestWindowFeature has to come before setContentView, or Android throws; the flags
		// hide the status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.layout_design_collage);
		rootLayout = ((FrameLayout) findViewById(R.id.layoutRoot));

		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();

		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		rootLayout.setBackgroundColor(Color.parseColor("#f2fdff"));

		// Order matters: the title bar comes first, prepareImage creates the photoLayout and
		// aspectRatio that loadSelectedPhoto needs, and openGallery then asks for the first photo.
		// If the frame cannot be decoded, none of the three runs and only the title bar and ad
		// appear.
		addTopButtons();

		if (prepareImage()) {
			loadSelectedPhoto();
			loadFrameThumbnails();
			openGallery();
		}

		// The banner is added to rootLayout last, so as a FrameLayout child it draws over anything
		// else at the bottom edge.
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(AppConfig.adUnitId);
		FrameLayout.LayoutParams adsParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		adsParams.gravity = Gravity.BOTTOM;
		adView.setLayoutParams(adsParams);
		rootLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("TEST_DEVICE_ID_PLACEHOLDER").build();
		adView.loadAd(adRequest);
		adView.setAdListener(new MainAdListener(this));

	}

	@Override
	protected void onDestroy() {
		// Clearing the static path keeps a later instance from seeing this one's frame; the shared
		// bitmap holders and BitmapLoader then get their recycle calls.
		currentFramePath = null;

		super.onDestroy();
		BitmapPool.recycleAll();
		ThumbnailBitmaps.recycleAll();
		ShareBitmaps.recycleAll();
		BitmapLoader.recycleBitmap();
	}

	@Override
	protected void onPause() {
		// AdView is paused and resumed with the activity; it is null only if onCreate never
		// reached its creation.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	/**
	 * Adds 0.5 before truncating, to round to the nearest pixel: 10 dp at density 2.625 gives
	 * 26.25 + 0.5 = 26.75, so 26.
	 */
	public int dpToPx(float dp) {
		return (int) (0.5F + dp
				* getResources().getDisplayMetrics().density);
	}

	/**
	 * Builds one strip cell: a square 12% of screen height, holding an icon 11% of screen height
	 * with 10 px margins (230 and 211 px on a 1920-tall screen). Glide loads the icon file off the
	 * UI thread; the click listener gets framePath, the frame file, not the icon.
	 */
	public FrameLayout createThumbnail(String iconPath, String framePath) {
		FrameLayout localFrameLayout = new FrameLayout(this);
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
				(int) (screenHeight * 0.12),
				(int) (screenHeight * 0.12));
		localLayoutParams.gravity = Gravity.CENTER;
		localFrameLayout.setLayoutParams(localLayoutParams);
		
		localFrameLayout.setBackgroundResource(R.drawable.item_frame_list);
		ImageView collageImageView = new ImageView(this);
		FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
				(int) (screenHeight * 0.11),
				(int) (screenHeight * 0.11));
		iconParams.setMargins(10, 10, 10, 10);
		iconParams.gravity = Gravity.CENTER;
		collageImageView.setLayoutParams(iconParams);

		localFrameLayout.addView(collageImageView);
		Glide.with(this).load(new File(iconPath)).into(collageImageView);
		collageImageView.setOnClickListener(new FrameThumbnailClickListener(this,
				framePath));
		return localFrameLayout;
	}

	/**
	 * Reads the type (default 1), frame path and style extras; current_index_frame must be
	 * present, since new File(null) throws. The frame is decoded only to measure its aspect ratio,
	 * first sampled with 120, then with a plain decode if that fails, and it is recycled at once.
	 * Returns false when both decodes fail, leaving photoLayout unset; otherwise photoLayout is
	 * added below the title bar.
	 */
	public boolean prepareImage() {
		this.collageType = getIntent().getIntExtra("type", 1);
		currentFramePath = getIntent().getStringExtra("current_index_frame");

		style = getIntent().getStringExtra("style");

		Bitmap currentFrameBitmap = null;
		int referenceValue = referenceWidth / 10;
		File sourceFile = new File(currentFramePath);
		currentFrameBitmap = BitmapLoader2.decodeSampledFile(sourceFile,
				referenceValue);
		if (currentFrameBitmap == null) {
			currentFrameBitmap = BitmapLoader2.decodeFile(currentFramePath);
		}

		if (currentFrameBitmap == null) {

			return false;
		}

		aspectRatio = (float) currentFrameBitmap.getWidth()
				/ currentFrameBitmap.getHeight();
		FileUtil.recycleBitmap(currentFrameBitmap);

		photoLayout = LayoutHelper.createLayout(this, 0,
				screenWidth * 175 / 1080, screenWidth,
				(int) (screenWidth / aspectRatio));

		rootLayout.addView(photoLayout);

		return true;
	}

	/**
	 * Saves a captured bitmap on a background thread behind a non-cancelable progress dialog, then
	 * opens SaveActivity with the file path only when saving succeeded.
	 */
	public class SaveImageTask extends AsyncTask<Void, Void, Void> {

		private boolean showDialog;
		Bitmap bitmap;
		public ProgressDialog progressDialog;
		private String savedPath = "";

		public SaveImageTask(Bitmap bitmap, boolean showDialog) {

			this.bitmap = bitmap;

			this.showDialog = showDialog;

		}

		public void showProgress() {
			// The dialog is created lazily; onPostExecute sets it back to null, so each run gets a
			// new one.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(
						MainMagazineActivity.this);
				progressDialog.setCancelable(false);

			}
			progressDialog.show();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress();
		}

		@Override
		protected Void doInBackground(Void... params) {
			savedPath = saveBitmap(bitmap);

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// Dismiss errors are swallowed so the save result is still acted on; the finally
				// drops the dialog reference either way.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {

			} finally {
				progressDialog = null;
			}
			// saveBitmap returns "" on failure, so an empty path means no file and no
			// SaveActivity.
			if (!savedPath.isEmpty()) {
				Intent intent = new Intent(MainMagazineActivity.this,
						SaveActivity.class);
				intent.putExtra("linksave", savedPath);
				startActivity(intent);

			}

		}

	}

	/**
	 * Names the file by joining month, day, year, hour, minute and second without padding;
	 * Calendar.MONTH counts from 0. Writes a quality-100 JPEG into the photo collage directory,
	 * asks the media scanner to index it, and returns its path, or "" if any step throws.
	 */
	public String saveBitmap(Bitmap bitmap) {
		StoragePaths.createAppDirectories();
		Calendar c = Calendar.getInstance();
		String fileName = intToString(c.get(Calendar.MONTH))
				+ intToString(c.get(Calendar.DAY_OF_MONTH))
				+ intToString(c.get(Calendar.YEAR))
				+ intToString(c.get(Calendar.HOUR_OF_DAY))
				+ intToString(c.get(Calendar.MINUTE))
				+ intToString(c.get(Calendar.SECOND));
		String path = StoragePaths.getPhotoCollageDir();
		File imageFile = new File(path, fileName + ".jpg");
		try {
			String filePath = imageFile.toString();
			FileOutputStream out = new FileOutputStream(imageFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			scanMedia(imageFile.toString());
			return filePath;
		} catch (Exception e) {

			e.printStackTrace();
		}
		return "";
	}

	public String intToString(int num) {
		return String.valueOf(num);
	}

	/**
	 * From API 19 on, apps may not send the mounted broadcast, so only the new file is scanned;
	 * older versions trigger a rescan of the whole external storage.
	 */
	public void scanMedia(String path) {
		if (Build.VERSION.SDK_INT >= 19) {
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			File file = new File(path);
			Uri uri = Uri.fromFile(file);
			intent.setData(uri);
			sendBroadcast(intent);
		} else {
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
					.parse("file://" + Environment.getExternalStorageDirectory())));
		}
		
	}

	/**
	 * Decodes a photo URI on a background thread, then on the UI thread places it in the target
	 * clip frame and reloads the frame overlay. Mode 1 is the only mode that adds a view: it
	 * creates a new photoSlot1 that records the URI, so loadSelectedPhoto can decode it again
	 * after a frame change.
	 */
	public class LoadPhotoTask extends AsyncTask<Void, Void, Void> {
		Context context;

		int type;

		int mode;

		ClipPathView targetFrame;

		Bitmap loadedBitmap;

		String framePath;

		Uri uri;

		public LoadPhotoTask(Context context, ClipPathView targetFrame, int type,
				String framePath, int mode, Uri uri) {
			this.targetFrame = targetFrame;
			this.mode = mode;
			this.type = type;
			this.context = context;
			this.uri = uri;
			this.framePath = framePath;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null bitmap ends the flow: the toast shows and the loading dialog is closed here,
			// since no later step would close it.
			if (loadedBitmap == null) {
				Toast.makeText(context, "Can't select picture",
						Toast.LENGTH_SHORT).show();
				ProgressDialogHelper.dismiss();
				return;
			}

			// Old photo views are removed first, so one ImageTransformView at most sits in the
			// frame.
			targetFrame.removeAllViews();

			if (mode == 1) {
				photoSlot1 = new ImageTransformView(
						MainMagazineActivity.this, loadedBitmap);

				photoSlot1.setStreamBitmap(uri);

				targetFrame.addView(photoSlot1);

			}

			targetFrame.invalidate();
			// The frame image is loaded over the photo at full screen width through the shared
			// loader before the dialog closes.
			ImageLoader il = SharedLoaderHolder
					.getLoader(MainMagazineActivity.this);
			il.load(currentFramePath, MainMagazineActivity.this.photoView,
					screenWidth);
			ProgressDialogHelper.dismiss();

		}

		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Only type 1 decodes. BitmapLoader.loadBitmap leaves its result in decodedBitmap,
			// which is copied out right after; any other type leaves loadedBitmap null and ends in
			// the failure toast.
			if (type == 1) {
				BitmapLoader
						.loadBitmap(context, type, 1, uri);
				loadedBitmap = BitmapLoader.decodedBitmap;
			}

			return null;

		}

	}
}
