// Stands in for GPUImage's GPUImageBulgeDistortionFilter (a GPU renderer, not rebuilt): not rendered; keeps its scale.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageBulgeDistortionFilter extends GPUImageFilter {
    public float scale = 0.5f;

    public void setScale(float scale) {
        this.scale = scale;
    }
}
