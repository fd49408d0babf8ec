/*
 * Forwards a click to the activity's openGallery method; it keeps no state besides the activity
 * and ignores which view was clicked.
 */
package com.vellevio.collagephoto;

import android.view.View;

 /**
  * Opens the gallery picker in MainMagazineActivity when clicked.
  */
 class OpenGalleryClickListener implements View.OnClickListener {

    final MainMagazineActivity activity;


    OpenGalleryClickListener(MainMagazineActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        activity.openGallery();
    }
}
