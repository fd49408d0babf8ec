// Stands in for GPUImage's GPUImageMonochromeFilter (a GPU renderer, not rebuilt): not rendered; keeps its intensity and colour.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageMonochromeFilter extends GPUImageFilter {
    public float intensity;
    public final float[] color;

    public GPUImageMonochromeFilter(float intensity, float[] color) {
        this.intensity = intensity;
        this.color = color;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
