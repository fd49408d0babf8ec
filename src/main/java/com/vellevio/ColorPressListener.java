/*
 * Gives a row inside a dialog pressed feedback: touching down tints the row, and lifting the
 * finger restores white and closes the dialog. Returning true consumes the gesture, so the row
 * keeps getting the events that follow, including the UP that dismisses the dialog.
 */
package com.vellevio;

import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class ColorPressListener implements View.OnTouchListener {

	FrameLayout layout;
	Dialog dialog;
	final EditNewPhotoActivity activity;
	
	ColorPressListener(EditNewPhotoActivity activity, FrameLayout layout, Dialog dialog) {
		this.activity = activity;
		this.layout = layout;
		this.dialog = dialog;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		// Only DOWN and UP are handled; MOVE, CANCEL and any other action leave the color and the
		// dialog as they are.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			layout.setBackgroundColor(Color.parseColor("#faedfc"));
			break;
		case MotionEvent.ACTION_UP:
			layout.setBackgroundColor(Color.parseColor("#ffffff"));	
			dialog.dismiss();
			break;
		}
		
		return true;
	}

}
