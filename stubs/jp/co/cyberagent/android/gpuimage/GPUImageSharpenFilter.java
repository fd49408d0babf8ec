// Stands in for GPUImage's GPUImageSharpenFilter (a GPU renderer, not rebuilt): not rendered; keeps its sharpness.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSharpenFilter extends GPUImageFilter {
    public float sharpness = 0f;

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }
}
