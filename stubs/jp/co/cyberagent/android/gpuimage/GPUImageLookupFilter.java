// Stands in for GPUImage's GPUImageLookupFilter (a GPU renderer, not rebuilt): not rendered; keeps its intensity.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageLookupFilter extends GPUImageFilter {
    public float intensity = 1f;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
