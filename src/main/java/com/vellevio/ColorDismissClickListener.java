/*
 * Click handler that paints the given layout a fixed highlight color and then dismisses the dialog
 * it was built with.
 */
package com.vellevio;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

class ColorDismissClickListener implements View.OnClickListener
{
	final MenuActivity activity;
	final FrameLayout layout;
	final Dialog dialog;
	
	ColorDismissClickListener(MenuActivity activity, FrameLayout layout, Dialog dialog)
	{
		this.activity = activity;
		this.layout = layout;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		layout.setBackgroundColor(Color.parseColor("#e6245f"));
		dialog.dismiss();
	}
}
