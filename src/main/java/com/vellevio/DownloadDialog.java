package com.vellevio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vellevio.view.PreviewView;

/**
 * The dialog is held in a static field so DismissDialogClickListener can reach it. Each call
 * replaces the previous one.
 */
public class DownloadDialog {
    static Dialog dialog;
    public static TextView cancelText;

    /**
     * i and i2 are the dialog width and height, and the inner sizes scale from i. Example with i =
     * 500: preview 100×100, text 120 from the top, cancel bar 300×50 placed 15 above the bottom.
     */
    public static Dialog createDownloadDialog(Context context, PreviewView previewView, int i, int i2) {
        dialog = new Dialog(context, R.style.NewDialog);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.custom_show_music);
        dialog.getWindow().setLayout(i, i2);
        // Not cancelable, so back and outside touches are ignored; the cancel bar is the way to
        // close it.
        dialog.setCancelable(false);
        FrameLayout frameLayout = (FrameLayout) dialog.findViewById(R.id.layout_root_dialog);
        android.widget.FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(i, i2);
        frameLayout.setBackgroundResource(R.drawable.corner_background);
        android.widget.FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams((int) (((double) i) * 0.2d), (int) (0.2d * ((double) i)));
        // Gravity 49 is top with horizontal centring. Below, 81 is bottom with horizontal centring
        // and 17 is centre.
        layoutParams2.gravity = 49;
        // This margin follows MenuActivity.screenWidth, not the dialog width.
        layoutParams2.topMargin = (int) (((double) MenuActivity.screenWidth) * 0.03d);
        previewView.setLayoutParams(layoutParams2);
        frameLayout.addView(previewView);
        TextView textView = new TextView(context);
        android.widget.FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(-2, -2);
        layoutParams3.gravity = 49;
        layoutParams3.topMargin = (int) (((double) i) * 0.24d);
        textView.setLayoutParams(layoutParams3);
        textView.setTextAppearance(context, android.R.style.TextAppearance_Small);
        textView.setTextColor(Color.parseColor("#1cf2cc"));
        textView.setText("Download...");
        frameLayout.addView(textView);
        FrameLayout frameLayout2 = new FrameLayout(context);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams((int) (((double) i) * 0.6d), (int) (((double) i) * 0.1d));
        frameLayout2.setBackgroundColor(Color.parseColor("#58c556"));
        frameLayoutParams.gravity = 81;
        frameLayoutParams.bottomMargin = (int) (((double) i) * 0.03d);
        frameLayout2.setLayoutParams(frameLayoutParams);
        cancelText = new TextView(context);
        android.widget.FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(-2, -2);
        layoutParams4.gravity = 17;
        cancelText.setLayoutParams(layoutParams4);
        cancelText.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        cancelText.setTextColor(Color.parseColor("#ffffff"));
        cancelText.setText("Cancel Download");
        frameLayout2.addView(cancelText);
        frameLayout.addView(frameLayout2);
        frameLayout2.setOnClickListener(new DismissDialogClickListener());
        return dialog;
    }
}
