// Stands in for a SpinKit sprite drawable: a plain solid grey circle.
package c.b.b.a.a.c;

import android.graphics.drawable.GradientDrawable;

public class n extends GradientDrawable {
    public n() {
        setShape(OVAL);
        setColor(0xFF808080);
    }
}
