// Stands in for GPUImage's GPUImageContrastFilter (a GPU renderer, not rebuilt): not rendered; keeps its contrast.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {
    public float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }
}
