// Stands in for the SpinKit loading view: a plain indeterminate ProgressBar.
package c.b.b.a.a;

import android.content.Context;
import android.widget.ProgressBar;

public class d_2 extends ProgressBar {
    public d_2(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
