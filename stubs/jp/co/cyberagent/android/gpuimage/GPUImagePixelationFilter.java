// Stands in for GPUImage's GPUImagePixelationFilter (a GPU renderer, not rebuilt): not rendered; keeps its pixel.
package jp.co.cyberagent.android.gpuimage;

public class GPUImagePixelationFilter extends GPUImageFilter {
    public float pixel = 1f;

    public void setPixel(float pixel) {
        this.pixel = pixel;
    }
}
