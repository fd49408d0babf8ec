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
        // Captures photoLayout as a bitmap and starts CollageTask with it.
        Bitmap bitmap = CollageUtils.captureView(activity.photoLayout);
        activity.new CollageTask(bitmap,true).execute();
    }
}
