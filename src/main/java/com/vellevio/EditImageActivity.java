/*
 * Builds a full-screen photo editor by hand: a top bar, a square canvas as wide as the screen, a
 * row of layout buttons, a toolbar, and three horizontally scrolling pickers (colors, blurred or
 * picture backgrounds, and overlay effects). All positions and sizes are fractions of the screen
 * width W and height H, which are held in static fields. onCreate decodes the photo path from the
 * intent into originalBitmap. It wraps that bitmap with a drop shadow in an ImageEditView and lays
 * a blurred copy of the photo behind it. The pickers and buttons hand their clicks to separate
 * listener classes that receive this activity. SaveTask writes the edited bitmap to a JPEG off the
 * main thread, then either returns both paths to the caller or copies the file into the collage
 * folder and opens SaveActivity.
 */
package com.vellevio;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;


import com.bumptech.glide.Glide;
import com.vellevio.collagephoto.BitmapLoader2;
import com.vellevio.collagephoto.SaveActivity;
import com.vellevio.view.ImageEditView;
import com.vellevio.model.BitmapEffects;
import com.vellevio.model.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class EditImageActivity extends Activity {
    /**
     * The decoded photo, already scaled to fit or fill the square canvas; later steps (thumbnail,
     * shadow view) all derive from it.
     */
    public Bitmap originalBitmap;
    /**
     * Small copy of originalBitmap made in addBlurButton; onCreate blurs it to build the backdrop.
     */
    public Bitmap thumbnailBitmap;
    public Bitmap workBitmap;
    public Bitmap resultBitmap;
    /**
     * workBitmap, resultBitmap and scratchBitmap are reset to null in onCreate and recycled in
     * onDestroy.
     */
    public Bitmap scratchBitmap;
    /**
     * Blurred, square-filled backdrop shown through blurredPreview behind the photo.
     */
    public Bitmap effectBitmap;
    /**
     * Stays 0 until onCreate has placed the blurred backdrop, then becomes 2.
     */
    int blurLevel = 0;
    /**
     * Static so that other classes can read the screen size; onCreate sets both fields from the
     * default display before any layout is built.
     */
    public static int screenWidth;
    public static int screenHeight;

    int selectedIndex;
    int mode;
    float scale = 1.0f;

    public FrameLayout rootLayout;
    public FrameLayout topBar;
    public FrameLayout toolBar;
    public FrameLayout canvasFrame;
    public FrameLayout imageHolder;
    /**
     * maskLayer and guideLayer are empty W×W frames stacked above imageHolder inside canvasFrame,
     * so anything put in them draws over the photo.
     */
    public FrameLayout maskLayer;
    public FrameLayout guideLayer;

    FrameLayout colorPanel;
    FrameLayout effectPanel;
    FrameLayout backgroundPanel;
    FrameLayout layoutPanel;
    LinearLayout colorRow;
    /**
     * Static, so each new instance of the activity replaces the picker rows built by the one
     * before it.
     */
    static LinearLayout effectLayout;
    static LinearLayout backgroundLayout;

    ArrayList<FrameLayout> frames = new ArrayList<>();
    final String indexName = "index_name";
    ArrayList<ImageEditView> imageViews = new ArrayList<>();
    ArrayList<FrameLayout> frameList = new ArrayList<>();
    ImageEditView imageEditView;

    ImageView saveButton;
    ImageView blurredPreview;
    ImageView backButton;
    int defaultSize = 291;
    /**
     * Static flag that SaveTask sets to true after a save in non-final mode; it outlives this
     * instance.
     */
    static boolean saveCompleted;
    String imagePath;
    /**
     * Read from the "final" intent extra. It decides whether a finished save returns a result to
     * the caller or moves on to SaveActivity.
     */
    boolean isFinalMode = false;


    /**
     * Walks the view tree depth first. It detaches background drawables from their views, clears
     * ImageView drawables, and empties each ViewGroup once its children are done. AdapterView
     * subtrees are not walked. Spinners and list views are never emptied, because those classes do
     * not allow removeAllViews.
     */
    protected void releaseViews(View v) {
        if (v == null) {
            return;
        }
        if (v.getBackground() != null) {
            v.getBackground().setCallback(null);
        }
        if (v instanceof ImageView) {
            ImageView iv = (ImageView) v;
            iv.setImageDrawable(null);
        }
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); ++i) {
                releaseViews(((ViewGroup) v).getChildAt(i));
            }
            if (!(v instanceof AbsSpinner) && !(v instanceof AbsListView)) {
                ((ViewGroup) v).removeAllViews();
            }
            return;
        }
    }

    /**
     * Places the toolbar at y = 0.23H + W, just below the picker panels, which start at 0.08H + W
     * and are 0.15H tall. It adds four square icons 0.10H wide. Tool sits at the left and filter
     * at the right, each inset 0.03W. Color and background are centered and moved 0.12W to either
     * side. The pickers are built last, so they are added to rootLayout after the toolbar and draw
     * above it.
     */
    public void showToolBar() {
        toolBar = FileUtil.createPanel(this, 0, (int) (0.23 * screenHeight) + screenWidth, screenWidth, (int) (0.15 * screenHeight));
        rootLayout.addView(toolBar);
        ImageView toolIcon = new ImageView(this);
        toolIcon.setBackgroundResource(R.drawable.icon_tool);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (0.10 * screenHeight), (int) (0.10 * screenHeight));
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        params.leftMargin = (int) (0.03 * screenWidth);
        toolIcon.setLayoutParams(params);
        toolBar.addView(toolIcon);
        ImageView colorIcon = new ImageView(this);
        colorIcon.setBackgroundResource(R.drawable.icon_color);
        params = new FrameLayout.LayoutParams((int) (0.10 * screenHeight), (int) (0.10 * screenHeight));
        params.gravity = Gravity.CENTER;
        params.leftMargin = (int) -(0.12 * screenWidth);
        colorIcon.setLayoutParams(params);
        ImageView backgroundIcon = new ImageView(this);
        backgroundIcon.setBackgroundResource(R.drawable.icon_background);
        params = new FrameLayout.LayoutParams((int) (0.10 * screenHeight), (int) (0.10 * screenHeight));
        params.gravity = Gravity.CENTER;
        params.leftMargin = (int) (0.12 * screenWidth);
        backgroundIcon.setLayoutParams(params);
        toolBar.addView(colorIcon);
        toolBar.addView(backgroundIcon);
        ImageView filterIcon = new ImageView(this);
        filterIcon.setBackgroundResource(R.drawable.icon_fliter);
        params = new FrameLayout.LayoutParams((int) (0.10 * screenHeight), (int) (0.10 * screenHeight));
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        params.rightMargin = (int) (0.03 * screenWidth);
        filterIcon.setLayoutParams(params);
        // Green frame made fully transparent by the alpha of 0; it is placed before the filter
        // icon so the icon draws above it.
        FrameLayout frameLayout = FileUtil.createFrame(this, (int) (0.19 * screenWidth), 0, (int) (0.07 * screenHeight), (int) (0.07 * screenHeight));
        frameLayout.setBackgroundColor(Color.parseColor("#1fb360"));
        frameLayout.setAlpha(0.0f);
        toolBar.addView(frameLayout);
        toolBar.addView(filterIcon);
        toolIcon.setOnClickListener(new EditImageToggleClickListener(this));
        colorIcon.setOnClickListener(new EditImageColorToggleListener(this));
        backgroundIcon.setOnClickListener(new ImageMenuToggleClick(this));
        filterIcon.setOnClickListener(new ImageSecondMenuClick(this));
        // addBackgroundOptions runs addBlurButton, which creates thumbnailBitmap and
        // blurredPreview from originalBitmap. This call therefore needs a loaded photo, and
        // onCreate depends on those two objects existing afterwards.
        this.addColorPalette();
        this.addBackgroundOptions();
        this.addEffectOptions();
    }

    /**
     * Builds the hidden color picker in the shared panel slot: a gray panel holding a horizontal
     * scroll row of 50 solid swatches. The swatches run in groups from black to white, then pinks,
     * oranges, blues and teals. Each swatch sends its color to ImageResetListener.
     */
    public void addColorPalette() {
        colorPanel = FileUtil.createPanel(this, 0, (int) (0.08 * screenHeight) + screenWidth, screenWidth, (int) (0.15 * screenHeight));
        colorPanel.setVisibility(View.INVISIBLE);
        colorPanel.setBackgroundColor(Color.parseColor("#b0b0b0"));
        rootLayout.addView(colorPanel);
        HorizontalScrollView scrollList = new HorizontalScrollView(this);
        scrollList.setHorizontalScrollBarEnabled(false);
        colorRow = new LinearLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, (int) (0.15 * screenHeight));
        params.gravity = Gravity.LEFT;
        colorRow.setLayoutParams(params);
        scrollList.addView(colorRow);
        colorPanel.addView(scrollList);
        this.addColorButton(colorRow, Color.parseColor("#000000"));
        this.addColorButton(colorRow, Color.parseColor("#1A1A1A"));
        this.addColorButton(colorRow, Color.parseColor("#333333"));
        this.addColorButton(colorRow, Color.parseColor("#4C4C4C"));
        this.addColorButton(colorRow, Color.parseColor("#666666"));
        this.addColorButton(colorRow, Color.parseColor("#808080"));
        this.addColorButton(colorRow, Color.parseColor("#999999"));
        this.addColorButton(colorRow, Color.parseColor("#B2B2B2"));
        this.addColorButton(colorRow, Color.parseColor("#CCCCCC"));
        this.addColorButton(colorRow, Color.parseColor("#E6E6E6"));
        this.addColorButton(colorRow, Color.parseColor("#ffffff"));
        this.addColorButton(colorRow, Color.parseColor("#FFE6F0"));
        this.addColorButton(colorRow, Color.parseColor("#FFCCE0"));
        this.addColorButton(colorRow, Color.parseColor("#FFB2D1"));
        this.addColorButton(colorRow, Color.parseColor("#FF99C2"));
        this.addColorButton(colorRow, Color.parseColor("#FF80B2"));
        this.addColorButton(colorRow, Color.parseColor("#FF66A3"));
        this.addColorButton(colorRow, Color.parseColor("#FF4D94"));
        this.addColorButton(colorRow, Color.parseColor("#FF3385"));
        this.addColorButton(colorRow, Color.parseColor("#FF9966"));
        this.addColorButton(colorRow, Color.parseColor("#FF9966"));
        this.addColorButton(colorRow, Color.parseColor("#FFA375"));
        this.addColorButton(colorRow, Color.parseColor("#FFAD85"));
        this.addColorButton(colorRow, Color.parseColor("#FFB894"));
        this.addColorButton(colorRow, Color.parseColor("#FFC2A3"));
        this.addColorButton(colorRow, Color.parseColor("#FFCCB2"));
        this.addColorButton(colorRow, Color.parseColor("#FFD6C2"));
        this.addColorButton(colorRow, Color.parseColor("#FFE0D1"));
        this.addColorButton(colorRow, Color.parseColor("#FFEBE0"));
        this.addColorButton(colorRow, Color.parseColor("#FFF5F0"));
        this.addColorButton(colorRow, Color.parseColor("#0099CC"));
        this.addColorButton(colorRow, Color.parseColor("#19A3D1"));
        this.addColorButton(colorRow, Color.parseColor("#33ADD6"));
        this.addColorButton(colorRow, Color.parseColor("#4DB8DB"));
        this.addColorButton(colorRow, Color.parseColor("#66C2E0"));
        this.addColorButton(colorRow, Color.parseColor("#80CCE6"));
        this.addColorButton(colorRow, Color.parseColor("#99D6EB"));
        this.addColorButton(colorRow, Color.parseColor("#B2E0F0"));
        this.addColorButton(colorRow, Color.parseColor("#CCEBF5"));
        this.addColorButton(colorRow, Color.parseColor("#E6F5FA"));
        this.addColorButton(colorRow, Color.parseColor("#009999"));
        this.addColorButton(colorRow, Color.parseColor("#19A3A3"));
        this.addColorButton(colorRow, Color.parseColor("#33ADAD"));
        this.addColorButton(colorRow, Color.parseColor("#4DB8B8"));
        this.addColorButton(colorRow, Color.parseColor("#66C2C2"));
        this.addColorButton(colorRow, Color.parseColor("#80CCCC"));
        this.addColorButton(colorRow, Color.parseColor("#99D6D6"));
        this.addColorButton(colorRow, Color.parseColor("#B2E0E0"));
        this.addColorButton(colorRow, Color.parseColor("#CCEBEB"));
        this.addColorButton(colorRow, Color.parseColor("#E6F5F5"));
    }

    /**
     * Nests three W×W frames in canvasFrame. imageHolder has a white background and holds the
     * photo views; maskLayer and guideLayer sit on top in that order. Each later child draws above
     * the earlier ones.
     */
    public void setupCanvasLayers() {
        canvasFrame = FileUtil.createFrame(this, 0, 0, screenWidth, screenWidth);
        rootLayout.addView(canvasFrame);
        imageHolder = FileUtil.createFrame(this, 0, 0, screenWidth, screenWidth);
        imageHolder.setBackgroundColor(Color.WHITE);
        canvasFrame.addView(imageHolder);
        maskLayer = FileUtil.createFrame(this, 0, 0, screenWidth, screenWidth);
        guideLayer = FileUtil.createFrame(this, 0, 0, screenWidth, screenWidth);
        canvasFrame.addView(maskLayer);
        canvasFrame.addView(guideLayer);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, screenWidth);
        params.gravity = Gravity.CENTER;
        // With centered gravity, the top margin shifts the square so that its top edge lands at
        // 0.08H, just under the top bar. For H = 1920 and W = 1080, the margin is (int)(-960 +
        // 153.6 + 540) = -266. The centered top of (1920 - 1080) / 2 = 420 then becomes 154.
        params.topMargin = (int) (-screenHeight * 0.5 + screenHeight * 0.08 + (screenWidth / 2));
        canvasFrame.setLayoutParams(params);
    }

    /**
     * Shows a confirmation dialog that cannot be cancelled by tapping outside or pressing back.
     * Only its two buttons close it: "Back" dismisses it through EditImageDialogDismissListener,
     * and "Yes" goes to EditImageExitListener.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(false);
        TextView tv1 = (TextView) dialog.findViewById(R.id.message);
        TextView tv2 = (TextView) dialog.findViewById(R.id.title);
        Button dialogButton = (Button) dialog.findViewById(R.id.button2);
        Button dialogButtonOK = (Button) dialog.findViewById(R.id.next_button);
        RelativeLayout rl = (RelativeLayout) dialog.findViewById(R.id.rlmain);
        tv2.setText(this.boldText("Exit without save?"));
        tv1.setText("");
        dialog.show();
        dialogButton.setText(this.boldText("Back"));
        dialogButtonOK.setText(this.boldText("Yes"));
        dialogButton.setOnClickListener(new EditImageDialogDismissListener(this, dialog));
        dialogButtonOK.setOnClickListener(new EditImageExitListener(this, dialog));
    }

    /**
     * Builds the hidden effect picker in the same slot as the other panels. The first entry is a
     * "none" button with resource id 0. It is followed by 25 asset thumbnails, boke/boke1.jpg
     * through boke25.jpg, each opened through ImageBackgroundLoadClick with its asset path.
     */
    public void addEffectOptions() {
        effectPanel = FileUtil.createPanel(this, 0, (int) (0.08 * screenHeight) + screenWidth, screenWidth, (int) (0.15 * screenHeight));
        effectPanel.setVisibility(View.INVISIBLE);
        rootLayout.addView(effectPanel);
        HorizontalScrollView scrollList = new HorizontalScrollView(this);
        scrollList.setHorizontalScrollBarEnabled(false);
        effectLayout = new LinearLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, (int) (0.15 * screenHeight));
        params.gravity = Gravity.LEFT;
        effectLayout.setLayoutParams(params);
        scrollList.addView(effectLayout);
        effectPanel.addView(scrollList);
        this.addFilterButton(effectLayout, 0);
        for (int i = 1; i <= 25; i++) {
            this.addAssetThumbnail(effectLayout, "boke/boke" + i + ".jpg");
        }
    }

    /**
     * Builds the top bar, 0.08H tall, with a back button on the left and a save button on the
     * right. It must run before loadImage, because loadImage passes saveButton into the
     * ImageEditView it creates.
     */
    public void addTopBar() {
        topBar = FileUtil.createFrame(this, 0, -screenHeight / 2 + (int) (0.04 * screenHeight), screenWidth, (int) (0.08 * screenHeight));
        topBar.setBackgroundColor(Color.parseColor("#efefef"));
        rootLayout.addView(topBar);
        this.backButton = new ImageView(this);
        // The back and save buttons both start with tag 1; their listeners can read and change
        // this tag as state.
        backButton.setTag(1);
        this.backButton.setBackgroundResource(R.drawable.back_change);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (0.05 * screenHeight), (int) (0.05 * screenHeight));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = EditImageActivity.screenWidth / 40;
        this.backButton.setLayoutParams(params);
        this.backButton.setOnClickListener(new EditImageConfirmListener(this));
        topBar.addView(this.backButton);
        saveButton = new ImageView(this);
        saveButton.setBackgroundResource(R.drawable.save_change);
        params = new FrameLayout.LayoutParams((int) (0.16 * screenHeight), (int) (0.08 * screenHeight));
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        saveButton.setLayoutParams(params);
        this.saveButton.setTag(1);
        saveButton.setOnTouchListener(new EditImageSaveTouchListener(this));
        // Teal frame the same size as the save button. It is added to the bar before the button,
        // so it draws as the button's backdrop.
        FrameLayout linearSaveButtonLayout = FileUtil.createFrameLayout(this, 0, 0, (int) (0.16 * screenHeight), (int) (0.08 * screenHeight));
        linearSaveButtonLayout.setBackgroundColor(Color.parseColor("#069bad"));
        topBar.addView(linearSaveButtonLayout);
        topBar.addView(saveButton);
    }

    /**
     * Builds the visible layout panel in the picker slot below the canvas. It holds six 0.05H
     * buttons: rotate left, rotate right, flip horizontal, flip vertical, fit inside, and fill.
     * Their left margins run from 0.10W to 0.85W in steps of 0.15W. The pickers created later
     * share this slot and cover this panel whenever one of them is visible.
     */
    public void addLayoutOptions() {
        layoutPanel = FileUtil.createPanel(this, 0, (int) (0.08 * screenHeight) + screenWidth, screenWidth, (int) (0.15 * screenHeight));
        layoutPanel.setBackgroundColor(Color.parseColor("#b0b0b0"));
        rootLayout.addView(layoutPanel);
        ImageView rotateLeftButton = new ImageView(this);
        rotateLeftButton.setBackgroundResource(R.drawable.icon_left);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (0.05 * screenHeight), (int) (0.05 * screenHeight));
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        params.leftMargin = (int) (0.10 * screenWidth);
        rotateLeftButton.setLayoutParams(params);
        layoutPanel.addView(rotateLeftButton);
        rotateLeftButton.setOnClickListener(new EditImageRotateLeftListener(this));
        ImageView rotateRightButton = new ImageView(this);
        rotateRightButton.setBackgroundResource(R.drawable.icon_right);
        params = new FrameLayout.LayoutParams((int) (0.05 * screenHeight), (int) (0.05 * screenHeight));
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        params.leftMargin = (int) (0.25 * screenWidth);
        rotateRightButton.setLayoutParams(params);
        layoutPanel.addView(rotateRightButton);
        rotateRightButton.setOnClickListener(new EditImageRotateRightListener(this));
        ImageView horizontalFlipButton = new ImageView(this);
        horizontalFlipButton.setBackgroundResource(R.drawable.icon_hor);
        params = new FrameLayout.LayoutParams((int) (0.05 * screenHeight), (int) (0.05 * screenHeight));
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        params.leftMargin = (int) (0.40 * screenWidth);
        horizontalFlipButton.setLayoutParams(params);
        layoutPanel.addView(horizontalFlipButton);
        horizontalFlipButton.setOnClickListener(new FlipHorizontalListener(this));
        ImageView verticalFlipButton = new ImageView(this);
        verticalFlipButton.setBackgroundResource(R.drawable.icon_ver);
        params = new FrameLayout.LayoutParams((int) (0.05 * screenHeight), (int) (0.05 * screenHeight));
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        params.leftMargin = (int) (0.55 * screenWidth);
        verticalFlipButton.setLayoutParams(params);
        layoutPanel.addView(verticalFlipButton);
        verticalFlipButton.setOnClickListener(new FlipVerticalListener(this));
        ImageView insideButton = new ImageView(this);
        insideButton.setBackgroundResource(R.drawable.icon_inside);
        params = new FrameLayout.LayoutParams((int) (0.05 * screenHeight), (int) (0.05 * screenHeight));
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        params.leftMargin = (int) (0.70 * screenWidth);
        insideButton.setLayoutParams(params);
        layoutPanel.addView(insideButton);
        insideButton.setOnClickListener(new EditImageFitInsideListener(this));
        ImageView autoFillButton = new ImageView(this);
        autoFillButton.setBackgroundResource(R.drawable.icon_fill);
        params = new FrameLayout.LayoutParams((int) (0.05 * screenHeight), (int) (0.05 * screenHeight));
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        params.leftMargin = (int) (0.85 * screenWidth);
        autoFillButton.setLayoutParams(params);
        autoFillButton.setOnClickListener(new EditImageFillListener(this));
        layoutPanel.addView(autoFillButton);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On the platform, requestWindowFeature must come before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_edit_image);
        Display display = this.getWindowManager().getDefaultDisplay();
        // Display.getWidth and getHeight give the usable display size in pixels; every later
        // layout fraction is computed from them.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        this.rootLayout = (FrameLayout) this.findViewById(R.id.layout_root);
        // "link" must carry a file path; loadImage opens it directly as a File.
        this.imagePath = this.getIntent().getStringExtra("link");
        this.isFinalMode = this.getIntent().getBooleanExtra("final", false);
        this.workBitmap = null;
        this.resultBitmap = null;
        this.scratchBitmap = null;
        this.effectBitmap = null;
        // The order of these calls matters. The canvas frame must exist before loadImage adds
        // views to imageHolder, and addTopBar must run before loadImage so that saveButton is not
        // null.
        this.setupCanvasLayers();
        this.addTopBar();
        this.addLayoutOptions();
        // Scale mode 1 fits the photo inside the square. Loading must succeed before showToolBar,
        // which creates thumbnailBitmap and blurredPreview used below.
        if (this.loadImage(1)) {
            this.showToolBar();
            // The backdrop is capped at 1080 pixels a side, the same cap loadImage uses for the
            // photo.
            int blurSize = screenWidth > 1080 ? 1080 : screenWidth;
            try {
                // Blurs the small thumbnail rather than the full photo, then stretches the result
                // to fill the square. This keeps the blur cheap while the preview still covers all
                // W×W.
                effectBitmap = BitmapEffects.blur(thumbnailBitmap, 10);
                if (effectBitmap == null) {
                    finish();
                }
                effectBitmap = BitmapEffects.fillToSize(effectBitmap, blurSize, blurSize);
                if (effectBitmap == null) {
                    finish();
                }
                BitmapDrawable drawable = new BitmapDrawable(getResources(), effectBitmap);
                blurredPreview.setBackground(drawable);
                // Index 0 puts the backdrop first in imageHolder, behind the ImageEditView that
                // loadImage already added.
                imageHolder.addView(blurredPreview, 0);
                // Level 2 marks that the blurred backdrop is in place.
                blurLevel = 2;
            } catch (Exception localException) {
                return;
            }
            return;
        }
        // Reached only when loadImage returns false; loadImage has already shown a toast and
        // called finish in that case.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseViews(rootLayout);
        this.rootLayout.removeAllViews();
        this.recycleBitmap(this.originalBitmap);
        this.recycleBitmap(this.thumbnailBitmap);
        this.recycleBitmap(this.scratchBitmap);
        this.recycleBitmap(this.workBitmap);
        this.recycleBitmap(this.effectBitmap);
        this.recycleBitmap(this.resultBitmap);

        SharedLoaderHolder.getLoader(this).release();
    }

    /**
     * Returns a new ARGB bitmap 96 pixels wider and taller than the input. The input is drawn at
     * the top-left, with a black shadow under it made from the input's alpha channel, blurred by
     * 15 and moved 5 pixels up and left of the offset that extractAlpha reports. Any exception
     * returns the input unchanged, so callers may get either a new bitmap or the same one.
     */
    public Bitmap makeShadowBitmap(Bitmap bitmap) {
        try {
            Bitmap b = Bitmap.createBitmap(bitmap.getWidth() + 96, bitmap.getHeight() + 96, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);
            // Clears the new bitmap to fully transparent, so the 96-pixel margin shows only the
            // shadow.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            Paint shadowPaint = new Paint();
            shadowPaint.setMaskFilter(new BlurMaskFilter(15.0f, BlurMaskFilter.Blur.NORMAL));
            int[] offset = new int[2];
            // extractAlpha produces an alpha-only mask. The blur filter spreads it, and offset
            // receives how far the spread mask reaches beyond the source's top-left corner.
            Bitmap shadow = bitmap.extractAlpha(shadowPaint, offset);
            Paint paint = new Paint();
            // An alpha-only bitmap takes its color from the paint, so this paint makes the shadow
            // black.
            paint.setColor(Color.BLACK);
            canvas.drawBitmap(shadow, offset[0] - 5, offset[1] - 5, paint);
            shadow.recycle();
            canvas.drawBitmap(bitmap, 0, 0, null);
            return b;
        } catch (Exception localException) {
            return bitmap;
        }
    }

    /**
     * Decodes imagePath into originalBitmap, scaled to at most min(W, 1080) a side. Mode 1 fits
     * the image inside the square; mode 2 fills it. On any failure it shows a toast, finishes
     * the activity and returns false.
     */
    public boolean loadImage(int scaleMode) {
        // maxSize is min(W, 1080). With W = 720 the photo targets 720 pixels a side; with W = 1440
        // it targets 1080.
        int maxSize;
        if (screenWidth <= 1080) {
            maxSize = screenWidth;
        } else {
            maxSize = 1080;
        }
        // Frees any earlier decode before replacing originalBitmap.
        FileUtil.recycleBitmap(originalBitmap);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            File photoFile = new File(imagePath);
            options.inJustDecodeBounds = false;
            InputStream inputStream = new FileInputStream(photoFile);
            // This first pass fills options.outWidth and options.outHeight. Those give the aspect
            // ratio and the input for the sample-size calculation.
            BitmapFactory.decodeStream(inputStream, null, options);
            float aspectRatio = ((float) options.outWidth) / ((float) options.outHeight);

            inputStream.close();

            inputStream = new FileInputStream(photoFile);
            BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            // The requested box keeps the photo's aspect ratio with its height at maxSize. For a
            // 4000×3000 photo and maxSize 1080, the ratio is 1.333 and the box is 1440×1080.
            // calculateInSampleSize then returns 2, so the image is decoded at 2000×1500.
            sampleOptions.inSampleSize = calculateInSampleSize(options, (int) (aspectRatio * maxSize), maxSize);
            originalBitmap = BitmapFactory.decodeStream(inputStream, null, sampleOptions);

            inputStream.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (originalBitmap == null || originalBitmap.getWidth() == 0) {
            Toast.makeText(this, "Format don't support!", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        } else {
            // Any scaleMode other than 1 or 2 leaves the sampled bitmap unscaled.
            if (scaleMode == 1) {
                originalBitmap = BitmapEffects.fitToSize(originalBitmap, maxSize, maxSize);
            }
            if (scaleMode == 2) {
                originalBitmap = BitmapEffects.fillToSize(originalBitmap, maxSize, maxSize);
            }
            if (originalBitmap == null) {
                Toast.makeText(this, "Format don't support!", Toast.LENGTH_SHORT).show();
                finish();
                return false;
            } else {
                if (originalBitmap == null || originalBitmap.getWidth() == 0) {
                    Toast.makeText(this, "Format don't support!", Toast.LENGTH_SHORT).show();
                    finish();
                    return false;
                } else if (originalBitmap == null) {
                    Toast.makeText(this, "Format don't support!", Toast.LENGTH_SHORT).show();
                    finish();
                    return false;
                } else {
                    // The editable view shows the shadowed copy, not originalBitmap itself. It
                    // also gets the save button, so it can act on that button.
                    imageEditView = new ImageEditView(this, this.makeShadowBitmap(originalBitmap), this.saveButton);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    params.leftMargin = 48;
                    params.topMargin = 48;
                    this.imageHolder.addView(imageEditView);
                    // Forces the view to the full canvas width after it is attached, so it spans
                    // the W-wide square.
                    imageEditView.getLayoutParams().width = screenWidth;
                    return true;
                }
            }
        }
    }

    /**
     * Recycles only a bitmap that is not null and not already recycled, and swallows any
     * exception. This lets onDestroy call it on every field without checks.
     */
    public void recycleBitmap(Bitmap bitmap) {
        try {
            if (bitmap != null) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Saves a bitmap on a background thread behind a progress dialog that cannot be cancelled.
     * savedPath stays "" unless saveBitmap succeeds, and onPostExecute acts only on a path that is
     * not empty.
     */
    public class SaveTask extends AsyncTask<Void, Void, Void> {
        private boolean deleteSource;
        public ProgressDialog progressDialog;
        Bitmap bitmap;
        private String savedPath = "";

        /**
         * If deleteOriginal is true, it is stored in deleteSource, but the steps shown here never
         * read it.
         */
        public SaveTask(Bitmap bit, boolean deleteOriginal) {
            this.bitmap = bit;
            this.deleteSource = deleteOriginal;
        }

        public void showProgress() {
            // Reuses the dialog if one exists; onPostExecute sets the field back to null after
            // dismissing it.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(EditImageActivity.this);
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.showProgress();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread. saveBitmap recycles the bitmap after a successful write,
            // so the caller must not use it afterwards.
            this.savedPath = EditImageActivity.this.saveBitmap(this.bitmap);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissing can throw if the activity window is already gone. The error is ignored,
            // and the dialog reference is always cleared.
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception localException) {
            } finally {
                progressDialog = null;
            }

            if (!this.savedPath.isEmpty()) {
                // In non-final mode the activity returns both paths to its caller: "linknew" for
                // the saved copy and "linkold" for the source. Then it finishes.
                if (!EditImageActivity.this.isFinalMode) {
                    EditImageActivity.saveCompleted = true;
                    Toast.makeText(EditImageActivity.this, "Save completed", Toast.LENGTH_SHORT).show();
                    Intent saveIntent = new Intent();
                    saveIntent.putExtra("linknew", this.savedPath);
                    saveIntent.putExtra("linkold", EditImageActivity.this.imagePath);
                    EditImageActivity.this.setResult(RESULT_OK, saveIntent);
                    EditImageActivity.this.finish();
                } else {
                    // In final mode the temp file is copied into the collage folder under a unique
                    // prefix, and the temp is deleted. SaveActivity then receives the new path in
                    // "linksave", while this activity stays open.
                    String outFileName = FileUtil.uniquePrefix() + "edit_photo.jpg";
                    FileUtil.copyFile(savedPath, StoragePaths.getPhotoCollageDir(), outFileName);
                    FileUtil.deleteFile(new File(savedPath));
                    Intent intent = new Intent(EditImageActivity.this, SaveActivity.class);
                    intent.putExtra("linksave", StoragePaths.getPhotoCollageDir() + "/" + outFileName);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Asks the media scanner to index the saved file. Before KitKat it instead broadcasts
     * MEDIA_MOUNTED for the whole external storage root, which makes the system rescan it.
     */
    public void scanMedia(String imagePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(imagePath));
            mediaScanIntent.setData(contentUri);
            this.sendBroadcast(mediaScanIntent);
        } else {
            this.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }

    /**
     * Two-pass decode of a drawable resource. The first pass reads only the bounds; the second
     * decodes with a power-of-two sample size chosen so the result stays at least
     * viewWidth×viewHeight.
     */
    public static Bitmap decodeSampledResource(Resources res, int
            imageResource, int viewWidth, int viewHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, imageResource, options);
        options.inSampleSize = calculateInSampleSize(options, viewWidth, viewHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, imageResource, options);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into the app temp folder and returns its path, or ""
     * if the write fails. The name comes from the source file with every "basic" removed, so
     * "basic_12.jpg" becomes "_12.jpg". Before writing, it deletes any temp file that has the
     * source's unchanged name.
     */
    public String saveBitmap(Bitmap bitmap) {
        StoragePaths.createAppDirectories();
        File oldFile = new File(imagePath);
        File temp = new File(StoragePaths.getImageTempFile(oldFile.getName()));
        FileUtil.deleteFile(temp);
        String afterName = oldFile.getName().replace("basic","");
        File outFile = new File(StoragePaths.getImageTempFile(afterName));
        try {
            FileOutputStream out = new FileOutputStream(outFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            this.scanMedia(outFile.toString());
            // The bitmap is recycled only after a successful write; on failure it is left intact.
            FileUtil.recycleBitmap(bitmap);
            return outFile.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the largest power of two that keeps both decoded sides larger than the requested
     * ones. It doubles while half the height and half the width, each divided by the current
     * sample, are still larger than the request. For 4000×3000 and a request of 1440×1080, 1500 >
     * 1080 and 2000 > 1440 give 2; then 750 is not larger than 1080, so 2 is returned. If the
     * image is already within the request, the result is 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Each swatch is a button 0.05H wide and 0.15H tall, filled with the color. Its click listener
     * gets the same int color.
     */
    public void addColorButton(LinearLayout parent, int color) {
        Button button = FileUtil.createButton(this, 0, 0, (int) (0.05 * screenHeight), (int) (0.15 * screenHeight));
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams((int) (0.05 * screenHeight), (int) (0.10 * screenHeight));
        buttonParams.gravity = Gravity.CENTER;
        button.setBackgroundColor(color);
        parent.addView(button);
        button.setOnClickListener(new ImageResetListener(this, color));
    }

    public void addFilterButton(LinearLayout parent, int resId) {
        FrameLayout container = FileUtil.createFrame(this, 0, 0, (int) (0.15 * screenHeight), (int) (0.15 * screenHeight));
        Button button = FileUtil.createButton(this, 0, 0, (int) (0.15 * screenHeight), (int) (0.15 * screenHeight));
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams((int) (0.15 * screenHeight), (int) (0.15 * screenHeight));
        containerParams.gravity = Gravity.CENTER;
        // Resource id 0 marks the "no effect" entry and shows the icon_none drawable; any other id
        // is used as the button's own background.
        if (resId == 0) {
            button.setBackgroundResource(R.drawable.icon_none);
        } else {
            button.setBackgroundResource(resId);
        }
        container.addView(button);
        parent.addView(container);
        button.setOnClickListener(new ImageResourceBackgroundClick(this, resId));
    }

    /**
     * Builds the hidden background picker. Its first entry is the blur button. It is followed by
     * 30 asset thumbnails, background/bk1.jpg through bk30.jpg, each opened through
     * ImageFileBackgroundClick with its path.
     */
    public void addBackgroundOptions() {
        backgroundPanel = FileUtil.createPanel(this, 0, (int) (0.08 * screenHeight) + screenWidth, screenWidth, (int) (0.15 * screenHeight));
        backgroundPanel.setVisibility(View.INVISIBLE);
        rootLayout.addView(backgroundPanel);
        HorizontalScrollView scrollList = new HorizontalScrollView(this);
        scrollList.setHorizontalScrollBarEnabled(false);
        backgroundLayout = new LinearLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, (int) (0.15 * screenHeight));
        params.gravity = Gravity.LEFT;
        backgroundLayout.setLayoutParams(params);
        scrollList.addView(backgroundLayout);
        backgroundPanel.addView(scrollList);
        this.addBlurButton(backgroundLayout);
        for (int i = 1; i <= 30; i++) {
            this.addBackgroundThumbnail(backgroundLayout, "background/bk" + i + ".jpg");
        }
    }

    /**
     * Besides adding the blur button, this creates thumbnailBitmap and the W×W blurredPreview that
     * onCreate fills. It needs a non-null originalBitmap, or the getWidth call throws.
     */
    public void addBlurButton(LinearLayout parent) {
        FrameLayout container = FileUtil.createFrame(this, 0, 0, (int) (0.15 * screenHeight), (int) (0.15 * screenHeight));
        Button button = FileUtil.createButton(this, 0, 0, (int) (0.15 * screenHeight), (int) (0.15 * screenHeight));
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams((int) (0.15 * screenHeight), (int) (0.15 * screenHeight));
        containerParams.gravity = Gravity.CENTER;
        button.setBackgroundResource(R.drawable.icon_blur2);
        container.addView(button);
        parent.addView(container);
        float aspectRatio = (float) this.originalBitmap.getWidth() / (float) this.originalBitmap.getHeight();
        // The resize arguments are 300 / aspect and 300. For a 1080×810 photo the aspect is 1.333,
        // which gives (int) 225 and 300.
        this.thumbnailBitmap = BitmapEffects.resize(this.originalBitmap, (int) (300.0f / aspectRatio), 300);
        blurredPreview = FileUtil.createImageView(this, 0, 0, screenWidth, screenWidth);
        button.setOnClickListener(new ImageBlurClick(this, button));
    }

    public void addBackgroundThumbnail(LinearLayout parent, String filePath) {
        FrameLayout container = FileUtil.createFrame(this, 0, 0, (int) (0.15 * screenHeight), (int) (0.15 * screenHeight));
        ImageView preview = FileUtil.createImageView(this, 0, 0, (int) (0.15 * screenHeight), (int) (0.15 * screenHeight));
        FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams((int) (0.15 * screenHeight), (int) (0.15 * screenHeight));
        bgParams.gravity = Gravity.CENTER;
        // Glide loads the asset thumbnail asynchronously through the android_asset file URI, so
        // building the panel does not decode 30 images on the main thread.
        Glide.with(this)
                .load(Uri.parse("file:///android_asset/" + filePath))
                .into(preview);
        container.addView(preview);
        parent.addView(container);
        preview.setOnClickListener(new ImageFileBackgroundClick(this, filePath));
    }

    public void addAssetThumbnail(LinearLayout parent, String assetPath) {
        FrameLayout container = FileUtil.createFrame(this, 0, 0, (int) (0.15 * screenHeight), (int) (0.15 * screenHeight));
        ImageView preview = FileUtil.createImageView(this, 0, 0, (int) (0.15 * screenHeight), (int) (0.15 * screenHeight));
        FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams((int) (0.10 * screenHeight), (int) (0.10 * screenHeight));
        bgParams.gravity = Gravity.CENTER;
        Glide.with(this)
                .load(Uri.parse("file:///android_asset/" + assetPath))
                .into(preview);
        container.addView(preview);
        parent.addView(container);
        preview.setOnClickListener(new ImageBackgroundLoadClick(this, assetPath));
    }

    /**
     * Decodes an asset with a power-of-two sample size. The size doubles while both halved sides
     * stay at least maxDimension. For 2000×1500 and maxDimension 500, one halving gives 1000×750
     * and sample 2. The next test fails because 375 < 500, so the decode uses sample 2. Returns
     * null if the asset cannot be opened or read.
     */
    public static Bitmap decodeAssetSampled(Context context, String assetPath, int maxDimension) {
        AssetManager assetManager = context.getAssets();
        try {
            InputStream inputStream = assetManager.open(assetPath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            int sampleSize = 1;
            int width = options.outWidth;
            int height = options.outHeight;
            // Unlike calculateInSampleSize, this loop halves the tracked sizes themselves and uses
            // >=. A side may therefore end exactly at maxDimension.
            while (width / 2 >= maxDimension && height / 2 >= maxDimension) {
                width /= 2;
                height /= 2;
                sampleSize *= 2;
            }
            inputStream = assetManager.open(assetPath);
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            return bitmap;
        } catch (IOException localIOException) {

        }
        return null;
    }

    /**
     * Wraps the text in a span that makes all of it bold; the dialog uses it for its title and
     * button labels.
     */
    public SpannableString boldText(String text) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable.length(), 0);
        return spannable;
    }
}
