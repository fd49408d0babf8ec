/*
 * Any view given this listener ends the MainMagazineActivity that was passed once to its
 * constructor.
 */
package com.vellevio.collagephoto;

import android.view.View;

/**
 * Closes MainMagazineActivity when clicked
 */
class FinishClickListener implements View.OnClickListener {

    final MainMagazineActivity activity;


    FinishClickListener(MainMagazineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
