// Stands in for GPUImage's GPUImageView (a GPU renderer, not rebuilt): shows the image as set; the
// filter is kept, not rendered.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class GPUImageView extends ImageView {
    private final GPUImage gpuImage = new GPUImage();
    private GPUImageFilter filter;

    public GPUImageView(Context context) {
        super(context);
    }

    public void setImage(Bitmap bitmap) {
        gpuImage.bitmap = bitmap;
        setImageBitmap(bitmap);
    }

    public void setFilter(GPUImageFilter filter) {
        // Not passed to the GPUImage here, unlike the library, so getBitmapWithFilterApplied stays
        // unfiltered.
        this.filter = filter;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    /** Just redraws the image. */
    public void requestRender() {
        postInvalidate();
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }
}
