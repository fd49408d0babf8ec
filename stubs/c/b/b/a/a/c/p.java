// Stands in for a SpinKit sprite drawable: a plain solid blue circle.
package c.b.b.a.a.c;

import android.graphics.drawable.GradientDrawable;

public class p extends GradientDrawable {
    public p() {
        setShape(OVAL);
        setColor(0xFF3366CC);
    }
}
