/*
 * Click handler that turns the activity's photoLayout into a bitmap and hands it to the activity's
 * inner SaveImageTask with true as the second argument.
 */
package com.vellevio.collagephoto;

import android.graphics.Bitmap;
import android.view.View;

  class CollageStartListener implements View.OnClickListener {

    final MainMagazineActivity activity;


    CollageStartListener(MainMagazineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Captures photoLayout as a bitmap and starts SaveImageTask with it.
        Bitmap bitmap = BitmapLoader2.captureView(activity.photoLayout);
        // SaveImageTask is an inner class, so it is created through this activity instance.
        activity.new SaveImageTask(bitmap,true).execute();
    }
}
