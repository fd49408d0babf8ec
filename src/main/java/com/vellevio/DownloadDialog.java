/*
 * Builds a fixed-size dialog from a layout resource and fills its root FrameLayout with a
 * caller-supplied preview view, a "Download..." label and a green cancel bar. The dialog and the
 * cancel label are kept in static fields, so only the latest dialog can be reached through them.
 * DismissDialogClickListener, attached to the bar, dismisses whatever dialog is stored at click
 * time and clears the field.
 */
package com.vellevio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vellevio.view.PreviewView;

public class DownloadDialog {
    /**
     * Package-private and static: each createDownloadDialog call replaces it, and
     * DismissDialogClickListener sets it to null after dismissing.
     */
    static Dialog dialog;
    /**
     * Holds the cancel label of the most recently created dialog; because it is public and static,
     * code outside this class can reach it.
     */
    public static TextView cancelText;

    /**
     * width and height are the dialog's size, and the inner sizes scale from width. Example with
     * width 500: preview 100×100, text 120 from the top, cancel bar 300×50 placed 15 above the bottom.
     */
    public static Dialog createDownloadDialog(Context context, PreviewView previewView, int width, int height) {
        dialog = new Dialog(context, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_show_music);
        dialog.getWindow().setLayout(width, height);
        // With cancelable false the back key does not close the dialog; the cancel bar's listener
        // dismisses it instead.
        dialog.setCancelable(false);
        FrameLayout frameLayout = (FrameLayout) dialog.findViewById(R.id.layout_root_dialog);
        frameLayout.setBackgroundResource(R.drawable.corner_background);
        FrameLayout.LayoutParams previewParams = new FrameLayout.LayoutParams((int) (width * 0.2d), (int) (0.2d * width));
        previewParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // Unlike the other sizes, this margin scales from the screen width rather than the dialog
        // width: with screenWidth 1080 it is 32.
        previewParams.topMargin = (int) (MenuActivity.screenWidth * 0.03d);
        previewView.setLayoutParams(previewParams);
        frameLayout.addView(previewView);
        TextView textView = new TextView(context);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        textParams.topMargin = (int) (width * 0.24d);
        textView.setLayoutParams(textParams);
        textView.setTextAppearance(context, android.R.style.TextAppearance_Small);
        textView.setTextColor(Color.parseColor("#1cf2cc"));
        textView.setText("Download...");
        frameLayout.addView(textView);
        FrameLayout cancelBar = new FrameLayout(context);
        FrameLayout.LayoutParams cancelBarParams = new FrameLayout.LayoutParams((int) (width * 0.6d), (int) (width * 0.1d));
        cancelBar.setBackgroundColor(Color.parseColor("#58c556"));
        cancelBarParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        cancelBarParams.bottomMargin = (int) (width * 0.03d);
        cancelBar.setLayoutParams(cancelBarParams);
        cancelText = new TextView(context);
        FrameLayout.LayoutParams cancelTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        cancelTextParams.gravity = Gravity.CENTER;
        cancelText.setLayoutParams(cancelTextParams);
        cancelText.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        cancelText.setTextColor(Color.parseColor("#ffffff"));
        cancelText.setText("Cancel Download");
        cancelBar.addView(cancelText);
        frameLayout.addView(cancelBar);
        // Each listener instance dismisses whatever DownloadDialog.dialog holds when clicked,
        // which may not be the dialog built here.
        cancelBar.setOnClickListener(new DismissDialogClickListener());
        return dialog;
    }
}
