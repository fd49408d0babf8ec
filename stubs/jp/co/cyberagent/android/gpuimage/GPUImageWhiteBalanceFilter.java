// Stands in for GPUImage's GPUImageWhiteBalanceFilter (a GPU renderer, not rebuilt): not rendered; keeps its temperature and tint.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    public float temperature;
    public final float tint;

    public GPUImageWhiteBalanceFilter(float temperature, float tint) {
        this.temperature = temperature;
        this.tint = tint;
    }

    /**
     * Keeps the raw value; GPUImage rescales it from kelvin for the shader.
     */
    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }
}
