// Stands in for GPUImage's GPUImageSmoothToonFilter (a GPU renderer, not rebuilt): not rendered; keeps its blurSize.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSmoothToonFilter extends GPUImageFilter {
    public float blurSize = 0.5f;

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }
}
