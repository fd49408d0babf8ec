/*
 * Click handler that starts MenuActivity from the SaveActivity it holds.
 */
package com.vellevio.collagephoto;

import android.content.Intent;
import android.view.View;

import com.vellevio.MenuActivity;

/**
 * Returns from SaveActivity to MenuActivity in a fresh task
 */
 class HomeClickListener implements View.OnClickListener {

    final SaveActivity activity;


    HomeClickListener(SaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent=new Intent(activity,MenuActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the existing task before MenuActivity starts,
        // so Back no longer leads to SaveActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
