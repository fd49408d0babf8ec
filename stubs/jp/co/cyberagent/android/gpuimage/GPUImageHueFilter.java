// Stands in for GPUImage's GPUImageHueFilter (a GPU renderer, not rebuilt): not rendered; keeps its hue.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHueFilter extends GPUImageFilter {
    public float hue;

    public GPUImageHueFilter(float hue) {
        this.hue = hue;
    }

    public void setHue(float hue) {
        this.hue = hue;
    }
}
