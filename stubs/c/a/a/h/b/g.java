// Stands in for Glide's SimpleTarget: receives the loaded bitmap, sampled to at least the given size
// (or to about 1080 px when none is given).
package c.a.a.h.b;

public abstract class g<Z> {
    public final int targetWidth;
    public final int targetHeight;

    public g() {
        this(1080, 1080);
    }

    public g(int width, int height) {
        this.targetWidth = width;
        this.targetHeight = height;
    }

    /** onResourceReady; the transition is always null here. */
    public abstract void a(Z resource, c.a.a.h.a.c_2<? super Z> transition);

    /** Told when the image can't be loaded; does nothing unless overridden. */
    public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
    }
}
