// Stands in for a SpinKit sprite drawable: a plain solid orange rounded square.
package c.b.b.a.a.c;

import android.graphics.drawable.GradientDrawable;

public class b_2 extends GradientDrawable {
    public b_2() {
        setCornerRadius(8);
        setColor(0xFFFF8800);
    }
}
