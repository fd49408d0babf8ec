/*
 * Builds its screen entirely in code, with no layout resource: a vertical LinearLayout centred on
 * screen, holding a 22sp title and one Exit button.
 */
package com.vellevio.ladyload;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown by Back on the main menu: the app's products page. Exit closes the app; Back returns to
 * the menu.
 */
public class AllProductsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText("All Products");
        title.setTextSize(22);
        root.addView(title);
        Button exit = new Button(this);
        exit.setText("Exit");
        // finishAffinity finishes this activity and every activity below it in the current task
        // with the same affinity, closing the app's screens together.
        exit.setOnClickListener(v -> finishAffinity());
        root.addView(exit);
        setContentView(root);
    }
}
